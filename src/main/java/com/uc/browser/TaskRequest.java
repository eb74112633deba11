package com.uc.browser;

import unnamed.LifecycleHooks;

/**
 * A question the engine asks through the controller's dialogs: the text and title shown, and the
 * callback whose onEnter runs when the user agrees.
 */
public final class TaskRequest {
    public final String text;
    public final String title;
    public final LifecycleHooks callback;

    public TaskRequest(String text, String title, LifecycleHooks callback) {
        this.text = text;
        this.title = title;
        this.callback = callback;
    }
}
