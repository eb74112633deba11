package com.uc.browser.facebook.notification;

/** Notification styles: first/second plain text, third big text, fourth inbox lines. */
final class NoteStateEnum {

    static final int first = 1;
    static final int second = 2;
    static final int third = 3;
    static final int fourth = 4;

    private NoteStateEnum() {
    }
}
