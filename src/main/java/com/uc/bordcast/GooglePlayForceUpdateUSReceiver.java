/*
 * Singleton receiver registered at runtime for one custom action. When that action arrives,
 * BrowserController exists and PlatformPrefs.getIsSaved returns 2, it copies the saved channel
 * into ChannelConfig in raw and normalized form. It then asks UsDataManager for an update, passing
 * itself as the listener. Its listener callbacks are empty, so the update's progress and result
 * are not acted on here.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;

import unnamed.CacheListener;
import unnamed.ChannelConfig;
import unnamed.StringUtil;
import unnamed.UsDataManager;

public class GooglePlayForceUpdateUSReceiver extends BroadcastReceiver implements CacheListener {

    private static GooglePlayForceUpdateUSReceiver instance = null;
    private IntentFilter filter = null;
    private Context context = null;

    private GooglePlayForceUpdateUSReceiver() {
        filter = new IntentFilter();
        filter.addAction("com.uc.googleplay\u3002updateus");
    }

    /**
     * Lazy and unsynchronized; the first caller creates the single instance.
     */
    public static GooglePlayForceUpdateUSReceiver getInstance() {
        if (null == instance)
            instance = new GooglePlayForceUpdateUSReceiver();
        return instance;
    }

    /**
     * The context is kept so unregister can use it later; registration errors are swallowed.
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
            // Called before register, context is null and the resulting exception is caught.
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context cxt, Intent intent) {
        BrowserController browser = BrowserController.getInstance();
        if (null != intent && null != browser) {
            String action = intent.getAction();
            if ("com.uc.googleplay\u3002updateus".equals(action) &&
                2 == PlatformPrefs.getIsSaved(cxt)) {
                String channel = PlatformPrefs.getChannel(cxt);
                // The raw channel is stored before its normalized form is derived from the same
                // value.
                ChannelConfig.channel = channel;
                ChannelConfig.normalizedChannel = StringUtil.normalize(channel);
                UsDataManager us = UsDataManager.getInstance();
                us.tryUpdate(true, true, this);
            }
        }
    }

    /**
     * Status, event and completion callbacks are ignored.
     */
    @Override
    public final void onStatus(int status) {
    }

    @Override
    public final void onEvent(int event, Object data) {
    }

    @Override
    public final void onComplete() {
    }

}
