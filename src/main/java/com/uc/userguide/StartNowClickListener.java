package com.uc.userguide;

import android.view.View;

/**
 * "Start now" on the last first-run page: accepts the agreement, with the user-experience box's
 * choice, so the start-up goes on.
 */
final class StartNowClickListener implements View.OnClickListener {
    private FirstMarketingView view;

    StartNowClickListener(FirstMarketingView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.callback != null) {
            view.callback.onAgreementChanged(view.uxCheckBox.isChecked());
        }
    }
}
