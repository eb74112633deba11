package com.uc.browser.upload;

import android.view.View;

/** Told of clicks on the floating upload views (uploading, success, failed). */
public interface FacebookUploadViewCallbacks {

    void onViewClicked(View view);
}
