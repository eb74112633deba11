package unnamed;

/**
 * Told by ThemeManager when the theme (day or night) or the language changes, so that the
 * implementer reloads its strings, colors and drawables.
 */
public interface ThemeListener {
    void onThemeChanged();
}
