/*
 * Writes one bookmark through FavoriteManager and registers both exported providers with
 * Robolectric. It then queries them through the application's ContentResolver, the way another app
 * would.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BookmarkEntry;
import unnamed.FavoriteManager;
import unnamed.StringUtil;

/**
 * Other apps read the bookmarks (encoded text of store B) and the version and system info
 * through the two exported providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    @Test
    public void providersAnswerOtherApps() {
        Vector stored = new Vector();
        BookmarkEntry entry = new BookmarkEntry();
        entry.id = 1;
        entry.parentId = -1;
        entry.title = "Example";
        entry.url = "http://example.test/";
        stored.addElement(entry);
        FavoriteManager.writeFavorites(stored, 1);
        Robolectric.setupContentProvider(UCWebBookmarkProvider.class, "com.uc.browser.UCWebBookmarkProvider");
        Robolectric.setupContentProvider(UcwebContentProvider.class, "com.uc.browser.UcwebContentProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor bookmarks = resolver.query(Uri.parse("content://com.uc.browser.UCWebBookmarkProvider/getall"),
                null, null, null, null);
        assertTrue(bookmarks.moveToFirst());
        // Decodes Base64 first, then passes the bytes through StringUtil.decodeBytes with false.
        // The result is one line: an empty first field, then the title and the URL, tab-separated
        // and ending in a newline.
        String text = new String(StringUtil.decodeBytes(Base64.decode(bookmarks.getString(0), Base64.DEFAULT), false));
        assertEquals("\tExample\thttp://example.test/\n", text);

        Cursor info = resolver.query(Uri.parse("content://com.uc.browser.UcwebContentProvider/getversion"),
                null, null, null, null);
        assertTrue(info.moveToFirst());
        // Column 0 is the full version string; column 1 only has to be non-empty.
        assertEquals(unnamed.BrowserController.fullVersion, info.getString(0));
        assertTrue(info.getString(1).length() > 0);
    }
}
