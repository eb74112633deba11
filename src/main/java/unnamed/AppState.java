/*
 * All fields are static and shared: callers fill them in, and the report methods turn them into
 * one detail line. The address-bar session runs begin, then the callers' field sets, then report.
 * The search session runs onSearchStart, then the field sets, then commit or onSearchCancel.
 * Startup reporting is armed by markLaunched and spent by the next finish. Every single-key stat
 * method passes its key through recordStat to StatCollector.recordCustom, so each one counts in
 * the same way.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide state for the statistics: startup times, the launch after an abnormal end, the
 * address-bar and search sessions, and stat calls. Counts go to StatCollector's custom tier;
 * records go to its detail log as "name:key=value,...".
 */
public final class AppState {
    // Startup times (System.currentTimeMillis()).
    public static long startTime;
    /**
     * finish reads only readyTime, loadStartTime, loadEndTime and callbackTime, together with
     * startTime.
     */
    public static long readyTime;
    public static long loadStartTime;
    public static long loadEndTime;
    public static long startupDoneTime;
    public static long callbackTime;
    public static long firstFrameTime;
    public static long sessionStartTime;
    public static long sessionResumeTime;
    /** 1 when startup needed the loading screen. */
    public static int upgradeState;
    /**
     * markLaunched sets this and finish clears it. A second finish with no markLaunched in between
     * writes nothing.
     */
    private static boolean launched = false;

    // Address-bar session, reported by report().
    public static int action;
    public static int target;
    public static int mode;
    public static int inputType;
    public static int inputMode;
    public static int inputSource;
    /**
     * Here -1 means that no item or suggestion was chosen. begin sets these back to -1.
     */
    public static int itemIndex = -1;
    public static int itemPosition = -1;
    /**
     * onSearchStart resets this and commit reports it. begin does not touch it.
     */
    public static int selectedIndex = -1;
    public static int submitType;
    public static int fromList;
    /**
     * suggestionIndex and suggestionPosition belong to both sessions. Both begin and onSearchStart
     * reset them, and both report and commit write them out.
     */
    public static int suggestionIndex = -1;
    public static int suggestionPosition = -1;

    // Search session, reported by commit() or onSearchCancel().
    public static int entryType;
    public static int exitType;
    public static int searchEntry;
    public static int searchSource;
    public static int searchInputType;
    public static String engineName;
    public static String engineDomain;
    public static String searchUrl;
    /**
     * Only onSearchCancel clears these two. commit leaves them as they are.
     */
    public static String pendingSearchText;
    public static String pendingSearchEngine;

    private AppState() {
    }

    /** The launch after an abnormal end: run state, window mode, host and active index. */
    public static void recordLaunch(int state, int mode, String host, int index) {
        StatCollector.appendDetail("launch:state=" + state + ",mode=" + mode + ",host=" + host + ",index=" + index);
    }

    /** A plain (MAIN) launch; finish() then reports the startup times. */
    public static void markLaunched() {
        launched = true;
    }

    /** End of startup: for a plain launch, the durations since startTime. */
    public static void finish() {
        // With startTime 1000, readyTime 1800, loadStartTime 1200, loadEndTime 1500, callbackTime
        // 2100 and upgradeState 0, this writes "t1t3:t1=800,t2=300,t3=1100,up=0".
        if (!launched)
            return;
        launched = false;
        StatCollector.appendDetail("t1t3:t1=" + (readyTime - startTime) + ",t2=" + (loadEndTime - loadStartTime)
                + ",t3=" + (callbackTime - startTime) + ",up=" + upgradeState);
    }

    /** Starts an address-bar session. */
    public static void begin() {
        // selectedIndex is left alone here, since it belongs to the search session.
        action = 0;
        target = 0;
        mode = 0;
        inputType = 0;
        inputMode = 0;
        inputSource = 0;
        itemIndex = -1;
        itemPosition = -1;
        submitType = 0;
        fromList = 0;
        suggestionIndex = -1;
        suggestionPosition = -1;
    }

    /** Reports the address-bar session as its fields stand. */
    public static void report() {
        // A String field that was never set would appear as "null", but every field reported here
        // is an int.
        StatCollector.appendDetail("addr:act=" + action + ",tgt=" + target + ",mode=" + mode + ",it=" + inputType
                + ",im=" + inputMode + ",is=" + inputSource + ",idx=" + itemIndex + ",pos=" + itemPosition
                + ",sub=" + submitType + ",list=" + fromList + ",sug=" + suggestionIndex + "/" + suggestionPosition);
    }

