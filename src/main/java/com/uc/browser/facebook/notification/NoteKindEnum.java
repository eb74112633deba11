package com.uc.browser.facebook.notification;

/** How a notification's text ends its lines: first = one line each, second = wrap to two. */
final class NoteKindEnum {

    static final int first = 1;
    static final int second = 2;

    private NoteKindEnum() {
    }
}
