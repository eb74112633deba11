/*
 * Full-screen startup view that either shows a cached navigation screenshot as its background or
 * inflates a loading layout with six dots, a message and a version label. The dot animation drives
 * itself: advanceDots lights the next dot and posts message 1 to its handler 150 ms later, and
 * handling that message calls advanceDots again until stopAnimation removes the pending message.
 * Key-downs are swallowed and key-ups go to the listener.
 */
package com.uc.browser.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListener;
import unnamed.NaviManager;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.ThemeManager;

public class ViewInitialLoading extends RelativeLayout {
	/**
	 * Null until the first advanceDots call, which looks up the six dots and adds them in order.
	 */
	private List dotViews;
	/**
	 * Drawables for dots not yet reached, the dot just passed and the current dot; one left null
	 * by a failed load clears that dot's background.
	 */
	private Drawable idleDotDrawable;
	private Drawable prevDotDrawable;
	private Drawable activeDotDrawable;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private ImageView dot5;
	private ImageView dot6;
	private TextView messageView;
	/**
	 * Index of the lit dot, from 0 to 5; it is set to -1 before the first step so that the first
	 * step lands on 0.
	 */
	private int dotIndex;
	/**
	 * A non-null screenshot replaces the inflated layout; null selects the layout.
	 */
	private Bitmap cachedBitmap;
	/**
	 * Delivers the 150 ms tick back to advanceDots.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Receives key-up codes; with StartupController as listener, every key is consumed.
	 */
	private BaseListener listener;

	/**
	 * Passes false, so this form always inflates the loading layout.
	 */
	public ViewInitialLoading(Context context, BaseListener listener) {
        this(context, listener, false);
	}

	public ViewInitialLoading(Context context, BaseListener listener, boolean isBitmap) {
		super(context);
		cachedBitmap = null;
		handler = new LoadingAnimationHandler(this);
		this.context = context;
		this.listener = listener;
		// The screenshot is tried only when isBitmap is true, settings are enabled but not ready,
		// tracking is off and no upgrade is pending; if loading it returns null, the layout is
		// inflated anyway.
		if ((Settings3.getInstance().isEnabled()) && (!ActivityBrowser.trackingEnabled) && (isBitmap)
				&& (!ActivityBrowser.needsUpgrade) && (!Settings3.getInstance().isReady())) {
			cachedBitmap = NaviManager.getInstance().loadScreenshot();
		}
		if (cachedBitmap != null) {
			setBackgroundDrawable(new BitmapDrawable(cachedBitmap));
			StatCollector.recordSample("q91");
		} else {
			// The empty click listener makes the inflated root consume taps, so touches stop
			// there.
			LayoutInflater.from(context).inflate(R.layout.initial_loading, this)
					.setOnClickListener(new EmptyClickListener());
			((TextView) findViewById(R.id.textView2)).setText(ThemeManager.getInstance().getString(
					128));
			((TextView) findViewById(R.id.textView3)).setText(ThemeManager.getInstance().getString(
					22));
			// -1 is opaque white as an ARGB int.
			setBackgroundColor(-1);
			TextView view = (TextView) findViewById(R.id.version_name);
			if (view != null) {
				// Only the first two version parts are shown: 10.4.2 splits into 10, 4 and 2, and
				// the label ends in 10.4.
				String[] parts = "10.4.2".split("\\.");
				if (parts.length >= 2)
					view.setText("Mini V" + parts[0] + "." + parts[1]);
			}
		}
	}

	/**
	 * Removing the pending message 1 breaks the tick chain, and the dots stay as they were last
	 * drawn.
	 */
	public final void stopAnimation() {
		handler.removeMessages(1);
	}

	/**
	 * The first step also runs the one-time setup in advanceDots.
	 */
	public final void startAnimation() {
		advanceDots();
	}

	/**
	 * Each call lights one dot and schedules the next call through the handler.
	 */
	public final void advanceDots() {
		// The setup runs once and looks up the dots and the message view by id, so the dot layout
		// must have been inflated.
		if (dotViews == null) {
			dotIndex = -1;
			dotViews = new ArrayList();
			// One params object, with the dot padding as its left margin, is shared by all six
			// dots.
			LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(-2, -2);
			layout_params.leftMargin = ((int) context.getResources().getDimension(
					R.dimen.dot_padding));
			dot1 = ((ImageView) findViewById(R.id.initial_loading_1));
			dot2 = ((ImageView) findViewById(R.id.initial_loading_2));
			dot3 = ((ImageView) findViewById(R.id.initial_loading_3));
			dot4 = ((ImageView) findViewById(R.id.initial_loading_4));
			dot5 = ((ImageView) findViewById(R.id.initial_loading_5));
			dot6 = ((ImageView) findViewById(R.id.initial_loading_6));
			dotViews.add(dot1);
			dotViews.add(dot2);
			dotViews.add(dot3);
			dotViews.add(dot4);
			dotViews.add(dot5);
			dotViews.add(dot6);
			for (int idx = 0; idx < dotViews.size(); idx++) {
				((ImageView) dotViews.get(idx)).setLayoutParams(layout_params);
			}
			// A failed drawable load is ignored, which leaves that drawable null.
			try {
				activeDotDrawable = context.getResources().getDrawable(R.drawable.initdot1);
				prevDotDrawable = context.getResources().getDrawable(R.drawable.initdot2);
				idleDotDrawable = context.getResources().getDrawable(R.drawable.initdot3);
			} catch (Exception e) {
			}
			messageView = ((TextView) findViewById(R.id.init_message));
			messageView.setText(ThemeManager.getInstance().getString(410));
		}
		// move the highlight one dot on, resetting all dots when it wraps around
		dotIndex = ((dotIndex + 1) % 6);
		((ImageView) dotViews.get(dotIndex)).setBackgroundDrawable(idleDotDrawable);
		// From index 5 the next call gives (5+1)%6 = 0, resets dots 1 to 5 to idle and lights dot
		// 0; from index 2 it lights dot 3 and gives dot 2 the previous-dot look.
		if (dotIndex == 0) {
			for (int idx = dotIndex + 1; idx < 6; idx++) {
				((ImageView) dotViews.get(idx)).setBackgroundDrawable(idleDotDrawable);
			}
		}
		// dotIndex is between 0 and 5 here, so the current dot is lit on every call.
		if (dotIndex >= 0)
			((ImageView) dotViews.get(dotIndex)).setBackgroundDrawable(activeDotDrawable);
		// At index 0 there is no earlier dot, and dot 5 has already been reset to idle above.
		if (dotIndex > 0)
			((ImageView) dotViews.get(dotIndex - 1)).setBackgroundDrawable(prevDotDrawable);
		// At 150 ms per step, a full cycle of six dots takes 900 ms.
		handler.sendMessageDelayed(handler.obtainMessage(1), 150L);
	}

	@Override
	public boolean onKeyDown(int key_code, KeyEvent key_event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int key_code, KeyEvent key_event) {
		// When a listener is set, its answer decides whether the key-up is consumed.
		if (listener != null)
			return listener.handleKey(key_code);
		return super.onKeyUp(key_code, key_event);
	}

	/**
	 * This has an effect only after advanceDots has looked up the message view.
	 */
	public final void showMessage() {
		if (messageView != null)
			messageView.setVisibility(View.VISIBLE);
	}
}
