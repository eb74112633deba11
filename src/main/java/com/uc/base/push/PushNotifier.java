/*
 * Turns a push payload into a system notification. handlePushMessage parses the JSON and rejects
 * bad or incomplete messages. It then checks the process switch, the user setting and a per-day
 * limit before calling showNotification, which builds a browser intent to load the message URL and
 * posts the notification under a randomly picked id. Each decision point records a stat through
 * AppState, so the stat keys trace the path a message took. PlatformPrefs holds the day and count
 * that successive calls share for the daily limit.
 */
package com.uc.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.facebook.notification.NotificationBuilder;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import unnamed.Settings3;
import unnamed.AppState;
import unnamed.NetworkInfo;

public final class PushNotifier {

    /**
     * Process-wide switch checked before the user setting; when it is false, messages are counted
     * under _cdclo and dropped.
     */
    public static boolean notificationEnabled = true;

    public static void handlePushMessage(String messageJson, Context context) {
        if (!TextUtils.isEmpty(messageJson)) {
            // Counted before parsing so that every non-empty payload is recorded, including ones
            // rejected later.
            AppState.addStat("_noti1");
            PushMessage message = parseMessage(messageJson);
            if (message == null) {
                // json格式有误，不弹通知
                AppState.addStat("_jsone");
            } else if (TextUtils.isEmpty(message.getText()) || TextUtils.isEmpty(message.getTitle())) {
                // 通知消息和标题为空，不弹通知
                AppState.addStat("_missv");
            } else {
                // A style of 3 ends handling here, with no notification and no further stat.
                if (message.getStyle() != 3) {
                    if (message.getStyle() != 0) {
                        AppState.addStat("_notit" + message.getStyle());
                    }

                    if (!notificationEnabled) {
                        AppState.addStat("_cdclo");
                    } else if (!Settings3.peekInstance().isPushNotificationEnabled()) {
                        AppState.addStat("_setclo");
                    } else {
                        AppState.addStat("_setope");
                        // A forced message skips the daily limit and does not add to the day's
                        // count.
                        if (message.getForceShow() == 1) {
                            AppState.addStat("_forcep");
                            showNotification(message, context);
                        } else {
                            boolean ret = false;
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            int currentDay = cal.get(Calendar.DAY_OF_YEAR);
                            // At most two non-forced notifications are shown per day of year. The
                            // first message on a new day resets the count to 1 and is shown. The
                            // second finds 1, stores 2 and is shown. The third finds 2, sets ret
                            // and is counted as _limit.
                            if (PlatformPrefs.getKeyNotificationPushDay() != currentDay) {
                                PlatformPrefs.setKeyNotificationPushCount(1);
                                PlatformPrefs.setKeyNotificationPushDay(currentDay);
                            } else {
                                int pushedCount = PlatformPrefs.getKeyNotificationPushCount();
                                if (pushedCount >= 2) {
                                    ret = true;
                                } else {
                                    pushedCount += 1;
                                    PlatformPrefs.setKeyNotificationPushCount(pushedCount);
                                }
                            }
                            if (!ret) {
                                showNotification(message, context);
                            } else {
                                AppState.addStat("_limit");
                            }
                        }
                    }
                }
            }
        }
    }

