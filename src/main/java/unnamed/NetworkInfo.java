package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The current network as the connectivity and Wi-Fi services report it. init or refresh must
 * have given a Context first; before that every question answers "no network".
 */
public final class NetworkInfo {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    /** A mobile network reached through a WAP proxy. */
    public static final int TYPE_WAP = 3;
    public static final int TYPE_3G = 4;
    public static final int TYPE_4G = 5;

    private static Context context;

    private NetworkInfo() {
    }

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Called on connectivity broadcasts; takes the context when none is held yet. */
    public static void refresh(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    private static android.net.NetworkInfo active() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        android.net.NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        android.net.NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected and not roaming. */
    public static boolean isConnectedInHomeNet() {
        android.net.NetworkInfo info = active();
        return info != null && info.isConnected() && !info.isRoaming();
    }

    public static boolean isWifiEnabled() {
        if (context == null) {
            return false;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /** One of the TYPE_ constants. */
    public static int getNetworkType() {
        android.net.NetworkInfo info = active();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (getProxyHost() != null) {
            return TYPE_WAP;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_4G;
            default:
                return TYPE_3G;
        }
    }

    /** "WIFI", "2G", "2.5G" (GPRS), "2.75G" (EDGE), "3G" or "4G"; null when not connected. */
    public static String getNetworkTypeName() {
        android.net.NetworkInfo info = active();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2.5G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2.75G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                return "3G";
        }
    }

    /** The Wi-Fi SSID or the mobile network's name; null when there is no network. */
    public static String getNetworkId() {
        android.net.NetworkInfo info = active();
        if (info == null) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            return wifi == null ? null : wifi.getSSID();
        }
        String extra = info.getExtraInfo();
        return extra != null ? extra : info.getSubtypeName();
    }

    /** The system HTTP proxy host, null when none is set. */
    public static String getProxyHost() {
        String host = System.getProperty("http.proxyHost");
        return host == null || host.length() == 0 ? null : host;
    }

    /** The system HTTP proxy port, -1 when none is set. */
    public static int getProxyPort() {
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (Exception e) {
            return -1;
        }
    }
}
