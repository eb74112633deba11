package com.uc.setting;

/**
 * Told by a settings page when the user leaves it (back key or title) and when the page's bottom
 * button is tapped; the button passes its action value.
 */
public interface BackListener {
    void onBack();
    void onBottomButtonClick(String action);
}
