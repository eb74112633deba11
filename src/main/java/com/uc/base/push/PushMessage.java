/*
 * Holds one push notification parsed from JSON: the text fields shown to the user and a set of
 * integer flags that decide how it is shown. PushNotifier.parseMessage fills every field through
 * the setters, and handlePushMessage and showNotification read them back; the type has no logic of
 * its own.
 */
package com.uc.base.push;

final class PushMessage {

    /**
     * Appended to the opened URL as the msgid parameter, and empty when the JSON has no pushMsgId.
     */
    private String msgId;
    private String title;
    private String ticker;
    private String text;
    /**
     * Used twice when shown: as the intent data with msgfrom, msgid and isforce appended, and
     * unchanged as the url extra.
     */
    private String url;
    /**
     * Image URL that is downloaded only for style 3 and only when connected on the home network.
     */
    private String poster;
    private String icon;
    // Notification样式
    private int style;

    /**
     * The flags below count as on only when they equal 1, since showNotification tests each one
     * with == 1. parseMessage always overwrites the initial values, and a missing key gives 0
     * (off).
     */
    public final int getVibrate() {
        return vibrate;
    }

    public final void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    // 震动是否开启：0 关闭; 1 开启;
    private int vibrate = 1;
    // 闪光灯是否开启： 0 关闭; 1 开启
    private int light = 1;
    // 声音是否开启： 0 关闭; 1 开启
    private int sound = 1;
    // 点击后是否自动取消通知：0 关闭 1 开启
    private int deletable = 1;

    // 是否强制显示： 0 关闭 1 开启
    private int forceShow = 0;

    public final String getMsgId() {
        return msgId;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTicker() {
        return ticker;
    }

    public final void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPoster() {
        return poster;
    }

    public final void setPoster(String poster) {
        this.poster = poster;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final int getLight() {
        return light;
    }

    public final void setLight(int light) {
        this.light = light;
    }

    public final int getSound() {
        return sound;
    }

    public final void setSound(int sound) {
        this.sound = sound;
    }

    public final int getDeletable() {
        return deletable;
    }

    public final void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public final int getForceShow() {
        return forceShow;
    }

    public final void setForceShow(int forceShow) {
        this.forceShow = forceShow;
    }

    public final int getStyle() {
        return style;
    }

    public final void setStyle(int style) {
        this.style = style;
    }
}
