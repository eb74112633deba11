package com.uc.browser;

/**
 * Told when the in-page address bar (ViewWebSch) starts to show or hide and when it has finished
 * doing so.
 */
public interface HideShowListener {
    /** The bar starts to come into view. */
    void onStart();

    /** The bar is fully hidden. */
    void onResume();

    /** The bar is fully shown. */
    void onStop();

    /** The bar starts to hide. */
    void onPause();
}
