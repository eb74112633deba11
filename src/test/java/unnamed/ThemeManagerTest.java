/*
 * Checks ThemeManager lookups by numeric id against a created activity. It covers strings, string
 * arrays, colours, drawables and bitmaps in day theme 0 and night theme 1, listener calls on real
 * theme or language changes, and null or 0 for ids with no data. The manager is a shared
 * singleton, so setUp resets the language and theme, and tearDown removes the listener and returns
 * to theme 0 to keep the tests apart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private ThemeManager theme;
    private int calls;
    private ThemeListener listener = new ThemeListener() {
        public void onThemeChanged() {
            calls++;
        }
    };

    @Before
    public void setUp() {
        theme = ThemeManager.getInstance();
        theme.attach(Robolectric.buildActivity(Activity.class).create().get());
        theme.setLanguage("en");
        theme.setTheme(0);
    }

    @After
    public void tearDown() {
        theme.removeListener(listener);
        theme.setTheme(0);
    }

    @Test
    public void lookupsGiveShippedValuesInDayAndNight() {
        assertEquals("OK", theme.getString(20));
        assertEquals("Cancel", ThemeManager.getStrings().getString(19));
        assertEquals("January", theme.getStringArray(7)[0]);
        assertEquals(theme.getStringArray(3).length, theme.getStringArray(4).length);
        // Colour 87 is white by day and 0xFF1C1C1C at night, while string 20 stays the same in
        // both themes.
        assertEquals(0xFFFFFFFF, ThemeManager.getColor(87));
        assertTrue(theme.getDrawable(10368) instanceof StateListDrawable);
        int dayPixel = theme.getBitmap(10012).getPixel(0, 0);

        theme.setTheme(1);
        assertTrue(ThemeManager.isNightMode());
        assertEquals(0xFF1C1C1C, ThemeManager.getColor(87));
        Bitmap night = theme.getBitmap(10012);
        assertTrue(night.getWidth() > 0);
        // The night bitmap for the same id is a different image, as its first pixel shows.
        assertNotEquals(dayPixel, night.getPixel(0, 0));
        assertEquals("OK", theme.getString(20));
    }

    @Test
    public void themeAndLanguageChangesReachRegisteredListeners() {
        theme.addListener(listener);
        theme.setTheme(1);
        // Setting the theme already in effect does not notify, so the count stays at 1.
        theme.setTheme(1);
        assertEquals(1, calls);
        theme.setLanguage("in");
        assertEquals(2, calls);
        // A language without its own file keeps the English text.
        assertEquals("Copy", theme.getString(97));
        theme.removeListener(listener);
        theme.setTheme(0);
        // Once the listener is removed, switching back to theme 0 leaves the count at 2.
        assertEquals(2, calls);
    }

    @Test
    public void idsTheDataLacksGiveNothing() {
        assertNull(theme.getString(-1));
        assertNull(theme.getText(10091));
        assertNull(theme.getStringArray(999));
        assertNull(theme.getDrawable(99999));
        assertNull(theme.getBitmap(99999));
        // A missing colour reads as 0.
        assertEquals(0, ThemeManager.getColor(9999));
    }
}
