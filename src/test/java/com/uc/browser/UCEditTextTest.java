/*
 * Checks UCEditText's length cap and paste reporting, and its colour swap while the whole text is
 * selected. Each test runs in a resumed, visible Robolectric activity, with a new field set as the
 * activity's content so that focus and selection behave as they would on screen.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class UCEditTextTest {
    private Activity activity;
    private UCEditText field;
    /**
     * Bumped by the listener set through setTextFromListener.
     */
    private int pastes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().start().resume().visible().get();
        ThemeManager.getInstance().attach(activity);
        // A fixed theme means the selection colour compared below comes from a known theme.
        ThemeManager.getInstance().setTheme(0);
        field = new UCEditText(activity);
        activity.setContentView(field);
    }

    /** The limit (file name 64, search 60, in-page editor maxLength) holds for typing and paste. */
    @Test
    public void limitCapsTypedAndPastedTextAndPasteIsReported() {
        // cursorPosition works as the length cap here. With 5, setting eight characters keeps only
        // the first five.
        field.cursorPosition = 5;
        field.setText("abcdefgh");
        assertEquals("abcde", field.getText().toString());

        field.setTextFromListener(new OnActionListener() {
            public void onAction() {
                pastes++;
            }
        });
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "XYZ"));
        // The cap is still 5, so "ab" plus the three pasted characters fills it exactly, giving
        // "abXYZ".
        field.setText("ab");
        field.setSelection(2);
        // A paste at the end appends the clip text and calls the listener once.
        field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("abXYZ", field.getText().toString());
        assertEquals(1, pastes);
        // A second paste changes nothing, because the field is already at its five-character cap.
        field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("abXYZ", field.getText().toString());

        // A cap of 0 lifts the limit, so an append past five characters is kept.
        field.cursorPosition = 0;
        field.getText().append("123");
        assertEquals("abXYZ123", field.getText().toString());
    }

    /** All of the text selected in a focused field shows the selection colour; emptying it restores the colour. */
    @Test
    public void wholeSelectionColourGoesWhenTheFieldEmpties() {
        field.setText("hello");
        field.setTextColor(Color.BLUE);
        // requestFocus must succeed here; the attached, visible activity lets it.
        assertTrue(field.requestFocus());
        field.selectAll();
        // With every character selected, the current colour is theme colour 229 instead of blue.
        assertEquals(ThemeManager.getColor(229), field.getCurrentTextColor());
        // A partial selection, here a bare cursor at 2, brings back the colour set with
        // setTextColor.
        field.setSelection(2);
        assertEquals(Color.BLUE, field.getCurrentTextColor());

        field.selectAll();
        // Emptying the text while all of it was selected also brings back blue.
        field.setText("");
        assertEquals(Color.BLUE, field.getCurrentTextColor());
    }
}
