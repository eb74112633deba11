/*
 * Callbacks for the start, stop, pause and resume of a component.
 */
package com.uc.browser;

public abstract interface LifecycleListener {
    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();
}
