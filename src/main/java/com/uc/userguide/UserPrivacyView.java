/*
 * A RelativeLayout that swallows every key-down by returning true, while key-ups take the normal
 * RelativeLayout path.
 */
package com.uc.userguide;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class UserPrivacyView extends RelativeLayout {
    protected UserPrivacyView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
