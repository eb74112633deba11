/*
 * Stores byte blobs in named record stores and keeps two marker files that record the app's run
 * state. Each load or save opens a store, finds the highest record id through its info reader,
 * reads or writes that record, and closes all stores in a finally block, turning most failures
 * into a null, false or -1 result. Saves delete the store first, so each store keeps one current
 * blob, and both load and save refuse the name storeNames[2]. The user identity fields in
 * BrowserController are written as DataOutputStream UTF strings, encoded, stored in storeNames[8],
 * and read back the same way. The markers RUNINFONT and RUNINBACK live in the app data directory:
 * setRunState sets them, getRunState reports which one exists, and clearRunFiles removes both
 * before notifying the crash reporter and SDK settings.
 */
package unnamed;

import com.uc.browser.crash.CrashReporter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Record store helpers and run-state marker files.
 */
public final class StorageUtil {

    // ---------------------------------------------------------------------
    //  Static data fields
    // ---------------------------------------------------------------------
    public static final String[] storeNames =
            {"A", "B", "G", "D", "E", "F", "H", "M", "MY", "U"};
    public static String keyPrefix = "01";
    public static String tagSuffix = "2";

    /**
     * Milliseconds in 24 hours: 24 × 60 × 60 × 1000.
     */
    public static long ONE_DAY_MILLIS = 86400000L;

    public static short retryDays = 30;

    public static String cachedToken = null;

    /* Address of the themes server (config key uc_themes_addr). */
    public static String themesUrl = null;

    /**
     * Returns 5 for any string containing "7.4" anywhere, such as "7.4.1" or "17.40". Null, empty
     * and all other strings give -1.
     */
    public static byte classifyVersion(String version) {
        if (version == null || version.length() == 0) return -1;
        return version.contains("7.4") ? (byte) 5 : (byte) -1;
    }

    // =====================================================================
    //  loadUserInfo() — reads the user fields from store storeNames[8]
    // =====================================================================
    public static boolean loadUserInfo() {
        boolean loaded = false;
        // Reads the latest record of store "MY" (storeNames[8]). A missing store or a decode
        // failure leaves the result false.
        byte[] raw = loadStore(storeNames[8]);
        if (raw != null) {
            byte[] decoded = null;
            try {
                decoded = StringUtil.decodeBytes(raw, false);
            } catch (Exception ignored) {
            }
            if (decoded != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(decoded);
                DataInputStream dataStream = new DataInputStream(byteStream);
                String id;
                String key;
                String tag;
                String extra;
                try {
                    // Fields are read in the order saveUserInfo writes them. A short or corrupt
                    // blob throws and returns false, and the finally block still closes both
                    // streams.
                    id = dataStream.readUTF();
                    key = dataStream.readUTF();
                    tag = dataStream.readUTF();
                    extra = dataStream.readUTF();
                } catch (Exception e) {
                    return loaded;
                } finally {
                    com.google.android.gcm.AppUtils.closeQuietly(dataStream);
                    com.google.android.gcm.AppUtils.closeQuietly(byteStream);
                }
                // An empty id changes nothing, and false is returned.
                if (!StringUtil.isEmpty(id)) {
                    // A stored id equal to the current one counts as loaded, without touching the
                    // other fields.
                    if (id.equals(BrowserController.userId)) {
                        loaded = true;
                    } else if (!"6500".equals(BrowserController.userId) && !"6500".equals(id)) {
                        BrowserController.userId = id;
                        BrowserController.userKey = key;
                        BrowserController.userTag = tag;
                        if (StringUtil.hasText(extra)) {
                            BrowserController.hasUserExtra = true;
                            BrowserController.userExtra = extra;
                        } else {
                            BrowserController.hasUserExtra = false;
                            BrowserController.userExtra = null;
                        }
                        loaded = true;
                    } else if ("6500".equals(id)) {
                        UserSession.getInstance().reset();
                        BrowserController.userReset = true;
                    }
                }
            }
        }
        return loaded;
    }

