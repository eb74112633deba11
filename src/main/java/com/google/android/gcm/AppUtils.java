package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.uc.browser.SuggestFilter;
import com.uc.browser.homepage.view.BackgroundCardLayout;
import com.uc.browser.homepage.view.CardItemListView;
import com.uc.browser.homepage.view.CardRowLayout;
import com.uc.browser.homepage.view.CompetitionCardLayout;
import com.uc.browser.homepage.view.ImageTextCardLayout;
import com.uc.browser.homepage.view.RandomCardLayout;
import com.uc.browser.homepage.view.RotatingCardLayout;
import com.uc.browser.homepage.view.SingleCardLayout;
import com.uc.browser.homepage.view.WidgetCard;
import com.uc.platform.PlatformPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import unnamed.AppState;
import unnamed.CardRow;
import unnamed.DataService;
import unnamed.DownloadTaskInfo;
import unnamed.MenuItem2;
import unnamed.ReportState;
import unnamed.StorageConfig;
import unnamed.StringUtil;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * The app's own static helpers (not Google's library, whose package they share): the application
 * Context, quiet stream closing and reading, app folders, URL tests and keys, the push-token
 * codec and GCM registration, view and drawable helpers, the card view factory, menus from
 * MenuTables, the suggestion merge, launcher shortcuts, download texts and the
 * org.apache.http helpers.
 */
public final class AppUtils {

    /** The application Context, set by com.uc.browser.UCBrowser when the process starts. */
    public static Context appContext;

    /** Used for the data dir while appContext is not set yet. */
    private static final String FALLBACK_DATA_DIR = "/data/data/com.uc.browser.ena";

    /** Preference under which the GCM registration id is kept, encoded with encodeToken. */
    private static final String GCM_TOKEN_PREF = "4A163586C9D27AA996975E7E3A6175FA_token";

    /** Key of the token codec encodeToken/decodeToken. */
    private static final byte[] TOKEN_KEY = {0x5A, 0x13, 0x7C, 0x2E, 0x61, 0x48, 0x0F, 0x39};

    /** Theme drawable of list and scroll view scroll bars. */
    private static final int SCROLLBAR_DRAWABLE = 10336;

    /** Darkening layer of night mode, 50% black over the image. */
    private static final int NIGHT_MASK = 0x80000000;

    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private static final String[] LAUNCHER_FAVORITES = {
        "content://com.android.launcher2.settings/favorites?notify=true",
        "content://com.android.launcher.settings/favorites?notify=true",
        "content://com.android.launcher3.settings/favorites?notify=true"
    };

    private AppUtils() {
    }

    // ---- closing and reading streams ----

