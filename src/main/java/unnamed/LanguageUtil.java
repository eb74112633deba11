/*
 * Converts between the six language names in LANGUAGES and device locales, short language codes,
 * locale strings, numeric locale IDs and country codes. getLanguageName turns a Locale into a tag
 * and tests it against one list per language in a fixed order, falling back to English. Every
 * other method is a plain string lookup with its own default. Matching is exact and case-sensitive
 * throughout.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    /**
     * The six names the lookups below recognise; getLanguageName only ever returns one of them.
     */
    public static String[] LANGUAGES = new String[]{"english", "bahasa-indonesian", "vietnamese", "russian", "spanish", "portuguese"};

    public LanguageUtil() {
    }

    /**
     * The checks run Indonesian, Vietnamese, Russian, Spanish, Portuguese, then default to
     * English, and each compares the whole tag. Example: language ru with country UA gives
     * "ru-ua", which is Russian. Language es with country ES gives "es-es", which is Spanish.
     * Language fr with country FR gives "fr-fr", which matches no list and so gives English.
     */
    public static String getLanguageName(Locale locale) {
        // With assertions disabled this check is skipped, and a null locale then fails with a
        // NullPointerException in getLocaleTag.
        assert locale != null;
        String language = null;
        String tag = getLocaleTag(locale);
        if (containsLocale(new String[]{"in", "in-id", "in-us", "in-gb", "in-en", "en-id"}, tag)) {
            language = "bahasa-indonesian";
        }

        if (language == null) {
            tag = getLocaleTag(locale);
            if (containsLocale(new String[]{"vi", "vi-vn", "vi-gb", "vitnam", "vi-vi", "vi-kr"}, tag)) {
                language = "vietnamese";
            }
        }

        if (language == null) {
            tag = getLocaleTag(locale);
            if (containsLocale(new String[]{"ru", "ru-ru", "rus", "russia", "ru-ua", "ru-kr", "ru-by", "ru-uk", "ua", "az", "kz", "tj", "uz", "tm", "ru-uz", "uk", "uk-uk"}, tag)) {
                language = "russian";
            }
        }

        if (language == null) {
            tag = getLocaleTag(locale);
            if (containsLocale(new String[]{"es-la", "es-us", "es-es", "es-mx", "es-sa", "es-co", "es-ar", "es-gb", "es-cl", "es-pe", "es-bo", "es-cr", "es-ec", "es-sv", "es-gt", "es-hn", "es-ni", "es-pa", "es-py", "es-pr", "es-do", "es-uy", "es-ve"}, tag)) {
                language = "spanish";
            }
        }

        if (language == null) {
            tag = getLocaleTag(locale);
            if (containsLocale(new String[]{"pt", "pt-br", "pt-pt", "pt-pl", "pt-gb", "pt-kr", "pt-nl"}, tag)) {
                language = "portuguese";
            }
        }

        if (language == null) {
            language = "english";
        }

        return language;
    }

    /**
     * List entries must be lowercase to match, since getLocaleTag lowercases the country part.
     */
    private static boolean containsLocale(String[] locales, String tag) {
        if (StringUtil.isEmpty(tag)) {
            return false;
        } else if ("-".equals(tag)) {
            return false;
        } else {
            for (String locale : locales) {
                if (locale.equals(tag)) {
                    return true;
                }
            }

            return false;
        }
    }

    // Builds a tag such as "en-us" from the locale's language and lowercased country
    private static String getLocaleTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (StringUtil.isNotEmpty(country)) {
            country = country.toLowerCase();
        }

        return StringUtil.isNotEmpty(language) && StringUtil.isNotEmpty(country) ? StringUtil.concat(language, "-", country) : StringUtil.join(language, country);
    }

    /**
     * Null, unknown names and "english" all give "en". LocaleManager passes the result to
     * ThemeManager.setLanguage and uses it for the web code.
     */
    public static String getLanguageCode(String language) {
        String code = "en";
        if (language != null) {
            if ("bahasa-indonesian".equals(language)) {
                code = "id";
            } else if ("vietnamese".equals(language)) {
                code = "vi";
            } else if ("russian".equals(language)) {
                code = "ru";
            } else if ("spanish".equals(language)) {
                code = "es";
            } else if ("portuguese".equals(language)) {
                code = "pt";
            }
        }

        return code;
    }

    /**
     * Unlike getLanguageCode there is no default: null or an unknown name returns null. English,
     * Spanish and Portuguese get regional forms.
     */
    public static String getLocaleByName(String language) {
        String locale = null;
        if (language != null) {
            if ("bahasa-indonesian".equals(language)) {
                locale = "id";
            } else if ("english".equals(language)) {
                locale = "en-us";
            } else if ("vietnamese".equals(language)) {
                locale = "vi";
            } else if ("russian".equals(language)) {
                locale = "ru";
            } else if ("spanish".equals(language)) {
                locale = "es-la";
            } else if ("portuguese".equals(language)) {
                locale = "pt-br";
            }
        }

        return locale;
    }

    /**
     * The argument is compared against language names such as "russian", not short codes. A code
     * such as "ru" falls through to the default 1033, the same value English gets.
     */
    public static int getLanguageLcid(String languageCode) {
        int lcid = 1033;
        if (languageCode != null) {
            if ("bahasa-indonesian".equals(languageCode)) {
                lcid = 1057;
            } else if ("english".equals(languageCode)) {
                lcid = 1033;
            } else if ("vietnamese".equals(languageCode)) {
                lcid = 1066;
            } else if ("russian".equals(languageCode)) {
                lcid = 1049;
            } else if ("spanish".equals(languageCode)) {
                lcid = 22538;
            } else if ("portuguese".equals(languageCode)) {
                lcid = 1046;
            }
        }

        return lcid;
    }

    /**
     * Only four uppercase codes have a display string. ES, PT, lowercase codes, empty input and
     * null all return null.
     */
    public static String getCountryName(String countryCode) {
        String countryName = null;
        if (!TextUtils.isEmpty(countryCode)) {
            if ("ID".equals(countryCode)) {
                countryName = ThemeManager.getInstance().getString(415);
            } else if ("US".equals(countryCode)) {
                countryName = ThemeManager.getInstance().getString(414);
            } else if ("VN".equals(countryCode)) {
                countryName = ThemeManager.getInstance().getString(419);
            } else if ("RU".equals(countryCode)) {
                countryName = ThemeManager.getInstance().getString(418);
            }
        }

        return countryName;
    }

    /**
     * Accepts the six uppercase codes and returns null for anything else. getCountryName covers
     * only four of these countries.
     */
    public static String getLanguageForCountry(String countryCode) {
        String languageName = null;
        if (!TextUtils.isEmpty(countryCode)) {
            if ("ID".equals(countryCode)) {
                languageName = "bahasa-indonesian";
            } else if ("US".equals(countryCode)) {
                languageName = "english";
            } else if ("VN".equals(countryCode)) {
                languageName = "vietnamese";
            } else if ("RU".equals(countryCode)) {
                languageName = "russian";
            } else if ("ES".equals(countryCode)) {
                languageName = "spanish";
            } else if ("PT".equals(countryCode)) {
                languageName = "portuguese";
            }
        }

        return languageName;
    }
}
