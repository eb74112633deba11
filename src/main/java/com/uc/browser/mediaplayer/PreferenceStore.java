package com.uc.browser.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.DownloadTaskInfo;

/**
 * The player's report values (steps of the video library update, facts of a play), kept by key
 * in a preferences file of their own, which the player's process shares. put collects a value,
 * commit writes what was collected.
 */
public final class PreferenceStore {
    private static final String PREFS_NAME = "player_report";
    private static PreferenceStore instance;

    private final Hashtable<String, String> pending = new Hashtable<String, String>();

    private PreferenceStore() {
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public final synchronized void put(String key, String value) {
        if (key != null) {
            pending.put(key, value == null ? "" : value);
        }
    }

    public final synchronized void putAndCommit(String key, String value) {
        put(key, value);
        commit();
    }

    /** Writes the collected values; they stay collected while there is no context or it fails. */
    public final synchronized boolean commit() {
        Context context = com.google.android.gcm.AppUtils.appContext;
        if (context == null || pending.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).edit();
        Enumeration<String> keys = pending.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            editor.putString(key, pending.get(key));
        }
        if (!editor.commit()) {
            return false;
        }
        pending.clear();
        return true;
    }

    /** Keeps the facts of a downloaded package that failed its check: URL, sizes and state. */
    public final void recordTask(DownloadTaskInfo task) {
        if (task == null) {
            return;
        }
        put("_dtu", task.getRawUrl());
        put("_dtf", String.valueOf(task.getFileSize()));
        put("_dtl", String.valueOf(task.getCurrentSizeLocal()));
        put("_dts", String.valueOf(task.getState()));
    }
}
