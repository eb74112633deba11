package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * A stat text left in the app's storage (a file under StatCollector.storageDir).
 * restore reads it back on the first stat of the process; buildReport takes it into one upload
 * entry under its key and deletes it, so it is sent once.
 */
final class StoredStatReport {
    private final String fileName;
    private final String key;
    private String data = null;

    StoredStatReport(String fileName, String key) {
        this.fileName = fileName;
        this.key = key;
    }

    synchronized void restore() {
        File f = new File(StatCollector.storageDir + fileName);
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
    synchronized Object[] buildReport() {
        if (data == null || data.length() == 0) {
            return null;
        }
        Object[] entry = StatCollector.buildEntry(data, key);
        data = null;
        new File(StatCollector.storageDir + fileName).delete();
        return entry;
    }
}
