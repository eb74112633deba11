/*
 * Exposes the stored favourites to other apps as a cursor with one row and one column. query loads
 * config bytes, parses them into favourites, exports them, encodes the first exported string and
 * returns it in the column "data". It ignores the URI, projection, selection and sort order.
 * delete and update return 0, and insert and getType return null.
 */
package com.uc.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Vector;

import unnamed.FavoriteManager;
import unnamed.StorageUtil;
import unnamed.StringUtil;

public class UCWebBookmarkProvider extends ContentProvider {

	static {
		new UriMatcher(UriMatcher.NO_MATCH).addURI("com.uc.browser.UCWebBookmarkProvider", "getall", 0);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The whole favourites store is reloaded and re-encoded on every query; nothing is cached
		// between calls.
		byte[] bData = StorageUtil.loadConfigBytes();
		Vector vector = new Vector();
		FavoriteManager.loadFavorites(vector, bData);
		String[] stringArrayobj = FavoriteManager.exportFavorites(vector, false, false);
		// Only element 0 of the exported array is sent, and its bytes use the platform default
		// charset before encoding.
		byte[] byData = StringUtil.encodeBytes(stringArrayobj[0].getBytes());
		String encodedString = String.valueOf(StringUtil.formatBytes(byData));
		
		String[] columnsName = new String[1];
		columnsName[0] = "data";
			
		String[] back = new String[1];
			back[0] = encodedString;
		
		MatrixCursor cursor = new MatrixCursor(columnsName);
		cursor.addRow(back);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
