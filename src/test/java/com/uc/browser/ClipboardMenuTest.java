/*
 * Exercises the text field's copy and paste popup and the clipboard history under Robolectric. A
 * long press on a UCEditText shows a ContextMenuDialog, and the menu model is read back from the
 * activity; selecting its items copies, pastes or opens the history dialog. setUp creates the
 * activity, the device, theme and app singletons, a BrowserController and the clipboard handler,
 * then clears the history so each test starts with no entries. The tests check the system
 * clipboard, the recorded history and the field's text. They also check that a single-line address
 * field turns a pasted line break into a space while a plain field keeps it.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.ClipItem;
import unnamed.ClipboardDialog;
import unnamed.ClipboardHistory;
import unnamed.ClipboardMessageHandler;
import unnamed.ContextMenuDialog;
import unnamed.PopupMenuAdapter;
import unnamed.ThemeManager;

/** The copy/paste popup of a text field and the clipboard history dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardMenuTest {
    /**
     * A fresh activity and field are built by setUp for each test.
     */
    private ActivityWithUCMenu activity;
    private UCEditText field;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityWithUCMenu.class).setup().get();
        com.google.android.gcm.AppUtils.appContext = activity;
        DeviceInfo.init(activity);
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        new BrowserController(activity);
        new ClipboardMessageHandler();
        // Clearing the history keeps copies from earlier tests out of the counts and first-item
        // checks.
        new ClipboardHistory().clear();
        field = new UCEditText(activity);
        field.setId(7);
        activity.setContentView(field);
        activity.registerForContextMenu(field);
    }

    /**
     * Selects from start to end, long-presses through the activity and returns the menu the
     * activity built. The isShowing check catches a long press that returns true but shows no
     * popup.
     */
    private PopupMenuAdapter popupOn(int start, int end) {
        field.setSelection(start, end);
        assertTrue(activity.onLongClick(field));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ContextMenuDialog);
        assertTrue(popup.isShowing());
        return (PopupMenuAdapter) activity.contextMenu;
    }

    /** Copy puts the selection on the clipboard and in the history; paste inserts it. */
    @Test
    public void copyThenPaste() {
        field.setText("hello world");
        PopupMenuAdapter menu = popupOn(0, 5);
        // Before anything is copied, the menu offers no paste item.
        assertNull(menu.findItem(android.R.id.paste));
        activity.onContextItemSelected(menu.findItem(android.R.id.copy));
        assertEquals("hello", ClipboardMessageHandler.getSystemClipboardText().toString());
        ArrayList items = new ClipboardHistory().getItems();
        assertEquals("hello", ((ClipItem) items.get(0)).getText());

        // 11,11 puts the caret after the last of the 11 characters, so the paste appends to the
        // end.
        menu = popupOn(11, 11);
        assertNotNull(menu.findItem(android.R.id.paste));
        activity.onContextItemSelected(menu.findItem(android.R.id.paste));
        assertEquals("hello worldhello", field.getText().toString());
    }

    /** The clipboard item opens the history dialog; a tapped entry goes into the field. */
    @Test
    public void historyDialogInsertsTheTappedEntry() {
        ClipboardMessageHandler.copyAndRecord("first");
        ClipboardMessageHandler.copyAndRecord("second");
        field.setText("");
        PopupMenuAdapter menu = popupOn(0, 0);
        activity.onContextItemSelected(menu.findItem(1));
        // Runs any work posted by the selection before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClipboardDialog);
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.clipdatalist);
        // Both copies are listed, and row 1 holds "first", so the newest entry comes first.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("first", field.getText().toString());
    }

    /** From the address dialog: a long press on its field opens the menu; a pasted line break becomes a space. */
    @Test
    public void longPressInTheAddressFieldPastesOneLine() {
        // Starts the whole browser and opens the address dialog with empty text.
        BrowsingTest.launchBrowser(new Intent(Intent.ACTION_MAIN));
        BrowserController.getInstance().showAddressDialog("");
        BrowsingTest.shown();
        UCEditText address = (UCEditText) ShadowDialog.getLatestDialog().findViewById(R.id.address_bar_editText);
        ClipboardMessageHandler.copyAndRecord("127.0.0.1\n/a.html");
        assertTrue(address.performLongClick());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ContextMenuDialog);
        assertTrue(popup.isShowing());
        // Row 0 pastes here; its click joins the two lines with a space and closes the popup.
        shadowOf(((ContextMenuDialog) popup).listView).performItemClick(0);
        assertEquals("127.0.0.1 /a.html", address.getText().toString());
        assertFalse(popup.isShowing());
    }

    /** A field that is not single-line keeps the pasted line break. */
    @Test
    public void multiLineFieldKeepsThePastedBreak() {
        // The field from setUp is a plain UCEditText that is never made single-line.
        ClipboardMessageHandler.copyAndRecord("a\nb");
        field.setText("");
        PopupMenuAdapter menu = popupOn(0, 0);
        activity.onContextItemSelected(menu.findItem(android.R.id.paste));
        assertEquals("a\nb", field.getText().toString());
    }
}
