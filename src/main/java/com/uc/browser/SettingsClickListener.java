/*
 * Applies three dialog choices on confirm. flags[0] is always written. flags[1] sets page mode 1
 * or 0 only when it differs from originalValue. flags[2] only posts SETTINGS_CHANGED when it
 * differs from originalOther, and is not stored here.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.MessageIds;
import unnamed.Settings3;

/**
 * Click listener for saving the settings 
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Must hold at least three entries. It is read at click time, so changes made after
     * construction take effect.
     */
    private boolean[] flags;
    private boolean originalValue;
    private boolean originalOther;

    SettingsClickListener(boolean[] flags, boolean originalValue, 
            													boolean originalOther) {
        super();
        this.flags = flags;
        this.originalValue = originalValue;
        this.originalOther = originalOther;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int whichButton) {
        Settings3.getSettings().setOptionEnabled(flags[0]);

        if(flags[1] != originalValue){
            Settings3.getSettings().setPageMode(flags[1] ? 1 : 0);
        }
        
        if(flags[2] != originalOther) {
            BrowserController.postMessageNoArgs(
    				MessageIds.SETTINGS_CHANGED);
        }
        
        dialog.dismiss();
    }
}
