/*
 * Caches values read from PlatformPrefs in static fields and writes changes back through the
 * matching PlatformPrefs setters. loadSettings must run first, because it alone sets context,
 * which the accessors assert on; asserts run only when enabled. The language lookups pass the
 * cached userId to LanguageUtil. isRestrictedRegion combines a marker file, the Settings3 country
 * code and the userId, and two methods create or delete that file.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.content.Context;
import android.text.TextUtils;

import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.io.IOException;

public class SdkSettings {
    private static String deviceToken;
    private static boolean proxyEnabled;
    private static String userId;
    private static Context context;

    public static String getEncodedUserId() {
        assert LocaleManager.isInitialized();
        return LanguageUtil.getLocaleByName(userId);
    }

    public static int getUserIdCode() {
        assert LocaleManager.isInitialized();
        return LanguageUtil.getLanguageLcid(userId);
    }

    /**
     * Each call overwrites every cached field from PlatformPrefs.
     */
    public static void loadSettings() {
        context = com.google.android.gcm.AppUtils.appContext;
        deviceToken = PlatformPrefs.getMultilanguageNewLanguage();
        userId = PlatformPrefs.getMultilanguage();
        proxyEnabled = PlatformPrefs.getMultilanguageUserChanged();
    }

    public static String getUserId() {
        assert context != null;

        return userId;
    }

    public static void setUserId(final String userId1) {
        assert context != null;

        // A value rejected by StringSplitter.hasText leaves both the cached field and the stored
        // preference unchanged.
        if (StringSplitter.hasText(userId1)) {
            userId = userId1;
            PlatformPrefs.setMultilanguage(userId1);
            // Every accepted id, even one equal to the current value, sets
            // BrowserController.popupBlocked.
            BrowserController.popupBlocked = true;
        }
    }

    public static boolean isProxyEnabled() {
        assert context != null;

        return proxyEnabled;
    }

    public static void setProxyEnabled(final boolean proxyEnabled1) {
        assert context != null;

        // The preference is written only when the value changes, so repeating the same flag writes
        // nothing.
        if (proxyEnabled != proxyEnabled1) {
            proxyEnabled = proxyEnabled1;
            PlatformPrefs.setMultilanguageUserChanged(proxyEnabled1);
        }
    }

    public static void setDeviceToken(final String deviceToken1) {
        assert context != null;

        // Unlike setProxyEnabled, an equal value is stored again; a value that
        // StringSplitter.hasText rejects changes nothing.
        if (StringSplitter.hasText(deviceToken1)) {
            deviceToken = deviceToken1;

            if (deviceToken1 != null) {
                PlatformPrefs.setMultilanguageNewLanguage(deviceToken1);
            }
        }
    }

    public static String getDeviceToken() {
        assert context != null;

        return deviceToken;
    }

    public static boolean isRestrictedRegion() {
        File file = new File("/data/data/com.uc.browser.ena/SLPF");
        Settings3.ensureLoaded();
        final String countryCode = Settings3.getCountryCode();
        final String userId = SdkSettings.getUserId();

        // Example: with the marker file absent, country code "VN" and userId "english", the result
        // is true. The same values with the file present give false. Any other userId gives false.
        if (!file.exists() && !TextUtils.isEmpty(countryCode) && userId.equals("english")) {
            return countryCode.equals("ID") || countryCode.equals("VN") || countryCode.equals("RU");
        }
        return false;
    }

    public static void createSlpfMarker() {
        File file = new File("/data/data/com.uc.browser.ena/SLPF");

        if (!file.exists()) {
            try {
                // A failed create is ignored, so the file may stay absent and isRestrictedRegion
                // keeps checking the country code.
                file.createNewFile();
            } catch (IOException e) {
            }

        }
    }

    public static void deleteSlpfMarker() {
        File file = new File("/data/data/com.uc.browser.ena/SLPF");

        try {
            if (file.exists()) {
                // The boolean result of delete is ignored, like any exception, so a failed delete
                // leaves the file in place silently.
                file.delete();
            }
        } catch (Exception e) {
        }

    }
}
