package unnamed;

/**
 * Loads the settings a LocaleManager hands out.
 */
public interface ConfigProvider {
    Settings3 loadSettings() throws SettingsException;
}
