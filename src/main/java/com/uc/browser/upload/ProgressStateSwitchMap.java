package com.uc.browser.upload;

/** Case of each ProgressAnimator state (index state - 1) in its switches: one to one. */
final class ProgressStateSwitchMap {

    static final int[] STATE_CASES = new int[]{1, 2, 3, 4, 5, 6};

    private ProgressStateSwitchMap() {
    }
}