    /** Closes quietly; null is ignored. */
    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Throwable e) {
            }
        }
    }

    /** Closes quietly; null is ignored. */
    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable e) {
            }
        }
    }

    /** Reads the stream to its end; null for a null stream. The stream is left open. */
    public static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The prefix (may be null) followed by up to max bytes read from the stream: one upload
     * segment. At the end of the stream only the prefix, or nothing, comes back, never null.
     */
    public static byte[] readSegment(byte[] prefix, InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (prefix != null) {
            out.write(prefix);
        }
        if (in != null) {
            byte[] buffer = new byte[4096];
            int left = max;
            while (left > 0) {
                int n = in.read(buffer, 0, Math.min(buffer.length, left));
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        return out.toByteArray();
    }

    /** Opens a private file of the app for reading; null when it can't be opened. */
    public static InputStream openPrivateInput(String name) {
        try {
            return appContext.openFileInput(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Creates (or empties) a private file of the app for writing; null on failure. */
    public static OutputStream openPrivateOutput(String name) {
        try {
            return appContext.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }

    /** Deletes a private file of the app. */
    public static void deletePrivateFile(String name) {
        if (appContext != null) {
            appContext.deleteFile(name);
        }
    }

    // ---- app, device and folders ----

    /** The app's data directory, e.g. /data/data/PACKAGE. */
    public static String getDataDir() {
        if (appContext == null) {
            return FALLBACK_DATA_DIR;
        }
        return appContext.getApplicationInfo().dataDir;
    }

    /**
     * Folder for compressed upload images, created when missing; null when it can't be made.
     */
    public static String getUploadImageDir() {
        File dir = new File(appContext == null ? FALLBACK_DATA_DIR + "/cache" : appContext.getCacheDir().getPath(), "upload");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void clearFolder(Context context, String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                clearFolder(context, files[i].getPath());
            }
            files[i].delete();
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** The app's package name. */
    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    /** Degrees a photo must be turned by, from its EXIF orientation; 0 when it has none. */
    public static int getPhotoRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** Downloads an image; null when the URL is not http(s) or the download fails. */
    public static Bitmap downloadImage(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---- upload framing ----

    /** The 16-byte marker that opens the first segment of an upload and closes the last. */
    public static byte[] getSegmentMarker() {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        StringBuilder marker = new StringBuilder(16);
        for (int i = 0; i < random.length; i++) {
            marker.append(Character.forDigit((random[i] >> 4) & 15, 16));
            marker.append(Character.forDigit(random[i] & 15, 16));
        }
        return marker.toString().getBytes();
    }

    /** The 20-byte key of an uploaded file: SHA-1 of its path. */
    public static byte[] getFileKey(String path) {
        try {
            return MessageDigest.getInstance("SHA-1").digest((path == null ? "" : path).getBytes("UTF-8"));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Path and query of one upload segment, appended to the upload URL, e.g.
     * "?key=file&param=2&last=1".
     */
    public static String buildSegmentQuery(String keyName, String paramName, String fileKey, int segment, boolean last) {
        return "?" + keyName + "=" + Uri.encode(fileKey) + "&" + paramName + "=" + segment
                + "&last=" + (last ? 1 : 0);
    }

    // ---- URL tests and keys ----

    /** The scheme of an absolute URL ("http"), or null; "localhost:8080" has none. */
    private static String schemeOf(String url) {
        int colon = url.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        for (int i = 0; i < colon; i++) {
            char c = url.charAt(i);
            boolean ok = Character.isLetter(c) || (i > 0 && (Character.isDigit(c) || c == '+' || c == '-' || c == '.'));
            if (!ok) {
                return null;
            }
        }
        if (url.startsWith("://", colon)) {
            return url.substring(0, colon).toLowerCase();
        }
        // "host:port" is not a scheme.
        int end = colon + 1;
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        boolean port = end > colon + 1 && (end == url.length() || "/?#".indexOf(url.charAt(end)) >= 0);
        return port ? null : url.substring(0, colon).toLowerCase();
    }

    /** "host:port" of a URL, or null when it has none (e.g. "about:blank"). */
    private static String authorityOf(String url) {
        String s = url.trim();
        String scheme = schemeOf(s);
        if (scheme != null) {
            int start = s.indexOf("://");
            if (start < 0) {
                return null;
            }
            s = s.substring(start + 3);
        }
        int end = s.length();
        for (int i = 0; i < s.length(); i++) {
            if ("/?#".indexOf(s.charAt(i)) >= 0) {
                end = i;
                break;
            }
        }
        s = s.substring(0, end);
        int at = s.lastIndexOf('@');
        return at >= 0 ? s.substring(at + 1) : s;
    }

    /** The host of a URL in lower case ("" when it has none): the key of a site. */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String authority = authorityOf(url);
        if (authority == null) {
            return "";
        }
        if (authority.startsWith("[")) {
            int close = authority.indexOf(']');
            return close > 0 ? authority.substring(0, close + 1).toLowerCase() : "";
        }
        int colon = authority.indexOf(':');
        return (colon >= 0 ? authority.substring(0, colon) : authority).toLowerCase();
    }

    /** The port written in a URL, or -1 when none is. */
    public static int getPort(String url) {
        if (url == null) {
            return -1;
        }
        String authority = authorityOf(url);
        if (authority == null) {
            return -1;
        }
        int colon = authority.lastIndexOf(':');
        if (colon < 0 || colon < authority.lastIndexOf(']')) {
            return -1;
        }
        try {
            return Integer.parseInt(authority.substring(colon + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A site key without its "www." prefix, so both forms of a host match. */
    public static String stripWww(String key) {
        if (key != null && key.toLowerCase().startsWith("www.")) {
            return key.substring(4);
        }
        return key;
    }

    /** Completes typed input to a URL: a bare "host/path" gets "http://". */
    public static String completeUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        if (s.length() == 0 || schemeOf(s) != null) {
            return s;
        }
        return "http://" + s;
    }

    /** A title made from a URL: its host without "www.", or the URL when it has no host. */
    public static String titleFromUrl(String url) {
        String host = stripWww(getHost(url));
        return host.length() > 0 ? host : url;
    }

    /** File name of a site's icon: one per host. */
    public static String iconFileName(String url) {
        String key = stripWww(getHost(url));
        if (key.length() == 0) {
            if (url == null || url.length() == 0) {
                return "";
            }
            key = url.toLowerCase();
        }
        return key.replaceAll("[^a-z0-9.-]", "_") + ".png";
    }

    private static boolean isValidHost(String host, boolean hasScheme) {
        if (host.length() == 0) {
            return false;
        }
        if (host.startsWith("[")) {
            return host.endsWith("]");
        }
        String[] labels = host.split("\\.", -1);
        boolean numeric = labels.length == 4;
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (label.length() == 0 || label.startsWith("-") || label.endsWith("-")) {
                return false;
            }
            for (int j = 0; j < label.length(); j++) {
                char c = label.charAt(j);
                if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '_')) {
                    return false;
                }
                if (!(c >= '0' && c <= '9')) {
                    numeric = false;
                }
            }
        }
        for (int i = 0; numeric && i < labels.length; i++) {
            if (labels[i].length() > 3 || Integer.parseInt(labels[i]) > 255) {
                return false;
            }
        }
        if (hasScheme || numeric || "localhost".equals(host)) {
            return true;
        }
        // A typed name needs a dot and a top-level domain of letters: "example.com".
        String tld = labels[labels.length - 1];
        if (labels.length < 2 || tld.length() < 2) {
            return false;
        }
        for (int j = 0; j < tld.length(); j++) {
            if (!Character.isLetter(tld.charAt(j))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a web address the browser opens itself: http, https, ftp or rtsp with a host, or
     * typed text shaped like "example.com/path", "10.0.0.1:8080" or "localhost".
     */
    public static boolean isWebAddress(String url) {
        if (url == null) {
            return false;
        }
        String s = url.trim();
        if (s.length() == 0 || s.indexOf(' ') >= 0) {
            return false;
        }
        String scheme = schemeOf(s);
        if (scheme != null && !(scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")
                || scheme.equals("rtsp"))) {
            return false;
        }
        if (scheme != null && s.indexOf("://") < 0) {
            return false;
        }
        int port = getPort(s);
        String authority = authorityOf(s);
        if (authority == null || (authority.indexOf(':') >= 0 && !authority.endsWith("]") && (port < 0 || port > 65535))) {
            return false;
        }
        return isValidHost(getHost(s), scheme != null);
    }

    /** True for an app store address (market: links and Play store pages). */
    public static boolean isStoreAddress(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("market://")
                || lower.startsWith("http://play.google.com/store/apps/")
                || lower.startsWith("https://play.google.com/store/apps/")
                || lower.startsWith("http://market.android.com/")
                || lower.startsWith("https://market.android.com/");
    }

    /** True for a page on the device (file:, content:, about:), not on the web. */
    public static boolean isLocalPage(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("file://") || lower.startsWith("content://") || lower.startsWith("about:");
    }

    /** A URL reduced for comparing: no "http://", host in lower case, no trailing '/'. */
    private static String sameUrlKey(String url) {
        String s = url.trim();
        if (s.toLowerCase().startsWith("http://")) {
            s = s.substring(7);
        }
        String scheme = schemeOf(s);
        int hostStart = scheme != null && s.indexOf("://") > 0 ? s.indexOf("://") + 3 : 0;
        int hostEnd = s.length();
        for (int i = hostStart; i < s.length(); i++) {
            if ("/?#".indexOf(s.charAt(i)) >= 0) {
                hostEnd = i;
                break;
            }
        }
        s = s.substring(0, hostEnd).toLowerCase() + s.substring(hostEnd);
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * True when two URLs name the same page: "http://Example.com/" and "example.com" do,
     * "https://example.com" and "http://example.com" don't. Null or empty never matches.
     */
    public static boolean isSamePage(String url1, String url2) {
        if (url1 == null || url2 == null || url1.trim().length() == 0 || url2.trim().length() == 0) {
            return false;
        }
        return sameUrlKey(url1).equals(sameUrlKey(url2));
    }

    /**
     * Number and text of an sms link: "sms:NUMBER?body=TEXT" (also smsto:) or the share form
     * "ext:sms/TEXT" with no number; null for any other URL.
     */
    public static String[] parseSmsLink(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("ext:sms/")) {
            return new String[] {"", url.substring(8)};
        }
        int start;
        if (lower.startsWith("smsto:")) {
            start = 6;
        } else if (lower.startsWith("sms:")) {
            start = 4;
        } else {
            return null;
        }
        String rest = url.substring(start);
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
        }
        String number = rest;
        String body = "";
        int query = rest.indexOf('?');
        if (query >= 0) {
            number = rest.substring(0, query);
            String[] params = rest.substring(query + 1).split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].toLowerCase().startsWith("body=")) {
                    body = Uri.decode(params[i].substring(5));
                }
            }
        }
        return new String[] {Uri.decode(number), body};
    }

    /** Offers a link to other apps through the system share chooser. */
    public static void shareLink(String url) {
        if (url == null || url.length() == 0 || appContext == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(chooser);
        } catch (Exception e) {
        }
    }

    // ---- video player ----

    /**
     * The player starts from the browser for its result (the video with its position, back under
     * MessageIds.PLAYER_RESULT); a position kept from an earlier play of the video goes with it.
     * It gets the page the video is on and the quality service (config "v_flvcd_url").
     */
    private static void startPlayer(String url, String originUri, String title, int videoType) {
        Intent intent = new Intent();
        intent.setClassName(appContext, "com.uc.browser.mediaplayer.UcMediaPlayerActivity");
        com.uc.browser.mediaplayer.VideoInfoManager.getInstance().applyToIntent(url, intent);
        intent.putExtra("video_url", url);
        intent.putExtra("video_origin_uri", originUri);
        intent.putExtra("video_title", title);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_vps_server_url", unnamed.StatsConfig.flvcdUrl);
        com.uc.browser.BrowserController hub = com.uc.browser.BrowserController.getInstance();
        com.uc.browser.WindowUCWeb window = hub != null ? hub.getCurrentWindow() : null;
        if (window != null) {
            String pageUrl = window.getCurrentUrl();
            intent.putExtra("page_url", pageUrl);
            intent.putExtra("video_vps_quality", unnamed.WhiteListManager.getInstance().isU2(pageUrl));
            intent.putExtra("video_vps_rtsp", unnamed.WhiteListManager.getInstance().isAdVideo(pageUrl));
        }
        try {
            if (hub != null && hub.browserActivity != null) {
                hub.browserActivity.startActivityForResult(intent, unnamed.MessageIds.PLAYER_RESULT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /** Plays a page's video (video type 3) in the app's player. */
    public static void playPageVideo(String url, String mimeType, String title) {
        if (url != null && appContext != null) {
            startPlayer(url, url, title, 3);
        }
    }

    /** Plays a video file on the device (video type 4) in the app's player. */
    public static void playLocalVideo(String url, String originUri, String title) {
        if (url != null && appContext != null) {
            startPlayer(url, originUri, title, 4);
        }
    }

    // ---- push token and GCM registration ----

    private static byte[] xorToken(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= TOKEN_KEY[i % TOKEN_KEY.length];
        }
        return data;
    }

    /** Encodes a push token for storing in preferences; decodeToken gives it back. "" for null or "". */
    public static String encodeToken(String token) {
        if (token == null || token.length() == 0) {
            return "";
        }
        try {
            return Base64.encodeToString(xorToken(token.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decodes what encodeToken stored; "" for null, "" or text encodeToken did not make. */
    public static String decodeToken(String stored) {
        if (stored == null || stored.length() == 0) {
            return "";
        }
        try {
            return new String(xorToken(Base64.decode(stored, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The GCM registration id stored after registering, or "". */
    public static String getRegistrationId(Context context) {
        return decodeToken(PlatformPrefs.getPreferences(context).getString(GCM_TOKEN_PREF, ""));
    }

    /** True once a registration id is stored. */
    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    /**
     * Asks Google services to register the app for the given senders; the id comes back as a
     * REGISTRATION intent to the app's GCM service. Throws when the services can't be reached.
     */
    public static void register(Context context, String[] senderIds) {
        StringBuilder senders = new StringBuilder();
        for (int i = 0; senderIds != null && i < senderIds.length; i++) {
            if (i > 0) {
                senders.append(',');
            }
            senders.append(senderIds[i]);
        }
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), flags));
        intent.putExtra("sender", senders.toString());
        context.startService(intent);
    }

    // ---- views and drawables ----

    /** Sets a view's background (null clears it). */
    public static void setBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /** Sets a view's background to a theme drawable. */
    public static void setThemeBackground(View view, int themeId) {
        setBackground(view, ThemeManager.getInstance().getDrawable(themeId));
    }

    /** Prepares a scrolling view (list, scroll view, home page) for the themed scroll bar. */
    public static void prepareScrollBar(View view) {
        if (view == null) {
            return;
        }
        view.setScrollbarFadingEnabled(true);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        applyScrollBar(view);
    }

    /** Gives a view the scroll bar of the current theme; called again when the theme changes. */
    public static void applyScrollBar(View view) {
        Drawable thumb = ThemeManager.getInstance().getDrawable(SCROLLBAR_DRAWABLE);
        if (view == null || thumb == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            view.setVerticalScrollbarThumbDrawable(thumb);
            return;
        }
        // Older systems keep the thumb in the view's private scroll cache.
        try {
            Field cacheField = View.class.getDeclaredField("mScrollCache");
            cacheField.setAccessible(true);
            Object cache = cacheField.get(view);
            if (cache != null) {
                Field barField = cache.getClass().getDeclaredField("scrollBar");
                barField.setAccessible(true);
                Object bar = barField.get(cache);
                Method setThumb = bar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
                setThumb.setAccessible(true);
                setThumb.invoke(bar, thumb);
            }
        } catch (Exception e) {
        }
    }

    /** Styles a dialog list: theme divider one dp high, no selector of its own, themed scroll bar. */
    public static void styleDialogList(Context context, ListView list) {
        if (list == null) {
            return;
        }
        list.setCacheColorHint(0);
        list.setDivider(new ColorDrawable(ThemeManager.getColor(74)));
        list.setDividerHeight(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
        list.setSelector(new ColorDrawable(0));
        prepareScrollBar((View) list);
    }

    /** A theme image repeated over the area it is drawn in (tab bars, edit strips). */
    public static Drawable tiledDrawable(Context context, int themeId) {
        Bitmap bitmap = ThemeManager.getInstance().getBitmap(themeId);
        if (bitmap == null) {
            return ThemeManager.getInstance().getDrawable(themeId);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    /** A copy of the drawable with a colour laid over it (e.g. 0x14000000 pressed, 0x80000000 night). */
    public static Drawable withOverlay(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = state != null ? state.newDrawable().mutate() : drawable.mutate();
        copy.setBounds(drawable.getBounds());
        copy.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return copy;
    }

    /** The night-mode copy of an image: darkened by half. */
    public static Drawable nightCopy(Drawable drawable) {
        return withOverlay(drawable, NIGHT_MASK);
    }

    private static Drawable checkBox() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_checked}, ThemeManager.getInstance().getDrawable(10088));
        states.addState(new int[0], ThemeManager.getInstance().getDrawable(10089));
        return states;
    }

    /** Theme check box image (checked and unchecked). */
    public static Drawable checkBoxDrawable() {
        return checkBox();
    }

    /** Theme check box image for multiple-choice rows. */
    public static Drawable multiChoiceCheckBox(Context context) {
        return checkBox();
    }

    /** True when the flags hold any bit of the mask. */
    public static boolean hasAnyFlag(int flags, int mask) {
        return (flags & mask) != 0;
    }

    // ---- home page ----

    /**
     * True while the middle of the dragged view lies over the open folder panel (both are
     * compared on screen).
     */
    public static boolean isOverFolderPanel(View folderPanel, View dragView) {
        if (folderPanel == null || dragView == null || !folderPanel.isShown()) {
            return false;
        }
        int[] panel = new int[2];
        int[] drag = new int[2];
        folderPanel.getLocationOnScreen(panel);
        dragView.getLocationOnScreen(drag);
        Rect area = new Rect(panel[0], panel[1], panel[0] + folderPanel.getWidth(), panel[1] + folderPanel.getHeight());
        return area.contains(drag[0] + dragView.getWidth() / 2, drag[1] + dragView.getHeight() / 2);
    }

    /**
     * The card view for a row, by row type: 10 separator strip, 12 image with three texts, 14
     * content pager, 15 jokes, 16 news, 5 and 6 text rows, all others (1-4 images, 7 search, 11
     * links) a row of item cells, 8 and 13 competitions (cricket, football) one match at a time.
     */
    public static WidgetCard createCardView(Context context, CardRow row) {
        switch (row.getType()) {
            case 8:
            case 13:
                return new CompetitionCardLayout(context, row);
            case 10:
                return new BackgroundCardLayout(context, row);
            case 12:
                return new ImageTextCardLayout(context, row);
            case 14:
                return new SingleCardLayout(context, row);
            case 15:
                return new RandomCardLayout(context, row);
            case 16:
                return new RotatingCardLayout(context, row);
            case 5:
            case 6:
                return new CardRowLayout(context, row);
            default:
                return new CardItemListView(context, row);
        }
    }

    // ---- menus and suggestions ----

    /** Adds a MenuTables table to a menu, in table order; an item's flags are its group. */
    public static void addMenuItems(MenuItem2[] table, Menu menu) {
        for (int i = 0; i < table.length; i++) {
            menu.add(table[i].flags, table[i].id, Menu.NONE, table[i].title);
        }
    }

    /**
     * Appends to result, in source order, at most max items of source that match the keyword and
     * whose site is not in result yet. Returns result (a new list when it is null).
     */
    public static ArrayList mergeSuggestions(String keyword, ArrayList source, ArrayList result, SuggestFilter filter, int max) {
        if (result == null) {
            result = new ArrayList();
        }
        if (source == null) {
            return result;
        }
        int added = 0;
        for (int i = 0; i < source.size() && added < max; i++) {
            UrlItem item = (UrlItem) source.get(i);
            if (item == null || !filter.matches(keyword, item)) {
                continue;
            }
            boolean present = false;
            for (int j = 0; j < result.size(); j++) {
                if (filter.isSameSite((UrlItem) result.get(j), item)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                result.add(item);
                added++;
            }
        }
        return result;
    }

    // ---- launcher shortcuts ----

    private static void installShortcut(Context context, String title, Object icon, Intent target) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                if (target.getAction() == null) {
                    target.setAction(Intent.ACTION_VIEW);
                }
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context,
                        "shortcut_" + Integer.toHexString(target.toUri(0).hashCode()));
                builder.setShortLabel(title);
                builder.setIntent(target);
                if (icon instanceof Bitmap) {
                    builder.setIcon(Icon.createWithBitmap((Bitmap) icon));
                } else if (icon instanceof Intent.ShortcutIconResource) {
                    Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) icon;
                    int id = context.getResources().getIdentifier(res.resourceName, null, null);
                    if (id != 0) {
                        builder.setIcon(Icon.createWithResource(res.packageName, id));
                    }
                }
                manager.requestPinShortcut(builder.build(), null);
                return;
            }
        }
        Intent install = new Intent(INSTALL_SHORTCUT);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra("duplicate", false);
        if (icon instanceof Bitmap) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Bitmap) icon);
        } else if (icon instanceof Intent.ShortcutIconResource) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, (Intent.ShortcutIconResource) icon);
        }
        context.sendBroadcast(install);
    }

    /** Puts a shortcut that starts the intent on the launcher. */
    public static void addShortcut(Context context, String title, Bitmap icon, Intent target) {
        installShortcut(context, title, icon, target);
    }

    public static void addShortcut(Context context, String title, Intent.ShortcutIconResource icon, Intent target) {
        installShortcut(context, title, icon, target);
    }

    /** True when a launcher shortcut already opens the given URL. */
    public static boolean hasShortcut(Context context, String url) {
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                List pinned = manager.getPinnedShortcuts();
                for (int i = 0; i < pinned.size(); i++) {
                    Intent intent = ((ShortcutInfo) pinned.get(i)).getIntent();
                    if (intent != null && Uri.decode(intent.toUri(0)).contains(url)) {
                        return true;
                    }
                }
            }
        }
        for (int i = 0; i < LAUNCHER_FAVORITES.length; i++) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Uri.parse(LAUNCHER_FAVORITES[i]),
                        new String[] {"intent"}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    String intent = cursor.getString(0);
                    if (intent != null && Uri.decode(intent).contains(url)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    // ---- downloads ----

    /**
     * Status line of a download notification: bytes done of the total while it runs, the size
     * once done, otherwise the state's text (waiting, paused and why, failed and why).
     */
    public static CharSequence downloadStatusText(Context context, DownloadTaskInfo task) {
        ThemeManager theme = ThemeManager.getInstance();
        switch (task.getState()) {
            case 0:
                return StringUtil.formatBytes(task.getCurrentSizeLocal()) + "/" + StringUtil.formatBytes(task.getFileSize());
            case 2:
                return StringUtil.formatBytes(task.getFileSize());
            case 3:
                if (task.getErrorCode() == 701) {
                    return theme.getString(253);
                } else if (task.isHttpClientError()) {
                    return theme.getString(238);
                } else if (task.isServerError()) {
                    return theme.getString(243);
                }
                return theme.getString(245);
            case -1:
                return theme.getString(295);
            case 1:
                switch (task.getPauseType()) {
                    case 1:
                        return theme.getString(278);
                    case 2:
                        return theme.getString(280);
                    case 3:
                        return theme.getString(283);
                    default:
                        return theme.getString(282);
                }
            case 100:
                return theme.getString(284);
            case 101:
                return theme.getString(234);
            case 102:
                return String.format(theme.getString(285), Integer.valueOf(task.getRetryCount() + 1));
            default:
                return "";
        }
    }

    /**
     * Tells the app's processes the download service's state (1 = stopped), as the service
     * announces its start with "action_start_download_service".
     */
    public static void announceServiceState(Context service, byte state) {
        Intent intent = new Intent("action_download_service_state");
        intent.setPackage(service.getPackageName());
        intent.putExtra("state", state);
        service.sendBroadcast(intent);
    }

    // ---- storage ----

    /** The byte storage service for a configuration. */
    public static DataService createDataService(StorageConfig config) {
        return new DataService(config);
    }

    // ---- org.apache.http ----

    /** A client with 30 s timeouts that retries as the handler decides. */
    public static HttpClient createHttpClient(HttpRequestRetryHandler retryHandler) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        if (retryHandler != null) {
            client.setHttpRequestRetryHandler(retryHandler);
        }
        return client;
    }

    /** A GET of the URL with the name/value pairs (may be null) added to its query. */
    public static HttpRequestBase createGet(String url, List params) {
        if (params != null && !params.isEmpty()) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
        }
        return new HttpGet(url);
    }

    /** A POST to the URL with the name/value pairs (may be null) as form body. */
    public static HttpPost createPost(String url, List params) {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            try {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            } catch (IOException e) {
            }
        }
        return post;
    }

    private static void report(ReportState state, Exception e) {
        if (state != null) {
            state.setErrorType(e);
            state.setErrorMessage(e.getMessage());
        }
    }

    /** Sends the request; null when it fails, with the error kept in state (may be null). */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request, ReportState state) {
        try {
            return client.execute(request);
        } catch (Exception e) {
            report(state, e);
            return null;
        }
    }

    /** The body of a response as UTF-8 text (gzip undone); null when it can't be read. */
    public static String readBody(HttpResponse response, ReportState state) {
        InputStream in = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return null;
            }
            in = entity.getContent();
            Header encoding = response.getFirstHeader("Content-Encoding");
            if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
                in = new GZIPInputStream(in);
            }
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            report(state, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Closes the client's connections. */
    public static void shutdown(HttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Records the outcome of a push-token post in the statistics: success, the send code, and on
     * failure the error code, type and message.
     */
    public static void recordTokenPost(boolean success, int sendCode, String token, ReportState state) {
        HashMap stats = new HashMap();
        stats.put("_tks", success ? "1" : "0");
        stats.put("_tkc", String.valueOf(sendCode));
        if (!success && state != null) {
            stats.put("_tke", String.valueOf(state.getCode()));
            if (state.getErrorType() != null) {
                stats.put("_tkt", state.getErrorType());
            }
            if (state.getErrorMessage() != null) {
                stats.put("_tkm", state.getErrorMessage());
            }
        }
        AppState.addStats(stats);
    }
}
