/*
 * Runs Facebook push on the device. It decides when to register for pushes, runs the network
 * registration and GCM token upload on background threads, and turns incoming push intents into
 * system notifications and lock-screen entries. One lazily created instance holds a state field
 * that setState moves between idle, registering and unregistering. Each move can start a callback
 * on a new thread and takes or releases a wake lock. The tasks call back into registerPushUrl,
 * unregisterPushUrl and postPushToken, which share checkResponse to judge replies and record error
 * codes. The cookie, c_user and flags such as reg_fb and send_gt live in FacebookPrefs, which both
 * the manager and its tasks read and write.
 */
package com.uc.browser.facebook.notification;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.uc.base.push.gcm.GcmHelper;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.facebook.notification.screenlock.FacebookScreenLockItem;
import com.uc.browser.facebook.notification.screenlock.FacebookScreenLockPushActivity;
import com.uc.browser.facebook.notification.screenlock.ScreenLockManager;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;
import com.uc.util.UrlInfo;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AndroidUtil;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.NetworkInfo;
import unnamed.ReportState;
import unnamed.Settings3;
import unnamed.StatCollector;

/**
 * Facebook Push Manager.
 */
public class FacebookPushManager {

    /**
	 * mbasic notification push HTTP response data signature
	 */
    private static final String MBAISC_HEAADER_SIGNATURE = "for (;;);";
    /** Mobile-site host of the signed follow-up requests; a setting, so runs can use a stand-in. */
    public static String MBAISC_API_URL = "https://m.facebook.com";
    /** Graph API host the client token is posted to; a setting like MBAISC_API_URL. */
    public static String GRAPH_API_URL = "https://graph.facebook.com";
    /**
     * The app id appears twice: as the first half of every access_token value ("appid|client
     * token") and as the path segment of the Graph API token URL.
     */
    private static final String FB_APPID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Created on the first getInstance call.
     */
    private static FacebookPushManager instance = null;

    /**
     * The class object is the monitor that guards wakeLock, both when it is acquired and when it
     * is released.
     */
    private static final Object lock = FacebookPushManager.class;

    /**
     * Held while registering or unregistering, and released when setState moves to IDLE.
     */
    private PowerManager.WakeLock wakeLock;

    FacebookPushListener listener;

    /**
     * Holds one of the PushState values. RegisterTask and UnregisterTask read it to decide whether
     * their result still applies.
     */
    int state = PushState.IDLE;

    /**
     * Push ids already handled. They are kept only in memory, so duplicates are dropped only for
     * the life of this instance.
     */
    private List handledIds = new ArrayList();

    /**
     * Shared by every HttpClient this class creates.
     */
    private HttpRequestRetryHandler retryHandler = new unnamed.HttpRetryHandler();

    /**
     * Package-visible so the tasks can write reg_fb and send_gt directly.
     */
    FacebookPrefs prefs = new FacebookPrefs();

    private FacebookPushManager() {
    }

    public static FacebookPushManager getInstance() {
        if (instance == null) {
            instance = new FacebookPushManager();
        }
        return instance;
    }
    
    public final void setListener(FacebookPushListener listener) {
        this.listener = listener;
    }
    
    /**
	 * 渲染完成后Facebook的js会删cookie(explicetly delete)
	 * 这时的cookie也可能包含c_user, 应予忽略
	 */
    public static boolean isUsableCookie(String cookie) {
        // For example, a value containing "deleted" holds "delete" and counts as unusable.
        return !StringSplitter.isEmpty(cookie) && !cookie.contains("delete");
    }
    
    public final int getInstallLoginPopupTimes() {
        // A missing or non-numeric count reads as 0.
        return prefs.getInt("show_install_and_login_gp_popupview_times");
    }
    
    public final void resetInstallGpPopupDay() {
        // Stored as the text "0".
        prefs.setString("show_install_gp_popupview_day", String.valueOf(0));
    }
    
    public final boolean hasShownGuide() {
        return prefs.getBool("have_show_facebook_push_guide_layout");
    }
    
    public final void markGuideShown() {
        prefs.setBool("have_show_facebook_push_guide_layout", true);
    }
    
