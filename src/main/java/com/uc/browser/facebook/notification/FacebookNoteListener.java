package com.uc.browser.facebook.notification;

import java.util.HashMap;

import unnamed.AppState;
import unnamed.ReportState;

/** Records the outcome of Facebook push registration (login) and unregistration (logout). */
final class FacebookNoteListener {

    private FacebookNoteListener() {
    }

    static void reportLogin(boolean success, int retries, String cUser, String token, ReportState state) {
        report("_fbi", success, retries, cUser, token, state);
    }

    static void reportLogout(boolean success, int retries, String cUser, String token, ReportState state) {
        report("_fbo", success, retries, cUser, token, state);
    }

    // Counts the event, then adds the details: result, retries, whether a user and a token were
    // known, and on failure the error code, type and message.
    private static void report(String key, boolean success, int retries, String cUser, String token,
            ReportState state) {
        AppState.recordEvent(key + (success ? "s" : "f"));
        HashMap stats = new HashMap();
        stats.put(key + "_ok", success ? "1" : "0");
        stats.put(key + "_rt", String.valueOf(retries));
        stats.put(key + "_u", (cUser == null || cUser.length() == 0) ? "0" : "1");
        stats.put(key + "_t", (token == null || token.length() == 0) ? "0" : "1");
        if (!success && state != null) {
            stats.put(key + "_c", String.valueOf(state.getCode()));
            if (state.getErrorType() != null) {
                stats.put(key + "_et", state.getErrorType());
            }
            if (state.getErrorMessage() != null) {
                stats.put(key + "_em", state.getErrorMessage());
            }
        }
        AppState.addStats(stats);
    }
}
