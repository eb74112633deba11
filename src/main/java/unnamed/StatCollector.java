/*
 * Counts usage events per key in tiered Hashtables and turns them into name/value pairs for
 * upload. The first call to recordStat made while stats are enabled reads the file that saveStats
 * writes. It then folds in counts held by CountStore and StatsReporter before counting. The many
 * record helpers only map a value or setting onto a key and pass it to recordStat, mostly in tier
 * 3. Each counter is an int[2] whose slot 0 holds the live count and slot 1 a snapshot:
 * buildPayload (and buildCustomSummary for tier 3) moves slot 0 into slot 1 and zeroes slot 0, and
 * mergeBuffers adds the snapshot back.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.os.Build;
import android.text.TextUtils;

import com.uc.bordcast.SystemBroadcastReceiver;
import com.uc.browser.mediaplayer.StatsReporter;
import com.uc.platform.MemoryInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Keeps usage counters in four tiers plus three text logs, saves them under storageDir and builds
 * upload payloads. recordStat and addCountsFrom do nothing while Settings3 reports stats disabled.
 */
public class StatCollector {
    /**
     * recordStat loads only this name, so saveStats must be given it for the counts to come back
     * on the next load.
     */
    public static final String FILE_NAME = "StatData";
    public static String storageDir = com.google.android.gcm.AppUtils.getDataDir() + "/files/uc/";
    /**
     * Seven tables emptied by clearBuffers; counters is a separate array.
     */
    public static Object[] bufferTables = new Object[]{new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable()};
    /**
     * Indexed by tier 0 to 3; each table maps a key to int[]{live count, snapshot}. recordStat
     * indexes this array directly, so a tier outside 0..3 throws ArrayIndexOutOfBoundsException.
     * buildPayload reports only tiers 1 and 3; tiers 0 and 2 are only saved and reloaded.
     */
    public static Object[] counters = new Object[]{new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable()};
    /**
     * Set once the stored counts have been read, whether or not the file existed or a read failed,
     * so the load is tried only once unless an Error escapes it.
     */
    private static boolean loaded = false;
    /**
     * recordStat counts this key and keyEnd at most once while the class stays loaded, guarded by
     * startReported and endReported.
     */
    public static String keyStart = "101";
    private static boolean startReported = false;
    public static String keyEnd = "301";
    private static boolean endReported = false;
    /**
     * Entries are joined with '|' by appendDetail and by the load in recordStat; buildPayload
     * sends and empties it unless stripMeta is set. Unlike pageLog and uploadLog it has no length
     * cap.
     */
    public static StringBuffer t1t3Detail = new StringBuffer();
    private static StringBuffer pageLog = new StringBuffer();
    private static StringBuffer uploadLog = new StringBuffer();
    public static String keyA17 = "a17";
    public static String keyA75 = "a75";
    public static String keyA142 = "a142";
    public static String keyA158 = "a158";
    public static String keyA79 = "a79";
    public static String keyC04 = "c04";
    public static String keyC22 = "c22";
    public static String keySkn0 = "skn_0";
    public static String keySkn2 = "skn_2";
    private static String netWifiKey = "net_3";
    private static String net2gKey = "net_11";
    private static String net25gKey = "net_12";
    private static String net275gKey = "net_13";
    private static String net3gKey = "net_14";
    private static String net4gKey = "net_15";
    private static String netOtherKey = "net_16";
    public static String keyLsc0 = "lsc_0";
    public static String keyCol2 = "col_2";
    public static String keyCol3 = "col_3";
    public static String keyCol7 = "col_7";
    public static String keyMsg0 = "msg_0";
    public static String keyPai1 = "pai_1";
    public static String keyScn7 = "scn_7";
    public static String keyScn8 = "scn_8";
    public static String keyFsc0 = "fsc_0";
    public static String keyFsc1 = "fsc_1";
    // Page loads by view, display mode and screen state (tier 1), power mode (tier 0), and the
    // context menu (tier 3).
    public static String jucLoadKey = "ld_juc";
    public static String zoomLoadKey = "ld_zoom";
    public static String pageLoadedKey = "ld_done";
    public static String normalModeKey = "md_day";
    public static String nightModeKey = "md_night";
    public static String landscapeKey = "md_land";
    public static String fullscreenOnKey = "fs_on";
    public static String fullscreenOffKey = "fs_off";
    public static String KEY_POWER_MODE = "pm_0";
    public static String contextMenuStat = "cm_0";
    private static String romUnknownKey = "rom_99";
    /**
     * Pairs of result key and Android release prefix: even indexes hold keys, odd indexes the
     * prefix that resolveRomKey tests with startsWith.
     */
    private static String[] romKeyPairs = {"rom_3", "2.1", "rom_4", "2.2", "rom_5", "2.3", "rom_10", "4.0", "rom_13", "4.1", "rom_14", "4.2", "rom_15", "4.3", "rom_16", "4.4", "rom_17", "5.0", "rom_18", "5.1", "rom_19", "5.2", "rom_20", "5.3", "rom_21", "5.4"};
    /**
     * Static initializers run in text order, so romUnknownKey and romKeyPairs must stay declared
     * above this line; otherwise resolveRomKey would see null and fail during class
     * initialization.
     */
    public static String romKey = resolveRomKey();
    /**
     * These four tier 1 keys reach buildPayload's output only inside the inputbox summary, never
     * as separate pairs.
     */
    public static String inputKey = "in";
    public static String boKey = "bo";
    public static String prKey = "pr";
    public static String hiKey = "hi";
    /**
     * Indexed 0 to 5 by memoryBucketKey, smallest memory first.
     */
    private static String[] memoryLevelKeys = {"q13", "q14", "q15", "q16", "q17", "q18"};
    /**
     * Indexed 0 to 5 by recordCpuArch; index 5 is for any architecture not starting with arm.
     */
    private static String[] cpuArchKeys = {"ca01", "ca02", "ca03", "ca04", "ca05", "ca06"};

