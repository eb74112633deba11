/*
 * Lazily created singleton that totals original bytes and saved bytes, loads those totals from
 * shared preferences on creation and writes them back through save. recordProgress adds each
 * transfer and reports when the saved total crosses a milestone step. buildReportPage renders the
 * totals and saved percentage as an XHTML page. reset and persistInstance write the current values
 * back.
 */
package unnamed;

import android.content.SharedPreferences;

import com.uc.platform.PlatformPrefs;

import java.math.BigDecimal;

public class TrafficCounter {
    private static TrafficCounter trafficCounter = null;

    /**
     * Set only after getInstance has loaded the stored values, so save does nothing on an instance
     * built through the public constructor.
     */
    private static boolean bInit = false;

    /**
     * Total saved bytes, loaded from and written to totalSaveSizeKey.
     */
    private long trafficCount;

    /**
     * Total original bytes, loaded from and written to totalOriginalSizeKey.
     */
    private long nowTrafficCount;

    /**
     * Loaded from and saved under lastShowTimeKey; no method here changes it.
     */
    private long lastTrafficCount;

    /**
     * Sum of saved bytes since the last reset; it is not persisted.
     */
    private long delayGap;

    /**
     * Chooses the milestone step in recordProgress: 5 MiB while true, 50 MiB otherwise.
     */
    private boolean first;

    private int savePercent;

    /**
     * 500 MiB, i.e. 524288000 bytes; recordProgress ignores any single chunk at least this large.
     */
    private static long CacheMaxNum = 1024 * 1024 * 500;

    public TrafficCounter() {
        trafficCount = 0;
        nowTrafficCount = 0;
        lastTrafficCount = 0;
        first = true;
        savePercent = 0;
    }

    /**
     * Double-checked creation under the class lock. The first caller loads the totals, first flag
     * and last value from preferences before bInit is set.
     */
    public static TrafficCounter getInstance() {
        if (trafficCounter == null) {
            synchronized (TrafficCounter.class) {
                if (trafficCounter == null) {
                    trafficCounter = new TrafficCounter();

                    SharedPreferences sp = PlatformPrefs.getPreferences();
                    trafficCounter.trafficCount = sp.getLong(
                            PlatformPrefs.totalSaveSizeKey, 0);
                    trafficCounter.nowTrafficCount = sp.getLong(
                            PlatformPrefs.totalOriginalSizeKey, 0);
                    trafficCounter.lastTrafficCount = sp.getLong(
                            PlatformPrefs.lastShowTimeKey, 0);
                    trafficCounter.first = sp.getBoolean(PlatformPrefs.firstShowTipKey,
                            true);

                    bInit = true;
                }
            }
        }

        return trafficCounter;
    }

    // returns true when the saved total crosses the next notification step
    public final boolean recordProgress(long nowGap, long saveGap) {
        boolean ret = false;
        if (nowGap >= CacheMaxNum) {
            return false;
        }

        // savedGap is the original size minus the transferred size; if nothing was saved, the
        // chunk is not counted at all, not even in nowTrafficCount.
        long savedGap = nowGap - saveGap;
        if (savedGap <= 0) {
            return false;
        }

        delayGap += savedGap;

        boolean isOverBound = false;
        // When the original total would pass Long.MAX_VALUE / 2, both totals restart at zero and
        // this chunk is not added, though delayGap still keeps it.
        if (nowTrafficCount + nowGap > Long.MAX_VALUE / 2) {
            isOverBound = true;
        }
        if (isOverBound) {
            nowTrafficCount = 0;
            trafficCount = 0;
        }
        if (!isOverBound) {
            final long fiveM = 1024 * 1024 * 5;
            long divisor = 0;
            long amount = 0;
            if (first) {
                divisor = fiveM;
            } else {
                divisor = 10 * fiveM;
            }
            if (first) {
                amount = 0;
            } else {
                amount = fiveM;
            }
            // ran is how far the saved total is past its last boundary. While first, boundaries
            // fall at 5, 10, 15 MiB and so on; otherwise at 55, 105, 155 MiB and so on. Example
            // with first false and trafficCount 50 MiB: ran = 45 MiB, so true needs savedGap of at
            // least 5 MiB. Below 5 MiB ran is negative (Java % keeps the sign): trafficCount 0
            // gives ran = -5 MiB, and true needs 55 MiB.
            long ran = (trafficCount - amount) % divisor;
            if (savedGap >= divisor - ran) {
                ret = true;
            }

            nowTrafficCount += nowGap;
            trafficCount += savedGap;
        }
        return ret;
    }

