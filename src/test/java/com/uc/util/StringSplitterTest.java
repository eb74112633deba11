/*
 * Checks StringSplitter's split, join and wildcard matching on small fixed inputs.
 */
package com.uc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringSplitterTest {

    @Test
    public void splitKeepsFieldPositionsAndTakesTheSeparatorLiterally() {
        // Download arguments are read by position, so empty fields must stay.
        assertArrayEquals(new String[]{"u", "", "b", ""}, StringSplitter.split("u||b|", "|"));
        // With false, empty fields are dropped, leaving just u and b.
        assertArrayEquals(new String[]{"u", "b"}, StringSplitter.split("u||b|", "|", false));
        // The two-character separator is matched as plain text, so the lone | stays inside b|c.
        assertArrayEquals(new String[]{"a", "b|c"}, StringSplitter.split("a||b|c", "||"));
        // Empty input gives one empty field, while null gives no fields.
        assertArrayEquals(new String[]{""}, StringSplitter.split("", ","));
        assertEquals(0, StringSplitter.split(null, ",").length);
    }

    @Test
    public void joinSkipsNullParts() {
        // Parts are concatenated with nothing added between them, and the null part is skipped.
        assertEquals("/data/user/", StringSplitter.join("/data", "/", null, "user", "/"));
        assertEquals("", StringSplitter.join());
    }

    @Test
    public void matchesIsWholeTextWithStarWildcards() {
        assertTrue(StringSplitter.matches("m.example.com/watch?v=1", "*example.com/*"));
        assertTrue(StringSplitter.matches("a.com/x", "a.com/x"));
        assertFalse(StringSplitter.matches("a.com/xy", "a.com/x"));
        // The pattern must match from the first character, so a.com/ appearing later in the text
        // does not count; an empty pattern does not match a.com.
        assertFalse(StringSplitter.matches("b.com/a.com/x", "a.com/*"));
        assertFalse(StringSplitter.matches("a.com", ""));
    }
}