    public final boolean isPushAvailable() {
        return prefs.getBool("facebook_push_available");
    }
    
    public final void setPushAvailable() {
        prefs.setBool("facebook_push_available", true);
    }
    
    public final String getCUser() {
        return prefs.getString("c_user");
    }
    
    public final void setCUser(String str) {
        prefs.setString("c_user", str);
    }
    
    public final String getCookie() {
        return prefs.getString("cookie");
    }
    
    public final void setCookie(String str) {
        prefs.setString("cookie", str);
    }
    
    public final boolean isInit() {
        return prefs.getBool("init");
    }
    
    public final void markInit() {
        prefs.setBool("init", true);
    }
    
    public final boolean isPushEnabled() {
        return prefs.getBool("push_enabled");
    }
    
    public final void setPushEnabled(boolean bool) {
        prefs.setBool("push_enabled", bool);
    }
    
    public final boolean isMessageEnabled() {
        return prefs.getBool("message_enabled");
    }
    
    public final void setMessageEnabled(boolean bool) {
        prefs.setBool("message_enabled", bool);
    }
    
    public final boolean isNotificationEnabled() {
        return prefs.getBool("notification_enabled");
    }
    
    public final void setNotificationEnabled(boolean bool) {
        prefs.setBool("notification_enabled", bool);
    }
    
    public final boolean isAlertEnabled() {
        return prefs.getBool("alert_enabled");
    }
    
    public final void setAlertEnabled(boolean bool) {
        prefs.setBool("alert_enabled", bool);
    }

    private static String getDeviceId() {
        // Gives "" when Settings3 has no instance. checkAndRegister records that case as the _rdn
        // event.
        return Settings3.getInstance() != null ? Settings3.getInstance().getDeviceId() : "";
    }
    
    public final void setLocale(String str) {
        prefs.setString("locale", str);
    }
    
    private static String getUserAgent() {
        return DeviceInfo.buildAgent("https://mbasic.facebook.com", DeviceInfo.getDefaultAgent());
    }

    public final void setTitle(String str) {
        prefs.setString("title", str);
    }
    
    public final void setLastLaunchByFb(int code) {
        // The key is spelled as stored, and getLastLaunchByFb reads the same spelling, so both
        // must change together.
        prefs.setString("last_luncH_by_fb", String.valueOf(code));
    }
    
    public final int getLastLaunchByFb() {
        return prefs.getInt("last_luncH_by_fb");
    }
    
    public final String getPref(String key) {
        return prefs.getString(key);
    }
    
    public final boolean hasPref(String key) {
        // Reads the value as a boolean, so this is true only when the stored text is "true", not
        // merely when the key exists.
        return prefs.getBool(key);
    }
    
    public final void setPref(String key, String value) {
        prefs.setString(key, value);
    }
    
    public final void setPrefBool(String key, boolean bool) {
        prefs.setBool(key, bool);
    }
    
    final boolean isSendGt() {
        return prefs.getBool("send_gt");
    }
    
    public final boolean isRegFb() {
        return prefs.getBool("reg_fb");
    }
    
