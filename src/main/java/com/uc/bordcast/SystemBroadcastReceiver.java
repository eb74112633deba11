/*
 * Singleton receiver for Wi-Fi scan results, connectivity changes, download stat keys and a
 * web-view proxy test result. initFilter must run before register; ReceiverController does this on
 * its init message. Connectivity changes reach ActivityBrowser and are posted on the EventBus. The
 * proxy result waits in a static field until buildProxyReport turns it into a stat entry.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;

import unnamed.Event;
import unnamed.EventBus;
import unnamed.StatCollector;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    private static SystemBroadcastReceiver instance = null;
    private IntentFilter filter = null;
    private Context context = null;
    /**
     * Set by onReceive and cleared by buildProxyReport, so it holds at most the latest unreported
     * result.
     */
    private static String proxyResult;

    private SystemBroadcastReceiver() {
    }

    public static SystemBroadcastReceiver getInstance() {
        if (null == instance)
            instance = new SystemBroadcastReceiver();
        return instance;
    }

    public final void initFilter() {
        filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.uc.browser.ena.downloadstat");
        filter.addAction("action_test_web_view_proxy");
    }

    /**
     * Builds "device=MODEL,sdk=RELEASE,ret=result". At 255 characters or more it is cut to its
     * first 254, for example 300 becomes 254. Returns null for a null or empty result. Clears the
     * result after building, so each one is reported once.
     */
    public static Object[] buildProxyReport() {
        if (null != proxyResult && proxyResult.length() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("device=");
            sb.append(Build.MODEL);
            sb.append(",");
            sb.append("sdk=");
            sb.append(Build.VERSION.RELEASE);
            sb.append(",");
            sb.append("ret=");
            sb.append(proxyResult);
            String entry = sb.toString();
            if (entry.length() >= 255) {
                entry = entry.substring(0, 254);
            }
            Object[] value = StatCollector.buildEntry(entry, "pxy");
            proxyResult = null;
            return value;
        } else {
            return null;
        }
    }

    /**
     * Uses the filter built by initFilter, so that call must come first; exceptions are swallowed.
     */
    public final void register(Context cxt) {
        try {
            context = cxt;
            cxt.registerReceiver(this, filter);
        } catch (Exception e) {
        }
    }

    public final void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context cxt, Intent intent) {
        BrowserController browser = BrowserController.getInstance();
        if (null != intent && null != browser) {
            String action = intent.getAction();

            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                browser.openSettings();
            } else if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                // With the extra absent, the default false counts as connected; the inverted flag
                // goes both to ActivityBrowser and, boxed, on the network event.
                boolean no = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                ActivityBrowser.getInstance().notifyNetworkState(!no);
                // fire event
                EventBus.getInstance().post(new Event(EventBus.networkEventKey, new Boolean(!no)));
            } else if (intent.getAction().equals("com.uc.browser.ena.downloadstat")) {
                StatCollector.recordSample(intent.getStringExtra("downloadstatkey"));
            } else if ("action_test_web_view_proxy".equals(action)) {
                // Overwritten by every new broadcast, so only the most recent result is reported.
                proxyResult = intent.getStringExtra("test_web_view_proxy_ret");
            }
        }
    }

}
