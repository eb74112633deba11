package unnamed;

/**
 * The settings could not be loaded.
 */
public class SettingsException extends Exception {
}
