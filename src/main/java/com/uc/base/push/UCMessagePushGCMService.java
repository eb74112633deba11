/*
 * Push-service side of the pipeline: keeps the device's push token registered with a server and
 * hands incoming payloads to PushNotifier. onRegistered stores a new token, its time and a sent
 * flag in shared preferences, then posts them through register, buildRequestBody and postToken. A
 * failed post schedules an alarm, and onAlarm retries with a growing delay while the sent flag
 * stays false. All preference keys share one prefix, so readPref, savePref, savePrefBoolean and
 * the direct lookup in onAlarm must agree on it.
 */
package com.uc.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.uc.base.push.gcm.GCMBusinessBaseService;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatPrefix;
import unnamed.StatCollector;
import unnamed.Settings3;
import unnamed.AppState;
import unnamed.ReportState;
import unnamed.BrowserController;
import unnamed.SdkSettings;
import unnamed.NetworkInfo;
import unnamed.DeviceInfo;

public class UCMessagePushGCMService extends GCMBusinessBaseService {

  static void dispatchIntent(Context ctx, Intent msg) {
        startServiceWithWakeLock(ctx, msg, UCMessagePushGCMService.class);
    }

    public UCMessagePushGCMService() {
        super("GCM_UCMessagePushGCMService");
        // Settings are loaded here when missing so that register can read the device and user ids;
        // without them register returns FAILED.
        if (Settings3.peekInstance() == null) {
            // 设置尚未加载时在这里预加载
            Settings3.getInstance().load();
        }
    }

    @Override
    protected final void onRegistered(Context context, String regId) {
        super.onRegistered(context, regId);
        // 仅在token变化时处理
        if (!StringSplitter.isEqual(regId, readToken(context, "gcm_token"))) {
            final long now = System.currentTimeMillis();
            savePref(context, "gcm_token", com.google.android.gcm.AppUtils.encodeToken(regId));
            savePref(context, "gcm_reg_time", String.valueOf(now));
            // The flag is cleared before sending, so a new token counts as unsent until a post
            // succeeds; onAlarm retries only while the flag is false.
            savePrefBoolean(context, "gcm_sent", false);
            if (!StringSplitter.isEmpty(regId)) {
                int ret = register("gcm", regId, now);
                if (ret == RegisterResult.SUCCESS) {
                    savePrefBoolean(context, "gcm_sent", true);
                } else if (ret == RegisterResult.FAILED) {
                    // Retries in 5 minutes (300000 ms). A result that is neither SUCCESS nor
                    // FAILED, such as INVALID from missing ids or a non-web URL, schedules
                    // nothing.
                    scheduleRetry(context, 300000L);
                }
            }
        }
    }

    @Override
    protected final void onMessage(Context context, String sender, Intent intent) {
        super.onMessage(context, sender, intent);
        // Only payloads from this sender are counted and shown; other senders get only the base
        // class handling above.
        if ("YOUR_GCM_SENDER_ID".equals(sender)) {
            // 消息统计
            StatPrefix.set("");
            AppState.beginStat("_notiall");
            StatCollector.saveStats(StatCollector.FILE_NAME);
            AppState.addStat("_notiall");

            String body = intent.getStringExtra("body");
            if (!StringSplitter.isEmpty(body)) {
                PushNotifier.handlePushMessage(body, context);
            }
        }
    }