    /**
     * The thresholds are strict, so exactly 1048576 bytes prints as "1024.00K", while 1572864
     * prints as "1.50M"; values are rounded half up to two decimals.
     */
    private static String showTraffic(long bytes) {
        BigDecimal x = null;
        BigDecimal tmp = null;
        if (bytes > 1024 * 1024 * 1024) {
            x = new BigDecimal(((double) bytes) / (1024 * 1024 * 1024));
            tmp = x.setScale(2, BigDecimal.ROUND_HALF_UP);
            return tmp.toString() + "G";
        } else if (bytes > 1024 * 1024) {
            x = new BigDecimal(((double) bytes) / (1024 * 1024));
            tmp = x.setScale(2, BigDecimal.ROUND_HALF_UP);
            return tmp.toString() + "M";
        }

        x = new BigDecimal(((double) bytes) / 1024);
        tmp = x.setScale(2, BigDecimal.ROUND_HALF_UP);
        return tmp.toString() + "K";
    }

    public static final void persistInstance() {
        if (trafficCounter != null) {
            trafficCounter.save();
        }
    }

    /**
     * Writes all four persisted fields in one editor and commits them synchronously.
     */
    private void save() {
        if (bInit) {
            SharedPreferences sp = PlatformPrefs.getPreferences();
            sp.edit().putLong(PlatformPrefs.totalSaveSizeKey, trafficCount).putLong(
                    PlatformPrefs.totalOriginalSizeKey, nowTrafficCount).putLong(
                    PlatformPrefs.lastShowTimeKey, lastTrafficCount).putBoolean(
                    PlatformPrefs.firstShowTipKey, first).commit();
        }
    }

    /**
     * Clears the totals and delayGap, restores the 5 MiB step and persists the result;
     * lastTrafficCount is left as it was.
     */
    public final void reset() {
        first = true;
        trafficCount = 0L;
        nowTrafficCount = 0L;
        delayGap = 0L;
        save();
    }

    public final String buildReportPage() {
        StringBuffer sb = new StringBuffer();

        float tmp = 0;
        // The percentage stays 0 when nothing was transferred or when the saved total is not below
        // the original; otherwise it is truncated, so 30 of 120 bytes gives 25%.
        if (nowTrafficCount > 0 && trafficCount < nowTrafficCount) {
            tmp = (float) trafficCount / nowTrafficCount;
        }
        savePercent = (int) (tmp * 100);

        String hasSavedSizeText = TrafficCounter.showTraffic(trafficCount);

        // Display strings come from the theme by numeric id, so the page's text follows the
        // current theme resources.
        String allCallText = ThemeManager.getInstance().getString(666);
        String percentText = savePercent + "%";

        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">");
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
        sb.append("<head");
        sb.append("><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
        sb.append("<meta http-equiv=\"Cache-Control\" content=\"no-cache\"/>");
        sb.append("<meta name=\"MobileOptimized\" content=\"240\"/>");
        sb.append("<title>");
        sb.append("Data");
        sb.append("</title>");
        sb.append("<style type=\"text/css\">");
        sb.append("body {margin:0;padding:0;color:#5b6066;font-size:medium;}");
        sb.append("p, div {margin:0;padding:0;}");
        sb.append("img {border:0;}");
        sb.append("a {text-decoration:none;}");

        sb.append(".title {height:160px;color:#fff;background:#2e78ea url(images/bg.png) bottom repeat-x;}");
        sb
                .append(".cont {margin:auto;padding-top:10px;width:220px;}.per {padding-top:10px;text-align:center;font-size:78px;}");

        sb.append(".main {margin:auto;padding-top:10px;width:220px;line-height:26px;}");
        sb.append(".blue {padding-bottom:5px;color:#4d8eed;}.text {padding-left:20px;}");

        sb.append(".btn {margin-top:15px;padding:3px 0;text-align:center;color:#787b7d;background:#fff url(images/btn_bg.png) bottom repeat-x;border:1px #c0c0c0 solid;}");

        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<div class=\"title\">");
        sb
                .append("<div class=\"cont\"><p><img src=\"images/ico_round.png\" align=\"absmiddle\" noselect=\"ture\" width=\"14\" height=\"14\"/>");
        sb.append(allCallText).append("</p>");
        sb.append("<p class=\"per\">").append(percentText).append("</p>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("<div class=\"main\">");
        sb.append("<p class=\"blue\"><img src=\"images/ico_zhu.png\" align=\"absmiddle\" noselect=\"ture\" />").append(
                ThemeManager.getInstance().getString(670)).append("</p>");
        sb.append("<p class=\"text\">").append(ThemeManager.getInstance().getString(668)).append(
                hasSavedSizeText).append("</p>");
        // The second amount shown is original minus saved, the bytes actually transferred.
        sb.append("<p class=\"text\">").append(ThemeManager.getInstance().getString(667))
                .append(TrafficCounter.showTraffic(nowTrafficCount - trafficCount)).append(
                        "</p>");
        // The clear button links to "ext:traffic_clear", a scheme handled outside this class.
        sb
                .append("<a href=\"ext:traffic_clear\"><div class=\"btn\">").append(
                        ThemeManager.getInstance().getString(665)).append("</div></a>");
        sb.append("</div>");
        sb.append("</body></html>");
        return sb.toString();
    }
}