    /**
     * Checks run in this order: online, a context is given, not already registering, fb_noti_on
     * set, and a usable c_user stored. Any failed check returns before anything is scheduled.
     */
    public final void checkAndRegister(Context context) {
        // When offline, the listener is told and push is switched off, but both happen only if a
        // listener is set.
        if (!NetworkInfo.isConnected()) {
            if (listener != null) {
                listener.onNetworkUnavailable();
                setPushEnabled(false);
            }

            return;
        }
        if (context == null) {
            return;
        }
        // While already registering, setState would ignore the same state anyway. Returning here
        // also avoids scheduling the service a second time.
        if (state == PushState.REGISTERING) {
            return;
        }
        if (!hasPref("fb_noti_on")) {
            return;
        }
        if (!isUsableCookie(getCUser())) {
            return;
        }

        // Schedules FacebookPushGCMService for 5 minutes (300,000 ms) ahead, before either branch
        // below.
        FacebookPushGCMService.schedule(context, 5 * 60 * 1000, false);
        // If a GCM token exists, RegisterTask starts at once. If not, GcmRegisterCallback asks for
        // one by broadcast and leaves the state at REGISTERING, so onTokenRefreshed later runs
        // RegisterTask directly.
        boolean hasToken = GcmHelper.checkGcmDevice(context);
        if (hasToken) {
            acquireWakeLock(context);
            // The token is uploaded only once per token: SendTokenTask sets send_gt on success,
            // and onTokenRefreshed clears it for a new token.
            if (!isSendGt() && hasPref("fb_gcm_t")) {
                runAsync(new SendTokenTask(this), context);
            }

            RegisterTask registerTask = new RegisterTask(this, getCookie());
            setState(PushState.REGISTERING, context, registerTask);
        } else {
            // send register token intent
            setState(
                    PushState.REGISTERING, 
                    context, 
                    new GcmRegisterCallback(this));
        }

        // Records _rgc when a token exists and _rug when it does not, plus _rdn when the device id
        // is empty.
        final boolean bool = !StringSplitter.isEmpty(getDeviceId());
        if (hasToken) {
            AppState.recordEvent("_rgc");
        } else {
            AppState.recordEvent("_rug");
        }
        if (!bool) {
            AppState.recordEvent("_rdn");
        }
    }
    
    /**
     * Acts only when reg_fb is set. It clears the flag first, so handlePushIntent rejects pushes
     * until a new registration sets it again, and it removes both notification ids.
     */
    public final void refreshRegistration(Context context) {
        if (context == null) {
            return;
        }
        if (isRegFb()) {
            clearRegFb();
            cancelNotifications(context);
            // Server unregistration needs the cookie, so without a usable c_user only the local
            // flag and notifications are cleared.
            if (isUsableCookie(getCUser())) {
                acquireWakeLock(context);
                UnregisterTask task = new UnregisterTask(this, getCookie());
                setState(PushState.UNREGISTERING, context, task);
            }
        }
    }
    
    public final void clearRegFb() {
        prefs.setBool("reg_fb", false);
    }

    /**
     * Moving to the state already held does nothing, not even running the callback. This is why
     * onTokenRefreshed calls runCallback itself while registering.
     */
    void setState(int nextState, Context context, PushCallback callback) {
        if (state == nextState) {
            return;
        }
        state = nextState;
        if (callback != null) {
            // The callback's thread starts before the wake lock below is taken.
            runAsync(callback, context);
        }
        switch (state) {
        case PushState.IDLE:
            synchronized (lock) {
                AndroidUtil.releaseWakeLock(wakeLock);
            }
            break;
        case PushState.REGISTERING:
        case PushState.UNREGISTERING:
            acquireWakeLock(context);
            break;
        }
    }

    private static void runAsync(PushCallback callback, Context context) {
        // Only the application context goes to the thread, so it holds no reference to the
        // caller's own context.
        final Context appContext = context.getApplicationContext();
        Thread runnable = new Thread(new CallbackRunnable(callback, appContext));
        runnable.start();
    }
    
    /**
     * Runs the callback on the calling thread. A null callback or context is ignored.
     */
    static void runCallback(PushCallback callback, Context context) {
        if (callback != null && context != null) {
            callback.execute(context);
        }
    }

    /**
     * 发送客户端GCM token。
     * curl -F access_token="$client_token" -F token="gltoken" 
     *         -F device_id="uuid" -F push_url="callback-url" graph.facebook.com/$FB_APPID/nonuserpushtokens
     * @return true if the token was accepted
     */
    boolean postPushToken(Context context, ReportState stateReporter) {
        // Form fields: access_token built from the app id and the fb_client_t pref, the device id,
        // the stored locale, the GCM registration id, and the fb_push_url pref.
        List list = new ArrayList();
        list.add(new BasicNameValuePair("access_token", FB_APPID + "|" + 
                getPref("fb_client_t")));
        list.add(new BasicNameValuePair("device_id", getDeviceId()));
        list.add(new BasicNameValuePair("locale", prefs.getString("locale")));
        list.add(new BasicNameValuePair("token", com.google.android.gcm.AppUtils.getRegistrationId(context)));
        list.add(new BasicNameValuePair("push_url", getPref("fb_push_url")));

        // The app id fills the %s path segment after GRAPH_API_URL.
        String url = String.format(GRAPH_API_URL + "/%s/nonuserpushtokens", FB_APPID);
        
        HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(retryHandler);
        HttpRequestBase post = com.google.android.gcm.AppUtils.createPost(url, list);
        HttpResponse response = com.google.android.gcm.AppUtils.execute(client, post, stateReporter);
        boolean retVal = checkResponse(response, stateReporter);
        // The client is shut down only after checkResponse has read the body.
        com.google.android.gcm.AppUtils.shutdown(client);
        return retVal;
    }

