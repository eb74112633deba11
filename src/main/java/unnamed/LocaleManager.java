/*
 * Two stored language names drive this code. The first is SdkSettings' user id, which syncLanguage
 * and getWebLanguageCode read. The second is its device token, which initLanguage reconciles with
 * the user id and the system locale. initLanguage does that reconciliation once per process,
 * guarded by sInitialized, then always calls syncLanguage, which configuration-change events also
 * rerun. Instances only cache the Settings3 loaded through their ConfigProvider.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the stored language settings in line with the system locale and lazily loads Settings3.
 */
public final class LocaleManager implements EventListener {
    private static boolean sInitialized;
    private Settings3 mSettings;
    private final ConfigProvider configProvider;

    private static String getCurrentLanguage(Context context) {
        return LanguageUtil.getLanguageName(context.getResources().getConfiguration().locale);
    }

    /**
     * ThemeManager is switched only when the stored language differs from the system one. Example:
     * a russian system with stored "english" sets "en"; when the two match, nothing is set.
     */
    private static void syncLanguage(Context context) {
        String userLanguage = SdkSettings.getUserId();
        String currentLanguage = getCurrentLanguage(context);
        if (!currentLanguage.equals(userLanguage)) {
            String currentLanguageCode = LanguageUtil.getLanguageCode(userLanguage);
            ThemeManager.getInstance().setLanguage(currentLanguageCode);
        }

    }

    /**
     * Java's Locale uses the older codes in, iw and ji for these languages, so the web code
     * follows them.
     */
    public static String getWebLanguageCode() {
        String langCode = LanguageUtil.getLanguageCode(SdkSettings.getUserId());
        if ("id".equals(langCode)) {
            langCode = "in";
        } else if ("he".equals(langCode)) {
            langCode = "iw";
        } else if ("yi".equals(langCode)) {
            langCode = "ji";
        }

        return langCode;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * The order matters. An empty user language takes the system's, and an empty device language
     * takes the user's. A proxy flag that is off forces the device language to the system's.
     * Finally the user language follows the device one. Example: stored english/vietnamese with a
     * russian system: flag off makes both russian, flag on makes both vietnamese.
     */
    public static void initLanguage(Context context) {
        if (!sInitialized) {
            SdkSettings.loadSettings();
            String defaultDeviceLanguage = SdkSettings.getDeviceToken();
            String defaultUserLanguage = SdkSettings.getUserId();
            String currentLanguage = getCurrentLanguage(context);
            if (StringUtil.isEmpty(defaultUserLanguage)) {
                defaultUserLanguage = currentLanguage;
                SdkSettings.setUserId(currentLanguage);
            }

            if (StringUtil.isEmpty(defaultDeviceLanguage)) {
                defaultDeviceLanguage = defaultUserLanguage;
                SdkSettings.setDeviceToken(defaultUserLanguage);
            }

            if (!SdkSettings.isProxyEnabled()) {
                defaultDeviceLanguage = currentLanguage;
                SdkSettings.setDeviceToken(currentLanguage);
            }

            if (!defaultDeviceLanguage.equals(defaultUserLanguage)) {
                SdkSettings.setUserId(defaultDeviceLanguage);
            }

            sInitialized = true;
        }

        syncLanguage(context);
    }

    @Override
    public final void onEvent(Event event) {
        if (event.type == EventBus.CONFIGURATION_CHANGED) {
            // event.data must be a Context, or the cast throws.
            syncLanguage((Context)event.data);
        }

    }

    public static void promptLanguageChange(Context context) {
        // Outside a restricted region nothing happens. Otherwise the marker is written before the
        // dialog opens.
        if (SdkSettings.isRestrictedRegion()) {
            SdkSettings.createSlpfMarker();
            CustomDialog dialog = new CustomDialog(context);
            Settings3.ensureLoaded();
            String countryName = LanguageUtil.getCountryName(Settings3.getCountryCode());
            dialog.setMessage(ThemeManager.getInstance().getString(417) + " " + ThemeManager.getInstance().getString(414) + ".\n" + ThemeManager.getInstance().getString(416) + " " + countryName + "?");
            dialog.setPositiveButton(487, new LanguageConfirmClickListener());
            dialog.setNegativeButton(51, new CancelClickListener());
            dialog.show();
            StatCollector.recordSample("s23");
        }

    }

    public LocaleManager(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * If loading throws, nothing is cached and the next call tries again.
     */
    public final Settings3 getSettings() throws SettingsException {
        if (this.mSettings == null) {
            this.mSettings = this.configProvider.loadSettings();
        }

        return this.mSettings;
    }
}