    private static void showNotification(PushMessage message, Context context) {
        // nextInt(15262) gives 0 to 15261, and the remainder by 5263 maps that to 0 to 5262, so
        // ids fall in 10000 to 15262. The same id serves as the PendingIntent request code and the
        // notification id.
        int ID = new Random().nextInt(15262) % 5263
                + 10000;
        HashMap<String, String> errMap = new HashMap<String, String>();
        NotificationManager notificationManager = null;
        try {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            errMap.put("_manerr", e.toString());
            AppState.addStats(errMap);
            return;
        }
        Intent intent = new Intent(context,
                com.uc.browser.ActivityBrowser.class);

        intent.setPackage(context.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // browser打开url的intent的aciton
        intent.setAction("com.uc.browser.intent.action.LOADURL");

        // The parameters follow ? or & depending on whether the URL already has a query, so a URL
        // ending in ?a=1 gets &msgfrom=gcm&msgid=...&isforce= plus the forceShow value. A parse
        // failure leaves the intent without data.
        if (!TextUtils.isEmpty(message.getUrl())) {
            // 设置url
            try {
                StringBuilder sb = new StringBuilder(message.getUrl());
                if (message.getUrl().contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append("msgfrom=gcm").append("&msgid=")
                        .append(message.getMsgId()).append("&isforce=")
                        .append(message.getForceShow());
                intent.setData(Uri.parse(sb.toString()));
            } catch (Exception e) {
            }
        }

        intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
        // 设置打开窗口的聚合标记
        intent.putExtra("policy",
                "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
        intent.putExtra("url", message.getUrl());

        intent.putExtra("type_push", 3);
        intent.putExtra("type_style", message.getStyle());

        try {
            // With FLAG_UPDATE_CURRENT, if a pending intent with the same request code and intent
            // already exists, its extras are replaced by these.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationBuilder notify = new NotificationBuilder(
                    context);
            notify.setSmallIcon(R.drawable.notification_small_icon).setLargeIcon(R.drawable.bbicon)
                    .setTipIcon(R.drawable.notification_small_icon)
                    .setTicker(
                            message.getTicker())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setEnableContentTextShowMoreInfo(true)
                    .setContentTitle(
                            message.getTitle())
                    .setContentText(
                            message.getText())
                    .setContentIntent(pendingIntent);

            // Only a value of 1 makes the notification clear on tap; 0, a missing key or any other
            // value keeps it.
            if (message.getDeletable() == 1) {
                notify.setAutoCancel(true);
            } else {
                notify.setAutoCancel(false);
            }

            // Style 1 turns the show-more text off again. Style 3 adds the poster only when it
            // downloads over a home-network connection. Other styles keep the settings from the
            // builder chain above.
            switch (message.getStyle()) {
                case 1:
                    notify.setEnableContentTextShowMoreInfo(false);
                    break;
                case 3:
                    // 大图风格
                    if (NetworkInfo.isConnected()
                            && NetworkInfo.isConnectedInHomeNet()) {
                        Bitmap bitmap = com.google.android.gcm.AppUtils.downloadImage(message.getPoster());
                        if (bitmap != null) {
                            notify.setBigPicture(bitmap);
                        }
                    }
                    break;
            }

            // When connected on the home network, the large icon is set again with whatever
            // downloadImage returns for the message icon.
            if (NetworkInfo.isConnected()
                    && NetworkInfo.isConnectedInHomeNet()) {
                notify.setLargeIcon(com.google.android.gcm.AppUtils.downloadImage(message.getIcon()));
            }

            if (message.getSound() == 1) { // 有声音
                notify.setDefaults(Notification.DEFAULT_SOUND);
            } else {
                notify.setDefaults(0);
            }

            if (message.getLight() == 1) { // 指示灯亮
                notify.setLights(0xff00ff00, 300, 1000);
            } else {
                notify.setLights(0, 0, 0);
            }

            if (message.getVibrate() == 1) { // 震动
                long[] vibrate = { 0, 100, 200, 300 };
                notify.setVibrate(vibrate);
            } else {
                notify.setVibrate(null);
            }

            // From SDK level 5 the tagged notify call is used, so the tag and the id together
            // identify the notification.
            if (Build.VERSION.SDK_INT >= 5) {
                notificationManager.notify("GCM_UCMessagePushNotification--->", ID,
                        notify.build());
            } else {
                notificationManager.notify(ID, notify.build());
            }
        } catch (Exception ex) {
            errMap.put("_sende", ex.toString());
            AppState.addStats(errMap);
            return;
        }

        if (!errMap.isEmpty()) {
            AppState.addStats(errMap);
        }

        // _sendsuc counts every posted notification, and nonzero styles are also counted as _notis
        // followed by the style number.
        AppState.addStat("_sendsuc");
        if (message.getStyle() != 0) {
            AppState.addStat("_notis" + message.getStyle());
        }
    }

    /**
     * Returns null when the input is not a JSON object or has no notification object, since
     * getJSONObject throws and the catch clears the result. Missing scalar keys instead give "" or
     * 0 through optString and optInt, so absent flags become 0.
     */
    private static PushMessage parseMessage(String messageJson) {
        PushMessage pushMessage = null;
        try {
            pushMessage = new PushMessage();
            JSONObject jMsg = new JSONObject(messageJson);
            jMsg.optInt("bt");
            jMsg.optString("bus");
            pushMessage.setMsgId(jMsg.optString("pushMsgId"));
            jMsg.optString("cmd");
            pushMessage.setTitle(jMsg.optString("title"));
            pushMessage.setTicker(jMsg.optString("ticker"));
            pushMessage.setText(jMsg.optString("text"));
            pushMessage.setUrl(jMsg.optString("url"));
            jMsg.optInt("openWith");
            pushMessage.setPoster(jMsg.optString("poster"));
            pushMessage.setIcon(jMsg.optString("icon"));
            jMsg.optString("icon2");
            pushMessage.setVibrate(jMsg.optInt("vibrate"));
            jMsg.optString("cid");
            pushMessage.setLight(jMsg.optInt("light"));
            pushMessage.setSound(jMsg.optInt("sound"));
            pushMessage.setDeletable(jMsg.optInt("deletable"));
            pushMessage.setForceShow(jMsg.optInt("forceShow"));
            pushMessage.setStyle(jMsg.optInt("style"));
            jMsg.optLong("st");

            JSONObject notification = jMsg.getJSONObject("notification");
            notification.optInt("fg");
            notification.optInt("bg");
            notification.optInt("unactive");
        } catch (Exception e) {
            pushMessage = null;
        }

        return pushMessage;
    }
}
