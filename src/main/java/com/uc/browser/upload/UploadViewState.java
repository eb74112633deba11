package com.uc.browser.upload;

/** States of the floating upload view; they start at 1 (UploadStateSwitchMap is indexed by state - 1). */
final class UploadViewState {

    static final int UPLOADING = 1;
    static final int SUCCESS = 2;
    static final int FAILED = 3;

    private UploadViewState() {
    }
}
