/*
 * Answers queries for three URIs under one authority with a single row whose values come from
 * TabController. The projection picks the columns: one matching the first default name gets the
 * home URL, "icondata" gets system info, and any other name or a null value gives an empty string.
 * All three URIs produce the same row. Unmatched URIs throw IllegalArgumentException. delete and
 * update return 0, and insert and getType return null.
 */
package com.uc.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import unnamed.TabController;

public class UcwebContentProvider extends ContentProvider {

	/**
	 * This is the default projection when the caller passes none; column 0 maps to the home URL
	 * and column 1 to system info.
	 */
	private static final String[] columnNames = new String[]{"", "icondata"};
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "getall", 1);
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "getversion", 2);
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "geticondata", 3);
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
		if(projection == null || projection.length == 0)
			projection = columnNames;
		// getall, getversion and geticondata fall through to one branch, so the URI never changes
		// the row's contents.
		switch(uriMatcher.match(uri))
		{
        	case 1:
        	case 2:
        	case 3:
        		int len = projection.length;
        		String strs[] = new String[len];
        		// Each requested column is filled by name, so order and repeats in the projection
        		// are kept; e.g. {icondata, other} yields {system info, ""}.
        		for(int i=0; i<len; i++) {
        			if(columnNames[0].equals(projection[i]))
        				strs[i] = TabController.getHomeUrl();
        			else if(columnNames[1].equals(projection[i]))
        				strs[i] = TabController.getSystemInfo();
        			// The empty-string fallback covers both unknown column names and null results
        			// from TabController.
        			if(strs[i] == null)
        				strs[i] = "";
        		}
        		MatrixCursor mc = new MatrixCursor(projection);
        		mc.moveToFirst();
        		mc.addRow(strs);
        		return mc;
        	default:
            	throw new IllegalArgumentException("Unknown URI " + uri);
	     }
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