    @Override
    protected final void onAlarm(Context context, int alarmId, long nextInterval) {
        super.onAlarm(context, alarmId, nextInterval);

        // Acts only on the alarm id that scheduleRetry uses, and only while the sent flag is
        // false. The key spelled out here must match the prefix that savePrefBoolean adds.
        if (alarmId == 1194393 && !PlatformPrefs.getPreferences(context).getBoolean("AA7D4024DC9A50C140B6F85645268B82_" + "gcm_sent", false)) {
            final String token = readToken(context, "gcm_token");
            if (!StringSplitter.isEmpty(token)) {
                // The interval is clamped to between 5 minutes and 6 hours, then doubled for the
                // next retry. An interval of 0 becomes 300000, so the next alarm comes in 600000
                // ms; 10000000 stays as it is and gives 20000000. The longest possible delay is
                // 43200000 ms.
                nextInterval = Math.min(21600000L, Math.max(nextInterval, 300000L));
                if (NetworkInfo.isConnected()) {
                    int ret = register("gcm", token,
                            StringSplitter.parseLong(readPref(context, "gcm_reg_time")));
                    if (ret == RegisterResult.SUCCESS) {
                        savePrefBoolean(context, "gcm_sent", true);
                    } else if (ret == RegisterResult.FAILED) {
                        scheduleRetry(context, nextInterval * 2L);
                    }
                } else {
                    // With no network the post is not tried, and the retry is rescheduled with the
                    // same doubled delay.
                    scheduleRetry(context, nextInterval * 2L);
                }
            }
        }
    }

    @Override
    protected final void onCommand(Context context, String action, Intent intent) {
        super.onCommand(context, action, intent);
        if ("com.uc.action.push.bus.command".equals(action)) {
            String cmd = intent.getStringExtra("command");
            if ("stat_rec".equals(cmd)) {
                intent.getStringExtra("msgId");
                intent.getStringExtra("channel");
                intent.getLongExtra("recv_time", 0);
            } else if ("settings".equals(cmd)) {
                Bundle settings = intent.getBundleExtra("settings");
                if (settings != null && !settings.isEmpty()) {
                    for (String key : settings.keySet()) {
                        settings.getString(key);
                    }
                }
            }
        }
    }

    /**
     * Returns the postToken outcome as SUCCESS or FAILED when the URL passes isWebAddress and both
     * ids are non-empty. Returns FAILED with _setnul when settings are not loaded, and INVALID
     * otherwise.
     */
    private static int register(String channel, String token, long timestamp) {
        String url = PushMessageHandler.tokenRegisterUrl;
        int ret = RegisterResult.INVALID;
        if (Settings3.peekInstance() == null) {
            AppState.addStat("_setnul");
            ret = RegisterResult.FAILED;
        } else {
            String deviceId = Settings3.peekInstance().getDeviceId();
            String userId = Settings3.peekInstance().getUserId();
            if (com.google.android.gcm.AppUtils.isWebAddress(url)
                    && !StringSplitter.isEmpty(deviceId)
                    && !StringSplitter.isEmpty(userId)) {
                byte[] body = buildRequestBody(deviceId, userId, channel, token, timestamp);
                boolean success = postToken(url, body, token);
                lastSendCode = 0;
                ret = success ? RegisterResult.SUCCESS : RegisterResult.FAILED;
            }
        }
        return ret;
    }

    /**
     * Builds the registration JSON with the short keys from PushOption, turns it into UTF-8 bytes,
     * runs them through StringSplitter.encode, then applies Base64 without line wrapping. putOpt
     * leaves out keys whose value is null, and a JSONException stops the filling early, so the
     * body holds whatever was added before it.
     */
    private static byte[] buildRequestBody(String deviceId, String userId,
            String channel, String token, long timestamp) {
        final String uft8 = "utf-8";
        JSONObject json = new JSONObject();
        try {
            json.putOpt(PushOption.DEVICE_ID, deviceId);
            json.putOpt(PushOption.USER_ID, userId);
            json.putOpt(PushOption.CLIENT_VERSION, BrowserController.fullVersion);
            json.putOpt(PushOption.VERSION_CHANNEL, BrowserController.releaseChannel);
            json.putOpt(PushOption.PLATFORM, BrowserController.channelCode);
            json.putOpt(PushOption.BUILD, BrowserController.firmwareCode);
            json.putOpt(PushOption.IMEI, com.uc.platform.DeviceInfo.getInstance().getDeviceId());
            json.putOpt(PushOption.LSUSERID, SdkSettings.getEncodedUserId());
            String model = Build.MODEL;
            // A null model becomes an empty string, so the md key is always sent.
            model = model == null ? "" : model;
            json.putOpt(PushOption.RP, model);
            
            json.putOpt(PushOption.PUSH_CHANNEL, channel);
            json.putOpt(PushOption.TOKEN, token);
            json.putOpt(PushOption.TM, timestamp);
        } catch (JSONException e) {
        }
        return Base64.encode(StringSplitter.encode(StringSplitter.toBytes(json.toString(), uft8)), Base64.NO_WRAP );
    }