    /**
     * @param cookie mobile web cookie
     * @param token gcm push token
     */
    boolean registerPushUrl(String cookie, String token, ReportState stateReporter) {
        // Without a cookie, no request is sent and the result is false.
        if (StringSplitter.isEmpty(cookie)) {
            return false;
        }

        List list = new ArrayList();
        list.add(new BasicNameValuePair("access_token", FB_APPID + "|" + 
                getPref("fb_client_t")));
        list.add(new BasicNameValuePair("push_token", token));
        list.add(new BasicNameValuePair("device_id", getDeviceId()));
        list.add(new BasicNameValuePair("push_url", getPref("fb_push_url")));
        // Sends a GET to the URL stored in fb_push_reg_url, carrying the mobile web cookie and the
        // mbasic user agent.
        HttpRequestBase request = 
                com.google.android.gcm.AppUtils.createGet(getPref("fb_push_reg_url"), list);
        request.setHeader("Cookie", cookie);
        request.setHeader("User-Agent", getUserAgent());
        HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(retryHandler);
        HttpResponse response = com.google.android.gcm.AppUtils.execute(client, request, stateReporter);
        boolean retVal = false;
        // Success takes two steps. This reply must pass checkResponse and carry an X-FB-Signed-URL
        // header. That header's path is appended to MBAISC_API_URL and fetched with the same
        // client and cookie, and only the second reply decides the result.
        if (checkResponse(response, stateReporter)) {
            String signedPushURL = null;
            Header header = response.getFirstHeader("X-FB-Signed-URL");
            if (header != null) {
                signedPushURL = header.getValue();
                // The reporter's resetBase is called before the follow-up request. The client is
                // shut down on both return paths.
                stateReporter.resetBase();
                retVal = followSignedUrl(client, MBAISC_API_URL + signedPushURL, 
                        cookie, stateReporter);
                com.google.android.gcm.AppUtils.shutdown(client);
                return retVal;
            } else {
                // Code 6 means the first reply succeeded but carried no signed URL.
                stateReporter.addCode(6);
            }
        }
        com.google.android.gcm.AppUtils.shutdown(client);
        return retVal;
    }

    /**
     * @param cookie mobile web cookie
     * @param token gcm push token
     */
    boolean unregisterPushUrl(String cookie, String token, ReportState stateReporter) {
        if (StringSplitter.isEmpty(cookie)) {
            return false;
        }
        // Sends only access_token and push_token, while registration also sends the device id and
        // push URL.
        List list = new ArrayList();
        list.add(new BasicNameValuePair("access_token", 
                FB_APPID + "|" + getPref("fb_client_t")));
        list.add(new BasicNameValuePair("push_token", token));
        HttpRequestBase request = 
                com.google.android.gcm.AppUtils.createGet(getPref("fb_push_unreg_url"), list);
        request.setHeader("Cookie", cookie);
        request.setHeader("User-Agent", getUserAgent());
        HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(retryHandler);
        HttpResponse response = com.google.android.gcm.AppUtils.execute(client, request, stateReporter);
        boolean ret = false;
        if (checkResponse(response, stateReporter)) {
            String signedPushURL = null;
            Header header = response.getFirstHeader("X-FB-Signed-URL");
            // A missing signed URL leaves the result false without adding a code.
            if (header != null) {
                signedPushURL = header.getValue();
                stateReporter.resetBase();
                ret = followSignedUrl(client, MBAISC_API_URL + signedPushURL, 
                        cookie, stateReporter);
                com.google.android.gcm.AppUtils.shutdown(client);
                return ret;
            }
        }
        com.google.android.gcm.AppUtils.shutdown(client);
        return ret;
    }

