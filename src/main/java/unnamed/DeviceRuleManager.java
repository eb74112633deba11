package unnamed;

import com.uc.platform.MemoryInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

/**
 * The video library (.so) update state and the server's device rules for it. The state is the
 * VideoSoData record kept in the data store; the rules come as the "apollo_update" config value,
 * pairs "name:value" joined by ";": "ram:N" makes devices with at most N MB of RAM take the
 * library, "country:CC,CC" names the countries where it may be downloaded over mobile data.
 */
public final class DeviceRuleManager {
    private static final String STORE_PATH = "videoso";
    private static final String STORE_KEY = "data";
    private static final String RULES_KEY = "apollo_update";

    private static DeviceRuleManager instance;

    private VideoSoData data = new VideoSoData();
    private DataStore store = null;
    private int maxRamMb = 0;
    private String[] countries = new String[0];

    private DeviceRuleManager() {
        applyRules(PlatformPrefs.getString(RULES_KEY, null));
    }

    public static synchronized DeviceRuleManager getInstance() {
        if (instance == null) {
            instance = new DeviceRuleManager();
        }
        return instance;
    }

    public final VideoSoData getData() {
        return data;
    }

    /** Reads the stored state; the state stays as it was when nothing is stored. */
    public final synchronized boolean load() {
        VideoSoData loaded = new VideoSoData();
        if (store().load(STORE_PATH, STORE_KEY, loaded)) {
            data = loaded;
            return true;
        }
        return false;
    }

    public final synchronized boolean save() {
        return store().save(STORE_PATH, STORE_KEY, data);
    }

    /** Stores the rules the config server sent and applies them. */
    public final void updateRules(String rules) {
        PlatformPrefs.setString(RULES_KEY, rules);
        applyRules(rules);
    }

    /** Whether the device's RAM is within the rule's limit (no rule: no device is). */
    public final boolean isLowMemoryDevice() {
        long totalMb = MemoryInfo.getTotalMemoryKb() / 1024;
        return maxRamMb > 0 && totalMb > 0 && totalMb <= maxRamMb;
    }

    /** Whether the library may be downloaded over mobile data in the user's country. */
    public final boolean isCountryAllowed() {
        String country = Settings3.getCountryCode();
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].trim().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    private void applyRules(String rules) {
        int ram = 0;
        String[] allowed = new String[0];
        if (StringSplitter.hasText(rules)) {
            String[] pairs = StringSplitter.split(rules, ";");
            for (int i = 0; i < pairs.length; i++) {
                int colon = pairs[i].indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String name = pairs[i].substring(0, colon).trim();
                String value = pairs[i].substring(colon + 1).trim();
                if ("ram".equals(name)) {
                    ram = StringUtil.parseIntOrDefault(value, 0);
                } else if ("country".equals(name)) {
                    allowed = StringSplitter.split(value, ",");
                }
            }
        }
        maxRamMb = ram;
        countries = allowed;
    }

    private DataStore store() {
        if (store == null) {
            store = DataStore.createAnonymous();
        }
        return store;
    }
}
