package unnamed;

import android.content.Context;
import android.os.Build;

import com.uc.platform.SystemInfo;

/**
 * The user agents the browser sends: the plain Android one, the browser's own (the Android one
 * plus an app token), and the one of the own page engine.
 */
public final class DeviceInfo {
    private static final String APP_TOKEN = "Mini";

    private DeviceInfo() {
    }

    /** Language and country, e.g. "en-us". */
    public static String getLanguage() {
        return SystemInfo.getLocale();
    }

    /** The agent of the system browser on this device. */
    public static String getDefaultAgent() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + getLanguage() + "; "
                + model + " Build/" + Build.ID + ") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
    }

    /** The browser's own agent: the default one with the app token and version. */
    public static String getUserAgent() {
        return getDefaultAgent() + " " + getAppToken();
    }

    /**
     * The value of the browser's own agent header: the app token and version, followed by the
     * device (Android release, model, language) when withDevice.
     */
    public static String getUserAgent(boolean withDevice) {
        if (!withDevice) {
            return getAppToken();
        }
        return getAppToken() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + getLanguage() + ")";
    }

    /** The agent of pages fetched by the own engine. */
    public static String getJucAgent() {
        return getAppToken() + " (Java; U; Android " + Build.VERSION.RELEASE + "; " + getLanguage() + ") JUC";
    }

    /** The agent to send for url; every site gets the agent it is given. */
    public static String buildAgent(String url, String agent) {
        return agent;
    }

    /** Whether the agent header may be sent: the server's x_ua_switch, on unless set to 0. */
    public static boolean isUaHeaderEnabled() {
        return Settings3.getSettings().getXUserAgentSwitch() != 0;
    }

    private static String getAppToken() {
        String version = "";
        com.uc.platform.DeviceInfo info = com.uc.platform.DeviceInfo.getInstance();
        Context context = info == null ? null : info.getContext();
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }
        return APP_TOKEN + "/" + (version == null ? "" : version);
    }
}