	/**
	 * {
	 * 	"success" : true    // boolean
	 * }
	 */
    private static boolean checkResponse(HttpResponse response, ReportState stateReporter) {
        // Codes recorded: 1 for no response, 2 for a status other than 200, 3 for an empty body, 4
        // for a body that fails to parse or lacks "success", and 5 for "success" false, with the
        // reply's message kept.
        boolean isOK = response != null && 
                	response.getStatusLine().getStatusCode() == 200;
        if (isOK) {
            String result = com.google.android.gcm.AppUtils.readBody(response, stateReporter);
            if (!StringSplitter.isEmpty(result)) {
                try {
                    // Removes every "for (;;);" occurrence, so a body such as for
                    // (;;);{"success":true} parses as {"success":true}.
                    result = result.replace(MBAISC_HEAADER_SIGNATURE, "");
                    JSONObject job = new JSONObject(result);
                    // getBoolean throws when "success" is missing, and the catch below turns that
                    // into code 4.
                    isOK = job.getBoolean("success");
                    if (!isOK) {
                    	stateReporter.addCode(5);
						stateReporter.setErrorMessage(
								job.optString("message"));
                    }
                } catch (Exception e) {
                    isOK = false;
    				stateReporter.addCode(4);
    				stateReporter.setErrorType(e);
                }
            } else {
            	isOK = false;
            	stateReporter.addCode(3);
            }
        } else {
        	if (response == null) {
        		stateReporter.addCode(1);
        	} else {
        		stateReporter.addCode(2);
        	}
            isOK = false;
        }
        return isOK;
    }
    
    private static boolean followSignedUrl(HttpClient client, String url, 
            String cookie, ReportState reporter) {
        boolean ret;
        // The follow-up GET has no query parameters. The client is not closed here; callers shut
        // it down.
        HttpRequestBase httpGet = com.google.android.gcm.AppUtils.createGet(url, (List)null);
        httpGet.setHeader("Cookie", cookie);
		httpGet.setHeader("User-Agent", getUserAgent());
        HttpResponse reHttpResponse = com.google.android.gcm.AppUtils.execute(client, httpGet, reporter);
        ret = checkResponse(reHttpResponse, reporter);

        return ret;
    }
    
    /**
     * Posts a notification that opens the browser on url. Returns false for a null context or
     * alert, or when the notification service cannot be fetched.
     */
    private boolean showNotification(Context context, String alert, String url, 
            String type, int notificationId) {
        boolean flag = false;
        if (context == null) {
            return false;
        }
        
        if (null != alert) {
            NotificationManager nm;
            try {
                flag = false;
                nm = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            } catch (Exception e1) {
                return flag;
            }
                
            // The explicit component and package keep the intent inside this app.
            Intent notificationIntent = new Intent(context, 
                    ActivityBrowser.class);
            notificationIntent.setPackage(context.getPackageName());
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Attach the action to the intent to prevent all Intents to 
            // match.
            notificationIntent.setAction("com.uc.browser.intent.action."+
                    "LOADURL");
            
            // Attach the data to the intent so that it is only matched by 
            // notifications for the URL.
            if (!TextUtils.isEmpty(url)) {
                // A url that fails to parse leaves the intent without data, but the "url" extra
                // still carries it.
                try {
                    Uri data = Uri.parse(url);
                    notificationIntent.setData(data);
                } catch (Exception e) {
                }
            }
            
            notificationIntent.putExtra("tp", 
                    "UCM_OPEN_FB_NOTIF_URL");
            notificationIntent.putExtra("policy", 
                    "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
            notificationIntent.putExtra("url", url);
            notificationIntent.putExtra("msg_t", type);
            notificationIntent.putExtra("type_push", 1);
            // The request code is the notification id, combined with FLAG_UPDATE_CURRENT. So a new
            // push of the same kind reuses the pending intent and replaces its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, notificationId, 
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT); 
            NotificationBuilder builder = 
                    new NotificationBuilder(context);
            builder
            .setSmallIcon(R.drawable.fb_notif_ticker_icon)
            .setLargeIcon(R.drawable.fb_notif_large_icon)
            .setTipIcon(R.drawable.notification_small_icon)
            .setTicker(alert)
            .setEnableContentTextShowMoreInfo(true)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentTitle(
                    FacebookPushManager.getInstance().prefs.getString("title"))
            .setContentText(alert)
            .setContentIntent(contentIntent);

            // With alerts off, sound, vibration and lights are cleared. setDefaults(0) must come
            // after the setDefaults(DEFAULT_ALL) above to undo it.
            if (!isAlertEnabled()) {
                builder.setSound(null);
                builder.setVibrate(null);
                builder.setLights(0, 0, 0);
                builder.setDefaults(0);
            }
            try {
                flag = true;
				// SDK levels below 5 use the untagged notify. Others use the
				// GCM_FacebookPushManager tag, which cancelNotifications must match.
				if (Build.VERSION.SDK_INT < 5) {
					nm.notify(notificationId, builder.build());
				} else {
					nm.notify("GCM_FacebookPushManager", notificationId, builder.build());
				}
                flag = true;
            } catch (Exception e) {

            }
        }
        return flag;
    }