    static {
        String[] keysQ300To303 = {"q300", "q301", "q302", "q303"};
        String[] keysQ304To307 = {"q304", "q305", "q306", "q307"};
    }

    /**
     * Adds one to the key in the given tier, first loading the stored file and the outside counts
     * if this is the first enabled call. Tier must be 0 to 3. Empty keys and disabled stats return
     * before anything is read or counted.
     */
    public static final synchronized void recordStat(int tier, String key) {
        if (!StringSplitter.isEmpty(key)) {
            Settings3.ensureLoaded();
            // With stats disabled the file is not read either, so the load waits for the first
            // call made while enabled.
            if (Settings3.isStatEnabled()) {
                if (!loaded) {
                    File f = new File(storageDir + FILE_NAME);
                    if (f.exists()) {
                        FileInputStream fis = null;
                        DataInputStream dis = null;
                        try {
                            fis = new FileInputStream(f);
                            dis = new DataInputStream(fis);
                            // Version string written by saveStats; it is read only to advance the
                            // stream and is not compared.
                            dis.readUTF();
                            synchronized (StatCollector.class) {
                                for (int i = 0; i < counters.length; i++) {
                                    int size = 0;
                                    try {
                                        // A failed size read leaves this tier at size 0 instead of
                                        // ending the load.
                                        size = dis.readInt();
                                    } catch (Exception e) {
                                    }
                                    // Loaded counts go into slot 0 with a zero snapshot, and put
                                    // replaces any entry for the same key already in memory, for
                                    // example one added earlier through addCount, which does not
                                    // trigger this load.
                                    for (int j = 0; j < size; j++) {
                                        ((Hashtable) counters[i]).put(dis.readUTF(), new int[]{dis.readInt(), 0});
                                    }
                                    // saveStats writes a long after tier 0 only; it is read and
                                    // dropped here to keep the stream aligned.
                                    if (i == 0) {
                                        dis.readLong();
                                    }
                                }
                                // Stored logs are appended after anything already in memory; the
                                // '|' keeps the joined entries apart, while uploadLog is appended
                                // with no separator, matching appendUploadLog.
                                if (t1t3Detail.length() > 0) {
                                    t1t3Detail.append("|");
                                }
                                t1t3Detail.append(dis.readUTF());
                                if (pageLog.length() > 0) {
                                    pageLog.append("|");
                                }
                                pageLog.append(dis.readUTF());
                                uploadLog.append(dis.readUTF());
                            }
                            try {
                                fis.close();
                            } catch (Exception e2) {
                            }
                            try {
                                dis.close();
                            } catch (Exception e3) {
                            }
                        } catch (Exception e4) {
                            // Any read failure keeps the entries read so far and still falls
                            // through to syncExternal and the loaded flag below.
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e5) {
                                }
                            }
                            if (dis != null) {
                                try {
                                    dis.close();
                                } catch (Exception e6) {
                                }
                            }
                        } catch (Throwable th) {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e7) {
                                }
                            }
                            if (dis != null) {
                                try {
                                    dis.close();
                                } catch (Exception e8) {
                                }
                            }
                            // An Error is rethrown after closing, before loaded is set, so the
                            // next call tries the load again.
                            throw th;
                        }
                    }
                    // Runs after the file load so outside counts add onto the restored values
                    // through addCount instead of being replaced by the put above.
                    syncExternal();
                    loaded = true;
                    P7StatReporter.restore();
                    FlStatReporter.restore();
                }
                // keyStart and keyEnd are counted only on their first call; later calls return
                // before touching any table.
                if (keyStart.equals(key)) {
                    if (startReported) {
                        return;
                    }
                    startReported = true;
                }
                if (keyEnd.equals(key)) {
                    if (endReported) {
                        return;
                    }
                    endReported = true;
                }
                // New keys start at {1, 0}; existing ones bump slot 0 and leave the snapshot
                // alone.
                Hashtable counter = (Hashtable) counters[tier];
                if (counter.containsKey(key)) {
                    ((int[]) counter.get(key))[0] = ((int[]) counter.get(key))[0] + 1;
                } else {
                    counter.put(key, new int[]{1, 0});
                }
            }
        }
    }

    /**
     * Counts in tier 0; apart from the keyStart and keyEnd guard in recordStat, nothing limits how
     * often a key is counted here.
     */
    public static final void recordOnce(String key) {
        recordStat(0, key);
    }

    public static final void recordCustom(String key) {
        recordStat(3, key);
    }

    // The callers' other names for counting a custom (tier 3) key.
    public static final void recordSample(String key) {
        recordStat(3, key);
    }

    public static final void logEvent(String key) {
        recordStat(3, key);
    }

    public static final void log(String key) {
        recordStat(3, key);
    }

    public static final void addEvent(String key) {
        recordStat(3, key);
    }

    public static final void record(String key) {
        recordStat(3, key);
    }

    /**
     * Adds 1 to the tier 3 key directly, skipping the Settings3 check, the lazy load and the
     * keyStart/keyEnd guards that recordStat applies.
     */
    public static synchronized void addStat(String key) {
        addCount(key, 1);
    }

    /**
     * Same as addStat(String): one added to the tier 3 key with no settings check.
     */
    public static synchronized void addCount(String key) {
        addCount(key, 1);
    }

    /**
     * Adds each entry's snapshot back into its live count and zeroes the snapshot, reversing the
     * move done by buildPayload and buildCustomSummary: {2, 5} becomes {7, 0}. Null tables in the
     * array are skipped; every value must be an int[].
     */
    public static final synchronized void mergeBuffers(Object[] tables) {
        for (int i = 0; i < tables.length; i++) {
            Hashtable counter = (Hashtable) tables[i];
            if (counter != null) {
                Enumeration keys = counter.keys();
                while (keys.hasMoreElements()) {
                    int[] entry = (int[]) counter.get((String) keys.nextElement());
                    entry[0] = entry[0] + entry[1];
                    entry[1] = 0;
                }
            }
        }
    }

    /**
     * Drops every count and all three logs in memory; the file keeps its old contents until
     * saveStats runs again.
     */
    public static final void clearCounters() {
        for (int i = 0; i < counters.length; i++) {
            ((Hashtable) counters[i]).clear();
        }
        t1t3Detail.setLength(0);
        pageLog.setLength(0);
        uploadLog.setLength(0);
    }

    public static void clearBuffers() {
        for (int i = 0; i < bufferTables.length; i++) {
            ((Hashtable) bufferTables[i]).clear();
        }
    }

    /**
     * Writes in the exact order recordStat reads: version string, then for each tier its size and
     * key/count pairs with a long after tier 0, then the three logs. Only slot 0 is stored, so
     * counts sitting in slot 1 are not saved unless merged back first. Returns false on any
     * Exception, for example when writeUTF meets a string over 65535 encoded bytes; the file,
     * truncated on open, may then be left partly written.
     */
    public static boolean saveStats(String fileName) {
        File f = new File(storageDir + fileName);
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = new FileOutputStream(f);
            dos = new DataOutputStream(fos);
            dos.writeUTF(BrowserController.fullVersion);
            for (int i = 0; i < counters.length; i++) {
                Hashtable counter = (Hashtable) counters[i];
                dos.writeInt(counter.size());
                // The number of pairs written must equal the size just written, or the reader
                // falls out of step.
                for (String key : (Set<String>) counter.keySet()) {
                    int[] entry = (int[]) counter.get(key);
                    dos.writeUTF(key);
                    dos.writeInt(entry[0]);
                }
                // Always zero; present because recordStat reads a long at this point.
                if (i == 0) {
                    dos.writeLong(0);
                }
            }
            dos.writeUTF(t1t3Detail.toString());
            dos.writeUTF(pageLog.toString());
            dos.writeUTF(uploadLog.toString());
            try {
                fos.close();
            } catch (Exception e) {
            }
            try {
                dos.close();
            } catch (Exception e2) {
            }
            return true;
        } catch (Exception e3) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e4) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e5) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e6) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e7) {
                }
            }
            throw th;
        }
    }

    /**
     * Values must be Integer; each is added to the tier 3 count, so a source holding {a17=4}
     * raises a17 by 4.
     */
    private static synchronized void addCountsFrom(Hashtable stats) {
        if (stats != null) {
            Settings3.ensureLoaded();
            if (Settings3.isStatEnabled()) {
                for (String key : (Set<String>) stats.keySet()) {
                    addCount(key, ((Integer) stats.get(key)).intValue());
                }
            }
        }
    }

    /**
     * Adds value to slot 0 of a tier 3 key or creates it at {value, 0}; a negative value lowers
     * the count. Every caller in this class is a synchronized method.
     */
    private static void addCount(String key, int value) {
        if (!StringSplitter.isEmpty(key)) {
            Hashtable counter = (Hashtable) counters[3];
            if (counter.containsKey(key)) {
                ((int[]) counter.get(key))[0] = (value + ((int[]) counter.get(key))[0]);
            } else {
                counter.put(key, new int[]{value, 0});
            }
        }
    }

    /**
     * Overwrites the live count of an existing key with any value, including 0 or negative; a
     * missing key is created only when value is above 0, so setCount("x", 0) on a missing key adds
     * nothing.
     */
    public static synchronized void setCount(String key, int value) {
        if (!StringSplitter.isEmpty(key)) {
            Hashtable counter = (Hashtable) counters[3];
            if (counter.containsKey(key)) {
                ((int[]) counter.get(key))[0] = value;
            } else if (value > 0) {
                counter.put(key, new int[]{value, 0});
            }
        }
    }

    public static synchronized void addStat(String key, int delta) {
        addCount(key, delta);
    }

    /**
     * Each source is merged before its clear method is called; the clear calls run even when
     * addCountsFrom added nothing because stats are disabled.
     */
    public static void syncExternal() {
        addCountsFrom(CountStore.getCounts(com.google.android.gcm.AppUtils.appContext));
        CountStore.clearCounts(com.google.android.gcm.AppUtils.appContext);
        addCountsFrom(StatsReporter.getCounts(com.google.android.gcm.AppUtils.appContext));
        StatsReporter.clearCounts(com.google.android.gcm.AppUtils.appContext);
    }

    /**
     * Returns String[]{name, value} pairs: the custom summary, then tier 1 as an inputbox summary
     * plus one pair per other key, the detail log, tel and mail counts, location data and device
     * facts. It moves the live counts of tiers 1 and 3 into the snapshot slot, so a second call
     * reports zero or omits them until new events arrive or mergeBuffers restores them. Key order
     * within a tier follows Hashtable iteration and is not fixed.
     */
    public static synchronized Vector buildPayload(boolean stripMeta) {
        Vector result = new Vector();
        String custom = buildCustomSummary();
        if (custom != null && custom.length() > 0) {
            result.add(new String[]{"custom", custom});
        }
        Hashtable counter = (Hashtable) counters[1];
        if (counter != null && !counter.isEmpty()) {
            // The summary reads slot 0 before the loop below moves it, so it must stay ahead of
            // the loop; in at {3, 0} yields in:3;bo:0;hi:0;pr:0; and then becomes {0, 3}.
            result.add(new String[]{"inputbox", buildInputSummary((Hashtable) counters[1])});
            for (String key : (Set<String>) counter.keySet()) {
                int[] entry = (int[]) counter.get(key);
                entry[1] = entry[0];
                entry[0] = 0;
                // The four summary keys are still snapshotted but get no pair of their own.
                if (!(inputKey.equals(key) || boKey.equals(key) || prKey.equals(key) || hiKey.equals(key))) {
                    result.addElement(new String[]{key, String.valueOf(entry[1])});
                }
            }
        }
        // With stripMeta set the detail log stays in memory for a later call.
        if (!stripMeta && t1t3Detail.length() > 0) {
            result.addElement(new String[]{"t1t3detail", t1t3Detail.toString()});
            t1t3Detail.setLength(0);
        }
        if (BrowserController.telCount > 0) {
            result.addElement(new String[]{"telcount", String.valueOf(BrowserController.telCount)});
        }
        if (BrowserController.mailCount > 0) {
            result.addElement(new String[]{"smscount", String.valueOf(BrowserController.mailCount)});
        }
        String flData = BrowserController.serializeLbsPoints();
        if (flData != null && flData.length() > 0) {
            result.addElement(new String[]{"fl_data", flData});
        }
        result.addElement(new String[]{"os", Integer.toString(Build.VERSION.SDK_INT)});
        result.addElement(new String[]{"sample_ver", "1"});
        result.addElement(new String[]{"subver", BrowserController.releaseChannel});
        // Total RAM divided by 1024 twice, truncated toward zero.
        result.addElement(new String[]{"totalmem", Long.toString(MemoryInfo.getTotalRam() / 1024L / 1024L)});
        return result;
    }

    /**
     * Snapshots every tier 3 entry but lists only those whose count is nonzero and below 1000 as
     * key:count;. For example {a17={2,0}, c04={0,0}, x={1500,0}} gives a17:2; while all three end
     * with slot 0 at zero. Returns null for an empty table and an empty string when no entry
     * qualifies; buildPayload omits both.
     */
    private static String buildCustomSummary() {
        Hashtable counter = (Hashtable) counters[3];
        if (counter == null || counter.isEmpty()) {
            return null;
        }
        StringBuffer counterNums = new StringBuffer();
        for (String key : (Set<String>) counter.keySet()) {
            int[] entry = (int[]) counter.get(key);
            entry[1] = entry[0];
            entry[0] = 0;
            if (!(entry[1] == 0 || entry[1] >= 1000)) {
                counterNums.append(key).append(":").append(entry[1]).append(";");
            }
        }
        return counterNums.toString();
    }

    /**
     * Reads live counts for in, bo, hi and pr in that order, a missing key reading as 0, and
     * always emits all four.
     */
    private static String buildInputSummary(Hashtable counter) {
        int inNum = counter.containsKey(inputKey) ? ((int[]) counter.get(inputKey))[0] : 0;
        int boNum = counter.containsKey(boKey) ? ((int[]) counter.get(boKey))[0] : 0;
        int hiNum = counter.containsKey(hiKey) ? ((int[]) counter.get(hiKey))[0] : 0;
        int prNum = counter.containsKey(prKey) ? ((int[]) counter.get(prKey))[0] : 0;
        StringBuffer counterNums = new StringBuffer();
        counterNums.append(inputKey).append(":").append(inNum).append(";");
        counterNums.append(boKey).append(":").append(boNum).append(";");
        counterNums.append(hiKey).append(":").append(hiNum).append(";");
        counterNums.append(prKey).append(":").append(prNum).append(";");
        return counterNums.toString();
    }

    /**
     * Takes getTotalMemoryKb() / 1024, truncated, and matches it against upper bounds 300, 512,
     * 1024, 1536 and 2048: 768 gives index 2 and q15, and 2048 or more gives index 5.
     */
    public static String memoryBucketKey() {
        int memCat;
        int memSize = MemoryInfo.getTotalMemoryKb() / 1024;
        if (memSize < 300) {
            memCat = 0;
        } else if (memSize < 512) {
            memCat = 1;
        } else if (memSize < 1024) {
            memCat = 2;
        } else if (memSize < 1536) {
            memCat = 3;
        } else if (memSize < 2048) {
            memCat = 4;
        } else {
            memCat = 5;
        }
        return memoryLevelKeys[memCat];
    }

    /**
     * Prefix tests run from most to least specific, so armv7l stops at armv7 and records ca02
     * before the plain arm test is reached; aarch64 matches none and records ca06.
     */
    public static void recordCpuArch() {
        int archIndex;
        String cpuArch = System.getProperty("os.arch").toLowerCase();
        if (cpuArch != null) {
            if (cpuArch.startsWith("armv8")) {
                archIndex = 0;
            } else if (cpuArch.startsWith("armv7")) {
                archIndex = 1;
            } else if (cpuArch.startsWith("armv6")) {
                archIndex = 2;
            } else if (cpuArch.startsWith("armv5")) {
                archIndex = 3;
            } else if (cpuArch.startsWith("arm")) {
                archIndex = 4;
            } else {
                archIndex = 5;
            }
            recordStat(3, cpuArchKeys[archIndex]);
        }
    }

    /**
     * For example 5 gives de5.
     */
    public static String deviceKey(int versionCode) {
        return "de" + versionCode;
    }

    /**
     * Only op types 0 and 2 increment the counter kept in BrowserSettings; other values do
     * nothing.
     */
    public static void bumpCounter(int opType) {
        if (opType == 0 || opType == 2) {
            Settings3.ensureLoaded();
            BrowserSettings browserSettings = Settings3.getSettings();
            browserSettings.setCounter(browserSettings.getCounter() + 1);
        }
    }

    /**
     * An item counts as a shortcut unless it is a non-null removable Folder, so null entries and
     * fixed folders land in the shortcut total. Folders with 1 to 9 children record h53 to h61;
     * empty folders or ones with more children record nothing.
     */
    public static void recordTaskStats() {
        ArrayList list = NaviManager.getInstance().getItems();
        int numFolder = 0;
        int numShortcut = 0;
        for (int i = 0; i < list.size(); i++) {
            NaviItem item = (NaviItem) list.get(i);
            if (item == null || !(item instanceof Folder) || !item.isRemovable()) {
                numShortcut++;
            } else {
                numFolder++;
                switch (((Folder) item).getChildren().size()) {
                    case 1:
                        recordStat(3, "h53");
                        break;
                    case 2:
                        recordStat(3, "h54");
                        break;
                    case 3:
                        recordStat(3, "h55");
                        break;
                    case 4:
                        recordStat(3, "h56");
                        break;
                    case 5:
                        recordStat(3, "h57");
                        break;
                    case 6:
                        recordStat(3, "h58");
                        break;
                    case 7:
                        recordStat(3, "h59");
                        break;
                    case 8:
                        recordStat(3, "h60");
                        break;
                    case 9:
                        recordStat(3, "h61");
                        break;
                }
            }
        }
        // Totals are bucketed by nines: 0 to 9, 10 to 18, 19 to 27 and 28 to 36; a total above 36
        // records no key. For example 12 shortcuts record h46.
        if (numShortcut <= 9) {
            recordStat(3, "h45");
        } else if (numShortcut > 9 && numShortcut <= 18) {
            recordStat(3, "h46");
        } else if (numShortcut > 18 && numShortcut <= 27) {
            recordStat(3, "h47");
        } else if (numShortcut > 27 && numShortcut <= 36) {
            recordStat(3, "h48");
        }
        if (numFolder <= 9) {
            recordStat(3, "h49");
        } else if (numFolder > 9 && numFolder <= 18) {
            recordStat(3, "h50");
        } else if (numFolder > 18 && numFolder <= 27) {
            recordStat(3, "h51");
        } else if (numFolder > 27 && numFolder <= 36) {
            recordStat(3, "h52");
        }
    }

    /**
     * Records ce plus the id for each unmarked card, then one cardnum key built from their count:
     * three unmarked cards give cardnum3, none gives cardnum0.
     */
    public static void recordCardStats() {
        int count = 0;
        for (Card card : (ArrayList<Card>) CardCache.getInstance().getCards()) {
            if (!card.isMarked()) {
                recordStat(3, "ce" + card.getId());
                count++;
            }
        }
        recordStat(3, "cardnum" + count);
    }

    /**
     * Records one key per setting for the listed values; a value not listed records nothing for
     * that setting, except screenMode, where anything other than 0 or 1 records s1380.
     */
    public static void recordDeviceSettings() {
        BrowserSettings settings = Settings3.getSettings();
        int fontSize = settings.getFont();
        if (fontSize == 0) {
            recordStat(3, "s1020");
        } else if (fontSize == 1) {
            recordStat(3, "s1010");
        } else if (fontSize == 2) {
            recordStat(3, "s1000");
        }
        int imageQuality = settings.getImageQuality();
        if (imageQuality == 0) {
            recordStat(3, "s1030");
        } else if (imageQuality == 2) {
            recordStat(3, "s1040");
        } else if (imageQuality == 3) {
            recordStat(3, "s1050");
        } else if (imageQuality == 4) {
            recordStat(3, "s1060");
        }
        int downPath = settings.getDownloadDefaultApp();
        if (downPath == 0) {
            recordStat(3, "s1190");
        } else if (downPath == 3) {
            recordStat(3, "s1220");
        }
        if (settings.isOption1230On()) {
            recordStat(3, "s1230");
        } else {
            recordStat(3, "s1240");
        }
        int pageUpType = settings.getPageUpLocation();
        if (pageUpType == 0) {
            recordStat(3, "s1250");
        } else if (pageUpType == 1) {
            recordStat(3, "s1260");
        } else if (pageUpType == 2) {
            recordStat(3, "s1270");
        }
        if (settings.isOption128On()) {
            recordStat(3, "s128");
        } else {
            recordStat(3, "s129");
        }
        int screenMode = settings.getAutoLandScapeLock();
        if (screenMode == 0) {
            recordStat(3, "s1360");
        } else if (screenMode == 1) {
            recordStat(3, "s1370");
        } else {
            recordStat(3, "s1380");
        }
        // Each bit is tested on its own, so several clear options can be counted in one call.
        int flags = settings.getClearOptionFlag();
        if (StringSplitter.hasFlag(flags, 1)) {
            recordStat(3, "s1390");
        }
        if (StringSplitter.hasFlag(flags, 2)) {
            recordStat(3, "s1391");
        }
        if (StringSplitter.hasFlag(flags, 8)) {
            recordStat(3, "s1393");
        }
        if (StringSplitter.hasFlag(flags, 16)) {
            recordStat(3, "s1394");
        }
        if (StringSplitter.hasFlag(flags, 4)) {
            recordStat(3, "s1392");
        }
        if (DefaultBrowserHandler.isDefaultBrowser()) {
            recordStat(3, "s1420");
        } else {
            recordStat(3, "s1430");
        }
        if (settings.getOption1490Value() == 1) {
            recordStat(3, "s1490");
        } else {
            recordStat(3, "s1500");
        }
        String defUrl = BrowserController.homePageUrl;
        // getHomePageUrl() must not return null, since equals is called on it.
        if (settings.getHomePageUrl().equals(defUrl)) {
            recordStat(3, "s1550");
        } else {
            recordStat(3, "s1560");
        }
        int option1570 = settings.getOption1570Value();
        if (option1570 == 0) {
            recordStat(3, "s1570");
        } else if (option1570 == 1) {
            recordStat(3, "s1580");
        } else if (option1570 == 3) {
            recordStat(3, "s1590");
        }
        if (settings.isOption1600On()) {
            recordStat(3, "s1600");
        } else {
            recordStat(3, "s1610");
        }
        if (settings.isOption1680On()) {
            recordStat(3, "s1680");
        } else {
            recordStat(3, "s1690");
        }
        if (settings.isOption1640On()) {
            recordStat(3, "s1640");
        } else {
            recordStat(3, "s1650");
        }
        if (settings.isOption1700On()) {
            recordStat(3, "s1700");
        } else {
            recordStat(3, "s1710");
        }
        if (settings.isOption1720On()) {
            recordStat(3, "s1720");
        } else {
            recordStat(3, "s1730");
        }
        if (settings.isOption1740On()) {
            recordStat(3, "s1740");
        } else {
            recordStat(3, "s1750");
        }
        if (settings.isOption1760On()) {
            recordStat(3, "S1760");
        } else {
            recordStat(3, "S1770");
        }
    }

    /**
     * Picks a tier 1 key by exact, case-sensitive match; null or any other name, such as wifi in
     * lower case, falls to net_16.
     */
    public static void recordNetworkType() {
        String networkType = NetworkInfo.getNetworkTypeName();
        if ("WIFI".equals(networkType)) {
            recordStat(1, netWifiKey);
        } else if ("2G".equals(networkType)) {
            recordStat(1, net2gKey);
        } else if ("2.5G".equals(networkType)) {
            recordStat(1, net25gKey);
        } else if ("2.75G".equals(networkType)) {
            recordStat(1, net275gKey);
        } else if ("3G".equals(networkType)) {
            recordStat(1, net3gKey);
        } else if ("4G".equals(networkType)) {
            recordStat(1, net4gKey);
        } else {
            recordStat(1, netOtherKey);
        }
    }

    /**
     * The '|' goes only between entries, so the first entry has no leading separator.
     */
    public static synchronized void appendDetail(String detail) {
        if (t1t3Detail.length() > 0) {
            t1t3Detail.append("|");
        }
        t1t3Detail.append(detail);
    }

    /**
     * The cap is tested before appending, so one entry can push the log past 5000: at 4990 chars a
     * 100-char entry makes 5091, and later calls are ignored until collectPending empties it.
     */
    public static void appendPageLog(String log) {
        if (pageLog.length() <= 5000) {
            if (pageLog.length() > 0) {
                pageLog.append("|");
            }
            pageLog.append(log);
        }
    }

    /**
     * Element order is url, 1, selfanaly, data, the reverse of the argument order for data and
     * url.
     */
    public static Object[] buildEntry(String data, String url) {
        return new Object[]{url, Integer.valueOf(1), "selfanaly", data};
    }

    /**
     * Entries are joined with no separator; the same before-append 5000 cap as appendPageLog
     * applies.
     */
    public static void appendUploadLog(String log) {
        if (uploadLog.length() <= 5000) {
            uploadLog.append(log);
        }
    }

    /**
     * Each local log becomes one entry and is then emptied, so its text is returned once; entries
     * from the proxy receiver and the two reporters follow only when non-null, in that order.
     */
    public static Vector collectPending() {
        Vector list = new Vector();
        if (pageLog != null && pageLog.length() > 0) {
            list.add(buildEntry(pageLog.toString(), "u3jz_err_page"));
            pageLog.setLength(0);
        }
        if (uploadLog != null && uploadLog.length() > 0) {
            list.add(buildEntry(uploadLog.toString(), "facebook_upload_stat"));
            uploadLog.setLength(0);
        }
        Object[] proxyEntry = SystemBroadcastReceiver.buildProxyReport();
        if (proxyEntry != null) {
            list.add(proxyEntry);
        }
        Object[] flEntry = FlStatReporter.buildReport();
        if (flEntry != null) {
            list.add(flEntry);
        }
        Object[] p7Entry = P7StatReporter.buildReport();
        if (p7Entry != null) {
            list.add(p7Entry);
        }
        return list;
    }

    /**
     * Bucket upper bounds are inclusive: 500 ms records q21 and 501 records q22; negative values
     * record nothing.
     */
    public static void recordLatency(long ms) {
        if (ms >= 0 && ms <= 500) {
            recordStat(3, "q21");
        } else if (ms > 500 && ms <= 1000) {
            recordStat(3, "q22");
        } else if (ms > 1000 && ms <= 1500) {
            recordStat(3, "q23");
        } else if (ms > 1500 && ms <= 2000) {
            recordStat(3, "q24");
        } else if (ms > 2000 && ms <= 3000) {
            recordStat(3, "q25");
        } else if (ms > 3000 && ms <= 4000) {
            recordStat(3, "q26");
        } else if (ms > 4000 && ms <= 5000) {
            recordStat(3, "q27");
        } else if (ms > 5000 && ms <= 7000) {
            recordStat(3, "q28");
        } else if (ms > 7000 && ms <= 9000) {
            recordStat(3, "q29");
        } else if (ms > 9000 && ms <= 11000) {
            recordStat(3, "q30");
        } else if (ms > 11000) {
            recordStat(3, "q31");
        }
    }

    /**
     * For example (2, 5) records qfbl2_5.
     */
    public static void recordFeedbackPair(int typeA, int typeB) {
        recordStat(3, "qfbl" + typeA + "_" + typeB);
    }

    /**
     * Converts to whole megabytes by truncating division and checks from 50 up: under 50 gives
     * mem011, 50 to 99 mem012, 100 to 199 mem013, then mem02 to mem09 from 200, 300, 350, 400,
     * 500, 700, 1500 and 2000. 52,428,799 bytes truncates to 49 and records mem011; negative input
     * also records mem011.
     */
    public static void recordMemoryBucket(long used) {
        long mb = used / 1024 / 1024;
        if (mb >= 50) {
            if (mb >= 100) {
                if (mb >= 200) {
                    if (mb >= 300) {
                        if (mb >= 350) {
                            if (mb >= 400) {
                                if (mb >= 500) {
                                    if (mb >= 700) {
                                        if (mb >= 1500) {
                                            if (mb >= 2000) {
                                                recordStat(3, "mem09");
                                                return;
                                            } else {
                                                recordStat(3, "mem08");
                                                return;
                                            }
                                        } else {
                                            recordStat(3, "mem07");
                                            return;
                                        }
                                    }
                                    recordStat(3, "mem06");
                                    return;
                                }
                                recordStat(3, "mem05");
                                return;
                            }
                            recordStat(3, "mem04");
                            return;
                        }
                        recordStat(3, "mem03");
                        return;
                    }
                    recordStat(3, "mem02");
                    return;
                }
                recordStat(3, "mem013");
                return;
            }
            recordStat(3, "mem012");
            return;
        }
        recordStat(3, "mem011");
    }

    /**
     * Upper bounds are exclusive: exactly 32 MB records q37.
     */
    public static void recordHeapBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb < 32) {
            recordStat(3, "q36");
        } else if (mb < 64) {
            recordStat(3, "q37");
        } else if (mb < 128) {
            recordStat(3, "q38");
        } else {
            recordStat(3, "q39");
        }
    }

    /**
     * Steps of 128 MB up to 1024, then 1536 and 2048; for example 700 MB records q56.
     */
    public static void recordRamBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb < 128) {
            recordStat(3, "q51");
        } else if (mb < 256) {
            recordStat(3, "q52");
        } else if (mb < 384) {
            recordStat(3, "q53");
        } else if (mb < 512) {
            recordStat(3, "q54");
        } else if (mb < 640) {
            recordStat(3, "q55");
        } else if (mb < 768) {
            recordStat(3, "q56");
        } else if (mb < 896) {
            recordStat(3, "q57");
        } else if (mb < 1024) {
            recordStat(3, "q58");
        } else if (mb < 1536) {
            recordStat(3, "q59");
        } else if (mb < 2048) {
            recordStat(3, "q60");
        } else {
            recordStat(3, "q61");
        }
    }

    /**
     * For example 12 MB records q67.
     */
    public static void recordCacheBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb < 5) {
            recordStat(3, "q65");
        } else if (mb < 10) {
            recordStat(3, "q66");
        } else if (mb < 15) {
            recordStat(3, "q67");
        } else if (mb < 20) {
            recordStat(3, "q68");
        } else {
            recordStat(3, "q69");
        }
    }

    /**
     * Bounds exclude the limit, so 40 MB records q74.
     */
    public static void recordSwapBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb < 10) {
            recordStat(3, "q70");
        } else if (mb < 20) {
            recordStat(3, "q71");
        } else if (mb < 30) {
            recordStat(3, "q72");
        } else if (mb < 40) {
            recordStat(3, "q73");
        } else {
            recordStat(3, "q74");
        }
    }

    /**
     * For example 45 MB records q78.
     */
    public static void recordThreadBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb < 10) {
            recordStat(3, "q75");
        } else if (mb < 20) {
            recordStat(3, "q76");
        } else if (mb < 30) {
            recordStat(3, "q77");
        } else if (mb < 50) {
            recordStat(3, "q78");
        } else if (mb < 80) {
            recordStat(3, "q79");
        } else {
            recordStat(3, "q80");
        }
    }

    /**
     * Bounds are inclusive here; anything under 1 MB truncates to 0 and records q300, and 256 MB
     * records q301.
     */
    public static void recordAvailBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb <= 0) {
            recordStat(3, "q300");
        } else if (mb <= 256) {
            recordStat(3, "q301");
        } else if (mb <= 512) {
            recordStat(3, "q302");
        } else if (mb <= 1024) {
            recordStat(3, "q303");
        } else {
            recordStat(3, "q304");
        }
    }

    /**
     * Same inclusive scheme with 100, 200 and 500 as limits: 100 MB records q306, under 1 MB q305.
     */
    public static void recordFreeBucket(long bytes) {
        long mb = bytes / 1024 / 1024;
        if (mb <= 0) {
            recordStat(3, "q305");
        } else if (mb <= 100) {
            recordStat(3, "q306");
        } else if (mb <= 200) {
            recordStat(3, "q307");
        } else if (mb <= 500) {
            recordStat(3, "q308");
        } else {
            recordStat(3, "q309");
        }
    }

    /**
     * Counts of 0 or less record nothing; 1 to 2 give dlnum_01, 3 to 5 dlnum_02, 6 to 10 dlnum_06,
     * and 51 or more dlnum_11.
     */
    public static void recordDownloadCount(int count) {
        if (count > 0) {
            if (count < 3) {
                recordStat(3, "dlnum_01");
            } else if (count < 6) {
                recordStat(3, "dlnum_02");
            } else if (count < 11) {
                recordStat(3, "dlnum_06");
            } else if (count < 16) {
                recordStat(3, "dlnum_07");
            } else if (count < 21) {
                recordStat(3, "dlnum_08");
            } else if (count < 31) {
                recordStat(3, "dlnum_09");
            } else if (count < 51) {
                recordStat(3, "dlnum_10");
            } else {
                recordStat(3, "dlnum_11");
            }
        }
    }

    /**
     * Same bounds as recordDownloadCount with its own keys; for example 7 records dlnum_14.
     */
    public static void recordDownloadCountAlt(int count) {
        if (count > 0) {
            if (count < 3) {
                recordStat(3, "dlnum_12");
            } else if (count < 6) {
                recordStat(3, "dlnum_13");
            } else if (count < 11) {
                recordStat(3, "dlnum_14");
            } else if (count < 16) {
                recordStat(3, "dlnum_15");
            } else if (count < 21) {
                recordStat(3, "dlnum_16");
            } else if (count < 31) {
                recordStat(3, "dlnum_17");
            } else if (count < 51) {
                recordStat(3, "dlnum_18");
            } else {
                recordStat(3, "dlnum_19");
            }
        }
    }

    /**
     * 1 gives w1, 2 to 4 w2, 5 to 9 w3, 10 and up w4; 0 or less records nothing.
     */
    public static void recordWindowTier(int count) {
        if (count > 0) {
            if (count < 2) {
                recordStat(3, "w1");
            } else if (count < 5) {
                recordStat(3, "w2");
            } else if (count < 10) {
                recordStat(3, "w3");
            } else {
                recordStat(3, "w4");
            }
        }
    }

    /**
     * No lower bound: 0 and negative counts record cac01; bounds are inclusive, so 50 records
     * cac02.
     */
    public static void recordCacheAccess(int count) {
        if (count <= 20) {
            recordStat(3, "cac01");
        } else if (count <= 50) {
            recordStat(3, "cac02");
        } else if (count <= 100) {
            recordStat(3, "cac03");
        } else if (count <= 200) {
            recordStat(3, "cac04");
        } else if (count <= 300) {
            recordStat(3, "cac05");
        } else if (count <= 500) {
            recordStat(3, "cac06");
        } else {
            recordStat(3, "cac07");
        }
    }

    /**
     * Inclusive bounds: 80 records cac10 and 81 records cac11.
     */
    public static void recordCacheHit(int count) {
        if (count <= 20) {
            recordStat(3, "cac08");
        } else if (count <= 50) {
            recordStat(3, "cac09");
        } else if (count <= 80) {
            recordStat(3, "cac10");
        } else if (count <= 100) {
            recordStat(3, "cac11");
        } else if (count <= 150) {
            recordStat(3, "cac12");
        } else if (count <= 200) {
            recordStat(3, "cac13");
        } else {
            recordStat(3, "cac14");
        }
    }

    /**
     * Scans the odd indexes of romKeyPairs for the first prefix of Build.VERSION.RELEASE and
     * returns the key just before it. 4.4.2 gives rom_16 and 2.3.6 gives rom_5; 5.10 matches 5.1
     * first and gives rom_18. No match or an empty release gives rom_99.
     */
    private static String resolveRomKey() {
        String romKey = romUnknownKey;
        if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            return romKey;
        }
        int i = 1;
        while (i < romKeyPairs.length) {
            if (Build.VERSION.RELEASE.startsWith(romKeyPairs[i])) {
                romKey = romKeyPairs[i - 1];
                return romKey;
            }
            i += 2;
        }
        return romKey;
    }
}
