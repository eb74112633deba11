/*
 * Downloads the night skin on a background check, but only when a skin URL is configured and no
 * usable file is on disk. The transfer runs on its own thread. The skin's path is saved to the
 * settings only after a complete file has been renamed into place. A static volatile flag is set
 * on the message handler and cleared by the worker, so repeated checks never start a second,
 * parallel download.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The downloadable night skin. The config server names its address (StatsConfig.nightThemeDwlink);
 * after startup (BACKGROUND_CHECK) a skin not yet on disk is fetched in the background, and its
 * path is kept in the settings (localNightThemeSource). Night mode needs it (isSkinReady).
 */
public final class SkinDownloadController extends AppContext {
    private static volatile boolean downloading = false;

    public SkinDownloadController() {
        registerMessage(MessageIds.BACKGROUND_CHECK);
    }

    public static String getSkinUrl() {
        return StatsConfig.nightThemeDwlink;
    }

    public static boolean isSkinReady() {
        String path = Settings3.getSettings().getLocalNightThemeSource();
        // An empty setting and a saved path whose file has since been deleted both count as not
        // ready, so the next check downloads the skin again.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.BACKGROUND_CHECK) {
            final String url = getSkinUrl();
            if (TextUtils.isEmpty(url) || isSkinReady() || downloading)
                return;
            downloading = true;
            final File target = new File(context.getFilesDir(), "skin/night.skin");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (download(url, target)) {
                            Settings3.getSettings().setLocalNightThemeSource(target.getAbsolutePath());
                            Settings3.save();
                        }
                    } finally {
                        // Cleared in finally so that a failed or thrown download still lets a
                        // later BACKGROUND_CHECK retry.
                        downloading = false;
                    }
                }
            }, "SkinDownload").start();
        }
    }

    /** Writes to a temporary file first, so a broken download never looks like a skin. */
    static boolean download(String address, File target) {
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any reply other than 200, redirects included, gives false, and the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            out.close();
            // Nulling out keeps the finally block from closing the stream a second time.
            out = null;
            // The old skin is removed first because renameTo is not guaranteed to replace an
            // existing file.
            target.delete();
            return temp.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
            if (connection != null)
                connection.disconnect();
            // After a successful rename there is no temp file left to delete; after a failure this
            // removes the partial data.
            temp.delete();
        }
    }
}
