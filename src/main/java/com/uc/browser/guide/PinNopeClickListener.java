/*
 * Click listener for the nope button of PinFacebookToLauncherLayout. It forwards the Payload at
 * index 0 to the layout's ItemListener when both the listener and the data exist.
 */
package com.uc.browser.guide;

import android.view.View;

import unnamed.Payload;

final class PinNopeClickListener implements View.OnClickListener {
    private PinFacebookToLauncherLayout layout;

    PinNopeClickListener(PinFacebookToLauncherLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onClick(View v) {
        if(this.layout.popupViewListener != null && this.layout.popupViewData != null && this.layout.popupViewData.items != null) {
            // Index 0 is read without a size check, so the item list must not be empty when
            // clicked.
            Payload item = (Payload) this.layout.popupViewData.items.get(0);
            this.layout.popupViewListener.onItemReady(item);
        }
    }
}
