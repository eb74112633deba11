package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The "p7" stat text left in the app's storage (file P7StatData under StatCollector.storageDir).
 * restore reads it back on the first stat of the process; buildReport takes it into one upload
 * entry and deletes it, so it is sent once.
 */
public final class P7StatReporter {
    private static final String FILE_NAME = "P7StatData";
    private static String data = null;

    private P7StatReporter() {
    }

    public static synchronized void restore() {
        File f = new File(StatCollector.storageDir + FILE_NAME);
        if (!f.exists()) {
            return;
        }
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(f));
            data = dis.readUTF();
        } catch (Exception e) {
            // A damaged file is dropped with the next buildReport.
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** The entry for the restored text, or null when there is none. */
    public static synchronized Object[] buildReport() {
        if (data == null || data.length() == 0) {
            return null;
        }
        Object[] entry = StatCollector.buildEntry(data, "p7_stat");
        data = null;
        new File(StatCollector.storageDir + FILE_NAME).delete();
        return entry;
    }
}