    private static boolean postToken(String url, byte[] data, String token) {
        boolean ret = false;
        
        
        // Without a connection the post is skipped, _gne is recorded and false is returned.
        if (!NetworkInfo.isConnected()) {
            AppState.addStat("_gne");
        } else {
            ReportState report = new ReportState();

            String ua = DeviceInfo.getUserAgent();
            HttpPost post = com.google.android.gcm.AppUtils.createPost(url, (List) null);
            post.setHeader("User-Agent", ua);
            post.setHeader("Accept-Encoding", "gzip");
            post.setHeader("Content-type", "application/x-www-form-urlencoded");
            post.setHeader("Connection", "close");
            post.setEntity(new ByteArrayEntity(data));
            HttpClient httpClient = com.google.android.gcm.AppUtils.createHttpClient(new unnamed.HttpRetryHandler());

            HttpResponse resp = com.google.android.gcm.AppUtils.execute(httpClient, post, report);
            // Success needs status 200, a non-empty body and a JSON boolean named suc. The report
            // codes mark where it failed: 2 for no response or another status, 3 for an empty
            // body, and 4 for unparsable JSON or a missing suc.
            if (resp != null && resp.getStatusLine().getStatusCode() == 200 ) {
                String response = com.google.android.gcm.AppUtils.readBody(resp, null);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The suc value itself is returned, so a 200 reply with suc false counts
                        // as FAILED.
                        boolean success = json.getBoolean("suc");
                        com.google.android.gcm.AppUtils.shutdown(httpClient);
                        com.google.android.gcm.AppUtils.recordTokenPost(success, lastSendCode, token, report);
                        return success;
                    } catch (Exception e) {
                        report.addCode(4);
                        report.setErrorType(e);
                    }
                } else {
                    report.addCode(3);
                }
            } else {
                report.addCode(2);
            }
            com.google.android.gcm.AppUtils.recordTokenPost(false, lastSendCode, token, report);
            com.google.android.gcm.AppUtils.shutdown(httpClient);
        }
        return ret;
    }

    private static int lastSendCode;

    /**
     * Wire keys of the registration JSON; renaming one changes the body that is posted.
     */
    private static class PushOption {
        public static final String DEVICE_ID = "dn";
        public static final String USER_ID = "sn";
        public static final String CLIENT_VERSION = "ve";
        public static final String VERSION_CHANNEL = "sv";
        public static final String PLATFORM = "pf";
        public static final String BUILD = "bi";
        public static final String IMEI = "ei";
        public static final String LSUSERID = "la";
        public static final String RP = "md";

        public static final String PUSH_CHANNEL = "pc";
        public static final String TOKEN = "tk";
        public static final String TM = "tm";
    }

    /**
     * readPref returns an empty string when the key is absent, and decodeToken then receives that
     * empty string.
     */
    private static String readToken(Context ctx, String key) {
        return com.google.android.gcm.AppUtils.decodeToken(readPref(ctx, key));
    }

    private static String readPref(Context ctx, String key) {
        return PlatformPrefs.getPreferences(ctx).getString("AA7D4024DC9A50C140B6F85645268B82_" + key, "");
    }

    private static void savePref(Context ctx, String key, String value) {
        PlatformPrefs.getPreferences(ctx).edit().putString("AA7D4024DC9A50C140B6F85645268B82_" + key, value).commit();
    }

    private static void savePrefBoolean(Context ctx, String key, boolean value) {
        PlatformPrefs.getPreferences(ctx).edit().putBoolean("AA7D4024DC9A50C140B6F85645268B82_" + key, value).commit();
    }

    /**
     * Uses the alarm id that onAlarm checks, with the delay in milliseconds.
     */
    private static void scheduleRetry(Context ctx, long delay) {
        scheduleAlarm(ctx, UCMessagePushBroadcastReceiver.class, 1194393, delay, true);
    }
}