    /** Starts a search session. */
    public static void onSearchStart() {
        // engineName, engineDomain, searchUrl and inputMode are not reset here. commit reports
        // whatever values were set last.
        entryType = 0;
        exitType = 0;
        searchEntry = 0;
        searchSource = 0;
        searchInputType = 0;
        selectedIndex = -1;
        suggestionIndex = -1;
        suggestionPosition = -1;
    }

    /** Counts how the search box was entered (searchEntry). */
    public static void update() {
        // For example, searchEntry 2 counts the key "se_2".
        recordStat("se_" + searchEntry);
    }

    /** Reports the search session, ended by a submit or a reset. */
    public static void commit() {
        // inputMode comes from the address-bar fields. Null strings appear in the text as "null".
        StatCollector.appendDetail("sch:entry=" + entryType + ",exit=" + exitType + ",se=" + searchEntry + ",src="
                + searchSource + ",it=" + searchInputType + ",im=" + inputMode + ",sel=" + selectedIndex + ",sug="
                + suggestionIndex + "/" + suggestionPosition + ",eng=" + engineName + ",dom=" + engineDomain
                + ",url=" + searchUrl);
    }

    /** Reports the search session ended by back. */
    public static void onSearchCancel() {
        // The report is written first, so it goes out before the pending text and engine are
        // cleared.
        commit();
        pendingSearchText = null;
        pendingSearchEngine = null;
    }

    /**
     * record, recordEvent, markEvent, addStat and beginStat all call this, so they differ only in
     * name.
     */
    public static void recordStat(String key) {
        StatCollector.recordCustom(key);
    }

    public static void record(String key) {
        recordStat(key);
    }

    public static void recordEvent(String key) {
        recordStat(key);
    }

    public static void markEvent(String key) {
        recordStat(key);
    }

    public static void addStat(String key) {
        recordStat(key);
    }

    public static void beginStat(String key) {
        recordStat(key);
    }

    /**
     * No "name:" prefix is added; the line is just "key=value".
     */
    public static void put(String key, String value) {
        StatCollector.appendDetail(key + "=" + value);
    }

    /** Each entry as put(key, value). */
    public static void addStats(Map values) {
        // A null map writes nothing. Null keys or values become "null" through String.valueOf, and
        // the lines follow the map's iteration order.
        if (values == null)
            return;
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    public static void reportPlayerCreated(int videoType, int videoFrom, int playerType, String playerVersion,
            int supportApollo, int apolloInstalled, int updateStatus, int usingVitamio) {
        StatCollector.appendDetail("vcreate:vt=" + videoType + ",vf=" + videoFrom + ",pt=" + playerType + ",pv="
                + playerVersion + ",sa=" + supportApollo + ",ai=" + apolloInstalled + ",us=" + updateStatus
                + ",vit=" + usingVitamio);
    }

    public static void reportPrepared(String origUrl, String url, int quality, int videoType, int videoFrom,
            int playerType, String playerVersion, int supportApollo, int apolloInstalled, int updateStatus) {
        StatCollector.appendDetail("vprep:ou=" + origUrl + ",u=" + url + ",q=" + quality + ",vt=" + videoType
                + ",vf=" + videoFrom + ",pt=" + playerType + ",pv=" + playerVersion + ",sa=" + supportApollo
                + ",ai=" + apolloInstalled + ",us=" + updateStatus);
    }

    public static void reportPlayback(int reportType, int playerType, String playerVersion, String host,
            int duration, int videoFrom, int videoType, int quality, String extension, String speed,
            String version, int position, String url, String origUrl, String name, int errorCode, int netType,
            int notDownloadable, long loadTime, int loadingCount) {
        // Each parameter is written in parameter order under its own short key.
        StatCollector.appendDetail("vplay:rt=" + reportType + ",pt=" + playerType + ",pv=" + playerVersion + ",h="
                + host + ",d=" + duration + ",vf=" + videoFrom + ",vt=" + videoType + ",q=" + quality + ",ext="
                + extension + ",sp=" + speed + ",v=" + version + ",pos=" + position + ",u=" + url + ",ou="
                + origUrl + ",n=" + name + ",err=" + errorCode + ",net=" + netType + ",nd=" + notDownloadable
                + ",lt=" + loadTime + ",lc=" + loadingCount);
    }

    public static void reportInfoResponse(int result, String host, int netType, long loadTime, int errorCode,
            int count) {
        StatCollector.appendDetail("vinfo:r=" + result + ",h=" + host + ",net=" + netType + ",lt=" + loadTime
                + ",err=" + errorCode + ",c=" + count);
    }
}