    /**
     * Removes both fixed ids, 1192227 for messages and 1192228 for everything else, using the same
     * tag rule as posting.
     */
    public static void cancelNotifications(Context context) {
        if (context == null) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT < 5) {
				nm.cancel(1192227);
				nm.cancel(1192228);
			} else {
				nm.cancel("GCM_FacebookPushManager", 1192227);
				nm.cancel("GCM_FacebookPushManager", 1192228);
			}
        } catch (Exception e) {
        }
    }

    public final void handlePushIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final String cUser = getCUser();
        final boolean isUserLogin = isUsableCookie(cUser);
        AppState.recordEvent("_msg");
        if (!isUserLogin) {
            AppState.recordEvent("_mlo");
        }
        // When push is off, disabled or not registered, the arrival is recorded and
        // refreshRegistration unregisters if reg_fb is still set.
        if (!hasPref("fb_noti_on") || !isPushEnabled() || !isRegFb()) {
            AppState.recordEvent("_msc");
            refreshRegistration(context);
            return;
        }

        final String notiJSON = intent.getStringExtra("notification");
        if (StringSplitter.isEmpty(notiJSON)) {
            AppState.recordEvent("_mem");
            return;
        }

        String targetUID = null;
        String msgT = null;
        String alertStr = null;
        String url = null;
        String pushId = null;

        // optString gives "" for missing fields. If parsing fails, the fields stay null and the
        // check below returns with _mnc.
        try {
            JSONObject json = new JSONObject(notiJSON);
            targetUID = json.optString("target_uid");
            msgT = json.optString("type");
            alertStr = json.optString("message");
            url = json.optString("href");
            pushId = json.optString("PushNotifID");
        } catch (Exception e) {
            AppState.recordEvent("_mpe");
        }
        
        // message, type and PushNotifID are required. target_uid and href may be empty.
        if (StringSplitter.isEmpty(alertStr) || StringSplitter.isEmpty(msgT) || StringSplitter.isEmpty(pushId)) {
            AppState.recordEvent("_mnc");
            return;
        }
        // Duplicates are found by PushNotifID. An id is added only after all the checks below
        // pass, so a dropped push is not remembered.
        if (handledIds.contains(pushId)) {
            AppState.recordEvent("_mdu");
            return;
        }
        
        StatCollector.recordSample("fb_type_" + msgT);
        // System messages skip the login and target checks. They still need fb_noti_sys, and are
        // dropped when href ends in ".apk".
        if ("system_msg_uc".equals(msgT)) {
            AppState.recordEvent("_msy");
            if (!hasPref("fb_noti_sys")) {
                return;
            }
            // 如果系统消息点击了更新跳转链接为.apk，则丢弃掉
            if (!StringSplitter.isEmpty(url) && (url.endsWith(".apk"))) {
                return;
            }
        } else {
            if (!isUserLogin) {
                refreshRegistration(context);
                return;
            }
            // A push for another account drops this registration and starts a new one for the
            // stored c_user.
            if (!cUser.equals(targetUID)) {
                AppState.recordEvent("_mum");
                refreshRegistration(context);
                checkAndRegister(context);
                return;
            }
        }

        // url换为fb_default_url下的同一路径
        String path = extractPath(url);
        url = getPref("fb_default_url") + path;

        // 添加到锁屏数据
        FacebookScreenLockItem item = new FacebookScreenLockItem();
        item.setTargetUid(targetUID);
        item.setType(msgT);
        item.setMessage(alertStr);
        item.setHref(url);
        item.setPushNotifId(pushId);
        item.setTime(System.currentTimeMillis());

        // A lock-screen entry needs the config flag, the platform pref and an SDK below 21. Even
        // then it is shown only while the keyguard is active or the lock-screen activity is
        // already on top.
        boolean isScreenLockOpen = FacebookNotificationConfig.screenLockPushAvailable;
        if (!isScreenLockOpen) {
            // 加埋点
            StatCollector.recordSample("fb_lock_clo");
        } else {
            boolean isScreenLockPush = PlatformPrefs.getFbScreenlockPush();
            if (!isScreenLockPush) {
                // 加埋点
                StatCollector.recordSample("fb_lock_clo");
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    // 如果没有锁屏，且锁屏推送页面未打开，则不显示锁屏页面
                    KeyguardManager km = (KeyguardManager)context.getSystemService(
                            Context.KEYGUARD_SERVICE);
                    boolean isLocking = km.inKeyguardRestrictedInputMode();
                    boolean isOpenPush = AndroidUtil.isTopActivity(context, 
                            "FacebookScreenLockPushActivity");
                    if (!isLocking && !isOpenPush) {
                        // 加埋点
                        StatCollector.recordSample("fb_lock_un");
                    } else {
                        ScreenLockManager manager = 
                                ScreenLockManager.getInstance();
                        // "msg" items count toward unread messages and every other type toward
                        // notifications. save() stores the counts before the activity starts.
                        if ("msg".equals(item.getType())) {
                            manager.setUnreadMsgCount(
                                    manager.getUnreadMsgCount() + 1);
                            manager.setPushMessage(item);
                        } else {
                            manager.setUnreadNotificationCount(
                                    manager.getUnreadNotificationCount() + 1);
                            manager.setNotificationMessage(item);
                        }
                        manager.save();
                        
                        // 显示锁屏
                        Intent i = new Intent(context, 
                                FacebookScreenLockPushActivity.class);
                        // NEW_TASK is required because the context here need not be an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            }
        }

        // The id is marked handled even when the user has turned that kind of notification off.
        handledIds.add(pushId);
        boolean isMsgType = "msg".equals(msgT);
        // The "msg" type follows message_enabled; every other type follows notification_enabled.
        boolean isReceivePush = isMsgType ? isMessageEnabled() : isNotificationEnabled();

        // With fixed ids, only the latest message and the latest other notification stay shown.
        int notificationId = isMsgType ? 1192227 : 1192228;
        if (isReceivePush) {
            showNotification(context, alertStr, url, msgT, notificationId);
            StatCollector.recordSample("fb_num");
            if (isMsgType) {
                StatCollector.recordSample("fb_msg_r");
            } else {
                StatCollector.recordSample("fb_other_r");
            }
            if (isMsgType) {
                AppState.recordEvent("_mmsg");
            } else {
                AppState.recordEvent("_mot");
            }
        }
    }

    /**
     * Returns the part of url after the host. If UrlInfo rejects url or throws, url is returned
     * unchanged, and an empty url gives "".
     */
    private static String extractPath(String url) {
        if (StringSplitter.isEmpty(url)) {
            url = "";
        } else {
            UrlInfo uri = null;
            try {
                uri = new UrlInfo(url);
            } catch (Exception e) {
                
            }
            if (uri != null && uri.isValid()) {
                int startIndex = url.indexOf("://");
                if (startIndex > 0) {
                    startIndex += 3;
                    startIndex = url.indexOf('/', startIndex + 1);
                    if (startIndex < 0) {
                        url = "";
                    }
                } else {
                    startIndex = url.indexOf('/');
                }
                // Without "://", the first '/' starts the path. A '/' at index 0 leaves url whole.
                if (startIndex > 0) {
                    url = url.substring(startIndex);
                }
            }
        }
        return url;
    }
    
    /**
     * Acts only when the token differs from the stored one.
     */
    public final void onTokenRefreshed(Context context, String gcmToken) {
        final boolean isNewToken = !StringSplitter.isEqual(gcmToken, prefs.getString("token"));
        if (isNewToken) {
            // Clearing reg_fb and send_gt makes both registration and token upload run again for
            // the new token.
            clearRegFb();
            prefs.setString("token", gcmToken);
            prefs.setBool("send_gt", false);
            
            if (listener != null) {
                listener.onTokenChanged();
            }

            runAsync(new SendTokenTask(this), context);

            // While registering, setState would ignore the same state, so RegisterTask runs on
            // this thread. While unregistering, nothing more starts.
            if (state == PushState.REGISTERING) {
                runCallback(new RegisterTask(this, getCookie()), context);
            } else if (state == PushState.IDLE) {
                checkAndRegister(context);
            }
        }
    }
    
    /**
     * Forces the state to idle only from registering, which releases the wake lock. An
     * unregistration already running is left alone.
     */
    public final void onDisable(Context context) {
        if (listener != null) {
            listener.onDisabled();
        }
        final boolean isWaiting = PushState.REGISTERING == state;
        final boolean isOnline = NetworkInfo.isConnected();
        if (isWaiting) {
            setState(PushState.IDLE, context, null);
        }
        AppState.recordEvent("_rge");
        if (!isOnline) {
            AppState.recordEvent("_gne");
        }
    }
    
    /**
     * Stores a null token, clears reg_fb, and asks for a new GCM token by broadcast on the calling
     * thread.
     */
    public final void clearToken(Context context) {
        prefs.setString("token", null);
        clearRegFb();
        runCallback(new GcmRegisterCallback(this), context);
        AppState.recordEvent("_ugs");
    }

    /**
     * The current lock is passed in so the helper can reuse it.
     */
    private void acquireWakeLock(Context context) {
        synchronized (lock) {
            wakeLock = AndroidUtil.acquireWakeLock(
                    context, wakeLock, "FB_PUSH", false);
        }
    }

    /**
     * 临时性失败后重新开始注册流程。
     */
    public final void scheduleRetry(Context context, long delayInMs) {
        // When GCM is unavailable, nothing is scheduled.
        if (!GcmHelper.isGcmAvailable(context)) {
            return;
        }
        // The delay is clamped to 5 minutes to 12 hours, then doubled when scheduled. For example,
        // 60,000 ms becomes 300,000 and is scheduled as 600,000, and 24 hours becomes 12 hours and
        // is scheduled as 24.
        delayInMs = Math.max(delayInMs, 1000L * 60 * 5);
        delayInMs = Math.min(delayInMs, 1000L * 60 * 60 * 12);
        final boolean isInstalled = GcmHelper.checkGcmDevice(context);
        // Without a GCM token, a new token is requested. With a token, registration is retried
        // only if reg_fb is false, push is on and the c_user is usable; otherwise nothing is
        // scheduled.
        if (!isInstalled) {
            FacebookPushGCMService.schedule(context, delayInMs << 1, true);
            if (NetworkInfo.isConnected()) {
                runCallback(new GcmRegisterCallback(this), context);
            }
        } else if (!isRegFb() && hasPref("fb_noti_on") && isUsableCookie(getCUser())) {
            FacebookPushGCMService.schedule(context, delayInMs << 1, true);
            if (NetworkInfo.isConnected()) {
                checkAndRegister(context);
            }
        }
    }
}
