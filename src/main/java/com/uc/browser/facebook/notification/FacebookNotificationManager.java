package com.uc.browser.facebook.notification;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;

import com.uc.base.push.gcm.GcmHelper;
import com.uc.browser.facebook.notification.view.FacebookNoteLayout;
import com.uc.browser.facebook.notification.view.OnFacebookNoteLayoutListener;
import com.uc.browser1042.handler400.R;

import unnamed.AppContext;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NetworkInfo;
import unnamed.ViewUtils;

/**
 * Facebook notifications at start: takes the fb_* config keys into FacebookPushManager's prefs
 * and the lock-screen flags, picks up the signed-in user from the mobile site's cookie and starts
 * push registration. It shows the push settings screen (the menu's push item) and keeps its
 * status line in step with the registration.
 */
public class FacebookNotificationManager extends AppContext implements FacebookPushListener,
        OnFacebookNoteLayoutListener {

    private static FacebookNotificationManager instance;
    private FacebookNoteLayout noteLayout;

    public FacebookNotificationManager() {
        instance = this;
        registerMessage(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS);
        FacebookPushManager manager = FacebookPushManager.getInstance();
        manager.setListener(this);
        if (readLogin(manager) && context != null) {
            manager.checkAndRegister(context);
        }
    }

    public static FacebookNotificationManager getInstance() {
        return instance;
    }

    /**
     * Applies one fb_* config value; false for a key that is not a notification key, so the
     * caller goes on with its own checks.
     */
    public boolean handleConfig(String key, String value) {
        FacebookPushManager manager = FacebookPushManager.getInstance();
        if ("fb_noti_on".equals(key)) {
            manager.setPrefBool(key, isOn(value));
            if (isOn(value)) {
                manager.setPushAvailable();
            }
        } else if ("fb_noti_sys".equals(key) || "fb_gcm_t".equals(key)) {
            manager.setPrefBool(key, isOn(value));
        } else if ("fb_client_t".equals(key) || "fb_push_url".equals(key) || "fb_push_reg_url".equals(key)
                || "fb_push_unreg_url".equals(key) || "fb_default_url".equals(key)) {
            manager.setPref(key, value);
        } else if ("fb_noti_title".equals(key)) {
            manager.setTitle(value);
        } else if ("fb_lock_push".equals(key)) {
            FacebookNotificationConfig.screenLockPushAvailable = isOn(value);
        } else if ("fb_lock_light".equals(key)) {
            FacebookNotificationConfig.screenLockLightAvailable = isOn(value);
        } else if ("fb_lock_secret".equals(key)) {
            FacebookNotificationConfig.secretModeAvailable = isOn(value);
        } else {
            return false;
        }
        return true;
    }

    private static boolean isOn(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Stores the mobile site's cookie and its c_user (the signed-in user's id); true when a user
     * is signed in.
     */
    static boolean readLogin(FacebookPushManager manager) {
        String cookie = null;
        try {
            cookie = CookieManager.getInstance().getCookie(FacebookPushManager.MBAISC_API_URL);
        } catch (Exception e) {
        }
        if (cookie == null) {
            return false;
        }
        String[] parts = cookie.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.startsWith("c_user=")) {
                String user = part.substring("c_user=".length());
                if (FacebookPushManager.isUsableCookie(user)) {
                    manager.setCookie(cookie);
                    manager.setCUser(user);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != MessageIds.MSG_FACEBOOK_PUSH_SETTINGS)
            return;
        if (msg.obj instanceof RegisterState) {
            if (noteLayout != null)
                noteLayout.updateState((RegisterState) msg.obj);
        } else {
            if (noteLayout == null) {
                noteLayout = (FacebookNoteLayout) LayoutInflater.from(context).inflate(R.layout.facebook_note_layout, null);
                noteLayout.setOnFacebookNoteLayoutListener(this);
            }
            ViewUtils.removeFromParent(noteLayout);
            viewManager.showView(noteLayout, AnimationUtils.loadAnimation(context, R.anim.fade_in_settingview));
            noteLayout.updateState(currentState());
        }
    }

    /** The status of the registration as it stands when the screen opens. */
    private static RegisterState currentState() {
        FacebookPushManager manager = FacebookPushManager.getInstance();
        if (!GcmHelper.isGcmAvailable(context))
            return RegisterState.StateGCMUnavailable;
        if (manager.isRegFb() && manager.isPushEnabled())
            return RegisterState.StateRegistSuccess;
        if (!NetworkInfo.isConnected())
            return RegisterState.StateNetWorkUnvailable;
        if (manager.state == PushState.REGISTERING)
            return RegisterState.StateRegisting;
        return RegisterState.StateDefault;
    }

    /** The screen's back key and its title bar close it. */
    public boolean onBackKeyPressed() {
        if (noteLayout == null || noteLayout.getParent() == null)
            return false;
        viewManager.removeView(noteLayout, AnimationUtils.loadAnimation(context, R.anim.fade_out_settingview));
        return true;
    }

    /** The first commit gives the "adjust type" link no action. */
    public void onAdjustTypeClicked() {
    }

    // Registration events come on the push threads; the screen is updated on the bus.

    public void onNetworkUnavailable() {
        MessageBus.post(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS, RegisterState.StateNetWorkUnvailable);
    }

    public void onTokenChanged() {
        MessageBus.post(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS, RegisterState.StateRegisting);
    }

    public void onDisabled() {
        MessageBus.post(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS, RegisterState.StateGCMRegisterError);
    }

    public void onRegistrationSuccess() {
        MessageBus.post(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS, RegisterState.StateRegistSuccess);
    }

    public void onRegistrationFailed() {
        MessageBus.post(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS, RegisterState.StateRegistError);
    }
}