    // =====================================================================
    //  saveUserInfo() — writes the user fields to store storeNames[8]
    // =====================================================================
    public static boolean saveUserInfo() {
        boolean saved = false;
        byte[] raw = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(200);
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            // userExtra is passed through nullToEmpty because writeUTF does not accept null.
            dataStream.writeUTF(BrowserController.userId);
            dataStream.writeUTF(BrowserController.userKey);
            dataStream.writeUTF(BrowserController.userTag);
            dataStream.writeUTF(StringUtil.nullToEmpty(BrowserController.userExtra));
            // raw stays null if any write throws an IOException, which skips the save and returns
            // false.
            raw = byteStream.toByteArray();
        } catch (IOException ignored) {
        } finally {
            try {
                dataStream.close();
            } catch (IOException ignored) {
            }
            try {
                byteStream.close();
            } catch (IOException ignored) {
            }
        }
        if (raw != null) {
            byte[] encoded = StringUtil.encodeBytes(raw);
            // The encoded bytes replace whatever the store held, because saveStore deletes the
            // store first.
            saved = saveStore(storeNames[8], encoded);
        }
        return saved;
    }

    /** Called once the channel activation has been reported; nothing in storage depends on it. */
    public static void onActivated() {
    }

    /**
     * The run markers are cleared only when Settings3 reports a pending reset or relaunch.
     */
    public static void checkAndClear() {
        if (Settings3.getInstance().isResetPending() || Settings3.getInstance().isRelaunchPending()) {
            clearRunFiles();
        }
    }

    /**
     * Store "B" (storeNames[1]) holds these config bytes, and loadConfigBytes reads the same
     * store.
     */
    public static synchronized boolean saveConfigBytes(byte[] data) {
        {
            return saveStore(storeNames[1], data);
        }
    }

    // =====================================================================
    //  loadConfigBytes() — loadStore(storeNames[1])
    // =====================================================================
    public static synchronized byte[] loadConfigBytes() {
        return loadStore(storeNames[1]);
    }

    // =====================================================================
    //  loadRecordBytesD() — loadStore(storeNames[3])
    // =====================================================================
    public static synchronized byte[] loadRecordBytesD() {
        return loadStore(storeNames[3]);
    }

    // =====================================================================
    //  loadRecordBytesE() — loadStore(storeNames[4])
    // =====================================================================
    public static synchronized byte[] loadRecordBytesE() {
        return loadStore(storeNames[4]);
    }

    // =====================================================================
    //  loadRecordBytesHex() — loadStoreRaw(storeNames[4])
    // =====================================================================
    public static synchronized byte[] loadRecordBytesHex() {
        // Unlike loadRecordBytesE, which returns only the highest-id record, this reads store "E"
        // whole through readAll.
        return loadStoreRaw(storeNames[4]);
    }

    // =====================================================================
    //  loadBackupData() — loadStore("download_data_bak")
    // =====================================================================
    public static synchronized byte[] loadBackupData() {
        // This name is not in storeNames, so clearAllStores deletes it.
        return loadStore("download_data_bak");
    }

    // =====================================================================
    //  hasStoredRecord() — deletes store storeNames[2]
    // =====================================================================
    public static synchronized boolean hasStoredRecord() {
        // Deletes store "G" (storeNames[2]) and returns whether the delete raised no error, not
        // whether a record existed.
        return deleteStore(storeNames[2]);
    }

    // =====================================================================
    //  getRecordCount(String)
    //  Returns RecordStore.freeSpace, or -1 on any error.
    // =====================================================================
    public static synchronized int getRecordCount(String storeName) {
        // Reports the static RecordStore.freeSpace value once the named store opens. Returns -1
        // when opening fails.
        int size = -1;
        RecordStore rs = null;
        try {
            rs = openStore(storeName);
            if (rs != null) {
                size = RecordStore.freeSpace;
            }
        } catch (Exception ignored) {
            // fall through, return -1
        } finally {
            if (rs != null) {
                closeStore(rs);
            }
        }
        return size;
    }

    // =====================================================================
    //  getRecordSize(String)
    //  Returns the store's record size, or -1 on any error.
    // =====================================================================
    public static synchronized int getRecordSize(String storeName) {
        int size = -1;
        RecordStore rs = null;
        try {
            rs = openStore(storeName);
            if (rs != null) {
                size = rs.getRecordSize();
            }
        } catch (Exception ignored) {
        } finally {
            if (rs != null) {
                try {
                    closeStore(rs);
                } catch (Exception ignored) {
                }
            }
        }
        return size;
    }

    /**
     * True when RecordStore.delete returned without throwing. A null name, any Exception or an
     * OutOfMemoryError gives false. saveStore writes nothing unless this returns true.
     */
    public static synchronized boolean deleteStore(String storeName) {
        boolean result = false;
        if (storeName != null) {
            try {
                RecordStore.delete(storeName);
                result = true;
            } catch (Exception ignored) {
            } catch (OutOfMemoryError ignored) {
            }
        }
        return result;
    }

    // =====================================================================
    //  saveStore(String, byte[])
    //  Deletes the store, reopens it and writes the data as a new record
    //  (or at the highest record id when records exist).
    //  Returns true on success.
    // =====================================================================
    private static synchronized boolean saveStore(String storeName, byte[] data) {
        boolean result = false;
        // All three conditions must hold: the name is not storeNames[2], data is non-null, and the
        // old store deletes cleanly. Otherwise nothing is written.
        if (isNotDefaultStore(storeName) && data != null && deleteStore(storeName)) {
            RecordStore rs = null;
            try {
                rs = openStore(storeName);
                // Needs more than data.length + 3072 free bytes. Example: a 1000-byte blob needs
                // freeSpace above 4072.
                if (rs != null && hasEnoughSpace(rs, data.length)) {
                    ValueReader recInfo = rs.getInfo();
                    int recCount = recInfo.getCount();
                    // With no records, the data goes in through write(data). Otherwise it is
                    // written at the largest id the info reader reports.
                    if (recCount == 0) {
                        writeAll(rs, data);
                    } else {
                        int maxId = 0;
                        // getTotal is called once per record and the largest value is kept. maxId
                        // starts at 0 here, unlike the -1 used in loadStore.
                        for (int i = 0; i < recCount; i++) {
                            maxId = Math.max(maxId, recInfo.getTotal());
                        }
                        writeRecord(rs, data, maxId);
                    }
                    // Success is reported only after the write call returns without an exception.
                    result = true;
                }
            } catch (Exception ignored) {
            } finally {
                if (rs != null) {
                    try {
                        closeStore(rs);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return result;
    }

    // =====================================================================
    //  saveRecord(String, byte[]) — public entry point for saveStore
    // =====================================================================
    public static boolean saveRecord(String storeName, byte[] data) {
        // Public wrapper, so callers elsewhere use the same delete-then-write save.
        return saveStore(storeName, data);
    }

    // =====================================================================
    //  loadStore(String)
    //  Reads the record with the highest id from a record store.
    //  Returns null when the store is empty or on failure.
    // =====================================================================
    public static synchronized byte[] loadStore(String storeName) {
        byte[] data = null;
        if (isNotDefaultStore(storeName)) {
            RecordStore rs = null;
            try {
                rs = openStore(storeName);
                if (rs != null) {
                    ValueReader recInfo = rs.getInfo();
                    int recCount = recInfo.getCount();
                    // -1 marks "no records". When recCount is 0 the loop is skipped and null is
                    // returned without a read.
                    int maxId = -1;
                    for (int i = 0; i < recCount; i++) {
                        maxId = Math.max(maxId, recInfo.getTotal());
                    }
                    if (maxId != -1) {
                        // Only the highest-id record is read. Any other records are ignored.
                        data = readRecord(rs, maxId);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (rs != null) {
                    try {
                        closeStore(rs);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return data;
    }

    // =====================================================================
    //  loadStoreRaw(String) — reads the whole store via readAll()
    // =====================================================================
    private static synchronized byte[] loadStoreRaw(String storeName) {
        byte[] data = null;
        if (isNotDefaultStore(storeName)) {
            RecordStore rs = null;
            try {
                rs = openStore(storeName);
                if (rs != null) {
                    rs.getInfo();
                    // readAll returns the store's full contents in one array. Any exception leaves
                    // the result null.
                    data = readAll(rs);
                }
            } catch (Exception ignored) {
            } finally {
                if (rs != null) {
                    try {
                        closeStore(rs);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return data;
    }

    // =====================================================================
    //  clearAllStores()
    //  Deletes every store whose name is not one of storeNames.
    // =====================================================================
    public static void clearAllStores() {
        try {
            // Stores whose names match an entry of storeNames are kept, and every other listed
            // store is deleted. Any throwable is swallowed, so a failure part way through leaves
            // the remaining stores in place.
            String[] stores = RecordStore.listStores();
            if (stores != null) {
                for (int i = 0; i < stores.length; i++) {
                    boolean known = false;
                    for (int j = 0; j < storeNames.length; j++) {
                        if (stores[i].equals(storeNames[j])) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        deleteStore(stores[i]);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static boolean isNotDefaultStore(String storeName) {
        // Only storeNames[2] ("G") is refused. Every other name, including null, passes.
        return !storeNames[2].equals(storeName);
    }

    // =====================================================================
    //  openStore(String)
    //  Wraps RecordStore.open(); any failure is rethrown as an Exception
    //  naming the store.
    // =====================================================================
    private static synchronized RecordStore openStore(String name) throws Exception {
        String error = null;
        if (name == null) {
            new IllegalArgumentException("openRMSStore(null)");
        }
        RecordStore rs = null;
        try {
            // Any exception from open becomes a checked Exception whose message names the store.
            // Callers' catch blocks turn it into their null, false or -1 results, and they also
            // check rs for null.
            rs = RecordStore.open(name);
        } catch (Exception e) {
            error = e.toString();
        }
        if (error != null) {
            throw new Exception("openRecordStore[table:" + name + "] fail>>" + error);
        }
        return rs;
    }

    private static synchronized void closeStore(RecordStore aRS) {
        if (aRS == null) {
            throw new IllegalArgumentException("closeRMS(null)");
        }
        // Closing goes through RecordStore.closeAll, so every open store is closed, not only aRS.
        // The argument is used only for the null check.
        RecordStore.closeAll();
    }

    // =====================================================================
    //  hasEnoughSpace(RecordStore, int)
    //  True when the free space exceeds {@code size} plus 3072 bytes.
    // =====================================================================
    private static synchronized boolean hasEnoughSpace(RecordStore aRS, int size) {
        if (aRS == null) {
            throw new IllegalArgumentException("checkRMSAvailableSize(aRS=null)");
        }
        // The comparison is strict: freeSpace exactly equal to size + 3072 fails.
        return RecordStore.freeSpace > size + 3072;
    }

    private static synchronized byte[] readRecord(RecordStore aRS, int recordId) throws ConfigDefaults {
        return aRS.read(recordId);
    }

    private static synchronized byte[] readAll(RecordStore aRS) throws ConfigBase {
        return aRS.readAll();
    }

    private static synchronized void writeAll(RecordStore aRS, byte[] data) throws ConfigBase {
        // Used by saveStore when the store has no records.
        aRS.write(data);
    }

    private static synchronized void writeRecord(RecordStore aRS, byte[] data, int recordId) throws ConfigBase {
        // Used by saveStore with the highest record id it found.
        aRS.write(recordId, data);
    }

    private static String getDataDir() {

        // The marker paths are built from this value, so a marker written while
        // com.google.android.gcm.AppUtils.appContext is null is looked up under the fixed path, not the
        // application's data directory.
        return com.google.android.gcm.AppUtils.appContext == null ? "/data/data/com.uc.browser.ena" :
                com.google.android.gcm.AppUtils.appContext.getApplicationContext().getApplicationInfo().dataDir;
    }

    private static String getFontFlagPath() {
        // getRunState reports 0 when this marker exists.
        return getDataDir() + "/RUNINFONT";
    }

    private static String getBackPath() {
        // getRunState reports 1 when this marker exists, provided RUNINFONT is absent.
        return getDataDir() + "/RUNINBACK";
    }

    /** mode 0: create RUNINFONT, delete RUNINBACK;
     *  mode 1: create RUNINBACK, delete RUNINFONT;
     *  mode 2: delete both. */
    public static void setRunState(int mode) {
        String fontPath = getFontFlagPath();
        String backPath = getBackPath();
        File fontFlag = new File(fontPath);
        File backFlag = new File(backPath);
        try {
            // When the file calls succeed, modes 0 and 1 each leave exactly one marker. Mode
            // values other than 0, 1 and 2 change nothing, and file errors are swallowed.
            if (mode == 0) {
                if (!fontFlag.exists()) {
                    fontFlag.createNewFile();
                }
                if (backFlag.exists()) {
                    backFlag.delete();
                }
            } else if (1 == mode) {
                if (!backFlag.exists()) {
                    backFlag.createNewFile();
                }
                if (fontFlag.exists()) {
                    fontFlag.delete();
                }
            } else if (2 == mode) {
                if (fontFlag.exists()) {
                    fontFlag.delete();
                }

                if (backFlag.exists()) {
                    backFlag.delete();
                }
            }
        } catch (Throwable t) {
        }
    }

    public static byte getRunState() {
        String fontPath = getFontFlagPath();
        String backPath = getBackPath();
        File fontFlag = new File(fontPath);
        File backFlag = new File(backPath);
        // RUNINFONT is checked first, so the state is 0 if both files exist. The state is 2 when
        // neither exists.
        if (fontFlag.exists()) {
            return 0;
        } else if (backFlag.exists()) {
            return 1;
        }
        return 2;
    }

    /** Delete RUNINFONT and RUNINBACK, then notify the crash reporter and SDK settings. */
    public static void clearRunFiles() {
        String fontPath = getFontFlagPath();
        String backPath = getBackPath();
        File fontFlag = new File(fontPath);
        File backFlag = new File(backPath);
        if (fontFlag.exists()) {
            fontFlag.delete();
        }
        if (backFlag.exists()) {
            backFlag.delete();
        }
        // The crash reporter cleanup uses AppUtils.getDataDir, which is a different call from this
        // class's getDataDir.
        CrashReporter.markNewInstall();
        CrashReporter.scheduleCleanup(com.google.android.gcm.AppUtils.getDataDir());
        SdkSettings.deleteSlpfMarker();
    }
}
