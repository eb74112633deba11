/*
 * A single shared BroadcastReceiver that calls onMediaEject or onMediaMounted on each registered
 * listener, in registration order, for media eject and media mounted intents; other actions are
 * ignored. Registration drops null and duplicate listeners.
 */
package com.uc.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

public class MediaEjectReceiver extends BroadcastReceiver{
	
	private static MediaEjectReceiver instance = new MediaEjectReceiver();
	/**
	 * A raw Vector that holds only MediaEjectListener objects, since addListener is the sole way
	 * in; onReceive casts on that basis.
	 */
	private Vector listeners;
	
	private MediaEjectReceiver() {
		listeners = new Vector();
	}
	
	public static MediaEjectReceiver getInstance() {
		return instance;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if( intent.getAction().equals(Intent.ACTION_MEDIA_EJECT) ) {
			for ( Object listener : listeners ) {
				((MediaEjectListener)listener).onMediaEject();
			}
		} else if( intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) ) {
			for ( Object listener : listeners ) {
				((MediaEjectListener)listener).onMediaMounted();
			}
		}
	}
	
	public final void addListener(MediaEjectListener listener) {
		if ( null != listener ) {
			if ( !listeners.contains(listener) ) {
				listeners.add(listener);
			}
		}
	}

	public final void removeListener(MediaEjectListener listener) {
		if ( null != listener ) {
			final int index = listeners.indexOf(listener);
			if ( index >= 0 ) {
				listeners.remove(index);
			}
		}
	}
}
