package com.uc.browser.upload;

/** Case of each UploadViewState (index state - 1) in UploadFBView.setState: one to one. */
final class UploadStateSwitchMap {

    static final int[] STATE_CASES = new int[]{1, 2, 3};

    private UploadStateSwitchMap() {
    }
}
