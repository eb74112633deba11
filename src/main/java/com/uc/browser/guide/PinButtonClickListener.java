/*
 * Click listener for the pin button of PinFacebookToLauncherLayout. It forwards the Payload at
 * index 1 of the layout's popup data to the layout's ItemListener, and does nothing unless the
 * listener, the data and at least two items exist.
 */
package com.uc.browser.guide;

import android.view.View;

import unnamed.Payload;

final class PinButtonClickListener implements View.OnClickListener {
    private PinFacebookToLauncherLayout layout;
    
    PinButtonClickListener(PinFacebookToLauncherLayout layout) {
        this.layout = layout;
    }
    @Override
    public final void onClick(View v) {
        if(this.layout.popupViewListener != null && this.layout.popupViewData != null && this.layout.popupViewData.items != null && this.layout.popupViewData.items.size() > 1) {
            Payload item = (Payload) this.layout.popupViewData.items.get(1);
            this.layout.popupViewListener.onItemReady(item);
        }
    }
}
