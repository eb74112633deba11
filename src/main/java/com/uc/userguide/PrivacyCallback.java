/*
 * Callback for FirstMarketingView: key handling from BaseListener plus the agreement choice.
 */
package com.uc.userguide;

import unnamed.BaseListener;

public interface PrivacyCallback extends BaseListener {
    void onAgreementChanged(boolean agreed);
}
