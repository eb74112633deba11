/*
 * Plain int constants for the registration state that FacebookPushManager keeps in its state
 * field.
 */
package com.uc.browser.facebook.notification;

/** States of FacebookPushManager's registration. */
final class PushState {

    static final int IDLE = 0;
    static final int REGISTERING = 1;
    static final int UNREGISTERING = 2;

    private PushState() {
    }
}
