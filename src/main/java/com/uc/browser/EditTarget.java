package com.uc.browser;

import android.text.Editable;

/**
 * Takes the text of the in-page editor when it closes with submit.
 */
public interface EditTarget {
    void submit(Editable text);
}
