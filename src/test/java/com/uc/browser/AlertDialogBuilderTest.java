/*
 * Builds a UCAlertDialog through AlertDialogBuilder on a bare activity, with the theme manager
 * attached and set to English before each test. The tests then read the dialog's own fields: the
 * children of its content layout, its button bar and the height of its content view. recorder
 * gives a listener that stores the last dialog and button id in fields, so after a performClick a
 * test can check which button fired.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {
    private Activity activity;
    private DialogInterface clickedDialog;
    private int clickedWhich;

    @Before
    public void setUp() {
        // The theme manager is attached and given a language before any builder is made.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ThemeManager.getInstance().attach(activity);
        ThemeManager.getInstance().setLanguage("en");
    }

    private DialogInterface.OnClickListener recorder() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clickedDialog = dialog;
                clickedWhich = which;
            }
        };
    }

    /** The plugin prompt: title, message, two buttons; a button tells its listener, then closes. */
    @Test
    public void buttonsTellTheirListenerAndCloseTheDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle("Plugin").setMessage("Download the plugin?")
                .setPositiveButton("OK", recorder()).setNegativeButton("Cancel", recorder());
        builder.setNotCancelable();
        // Builds the dialog and shows it; the builder keeps it in its dialog field.
        builder.show2();
        UCAlertDialog dialog = builder.dialog;
        assertTrue(dialog.isShowing());
        // Title, divider, message, button bar, in that order.
        assertEquals(4, dialog.contentLayout.getChildCount());
        assertSame(dialog.titleView, dialog.contentLayout.getChildAt(0));
        assertSame(dialog.buttonBar, dialog.contentLayout.getChildAt(3));
        assertEquals(2, dialog.buttonBar.getChildCount());

        ((Button) dialog.buttonBar.getChildAt(1)).performClick();
        assertSame(dialog, clickedDialog);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clickedWhich);
        assertFalse(dialog.isShowing());

        // show2 shows the built dialog again without building it twice.
        builder.show2();
        assertTrue(dialog.isShowing());
        assertEquals(4, dialog.contentLayout.getChildCount());
        ((Button) dialog.buttonBar.getChildAt(0)).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clickedWhich);
        assertFalse(dialog.isShowing());
    }

    /** A message taller than the screen allows is capped, so the buttons stay on screen. */
    @Test
    public void relayoutCapsATallMessage() {
        StringBuilder text = new StringBuilder();
        // 200 lines make the message far taller than the capped height.
        for (int i = 0; i < 200; i++) {
            text.append("line ").append(i).append('\n');
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle("Plugin").setMessage(text.toString()).setPositiveButton("OK", null);
        builder.show2();
        // The looper runs so that layout happens before any height is read.
        ShadowLooper.idleMainLooper();
        UCAlertDialog dialog = builder.dialog;
        int max = (int) activity.getResources().getDimension(
                com.uc.browser1042.handler400.R.dimen.dialog_content_max_height);
        // A height above zero shows that layout has run, so the cap check below is not passed by
        // an empty view.
        assertTrue(dialog.contentView.getHeight() > 0);
        assertTrue(dialog.contentView.getHeight() <= max);
    }
}
