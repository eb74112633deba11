/*
 * Accepts the regional language the language prompt offers. The language for the stored country
 * code is saved as the device token; it is null for codes outside the six known. The handler then
 * sets the proxy flag, sends LANGUAGE_CONFIRMED, dismisses the dialog and records a statistics
 * sample.
 */
package unnamed;

import android.content.DialogInterface;

final class LanguageConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Settings3.ensureLoaded();
        String countryCode = Settings3.getCountryCode();
        String defaultLanguage = LanguageUtil.getLanguageForCountry(countryCode);
        SdkSettings.setDeviceToken(defaultLanguage);
        SdkSettings.setProxyEnabled(true);
        AppContext.messageBus.dispatchMessage(MessageIds.LANGUAGE_CONFIRMED);
        dialog.dismiss();
        StatCollector.recordSample("s24");
    }
}
