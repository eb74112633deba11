/*
 * Measures frames per second for named sessions. startCalFPS attaches an OnPreDrawListener that
 * counts each pre-draw pass of the view, and endCalFPS detaches it, drops the session and divides
 * the count by the elapsed wall-clock seconds. Sessions live in a static HashMap keyed by name, so
 * a second start with the same name is ignored until that session ends.
 */
package com.uc.pa.impl;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

class FPSCal {

	private static HashMap mFPSInfoMap = new HashMap();

	private static boolean mEnableLog = false;

	public static void enableLog(boolean enable) {
		mEnableLog = enable;

	}

	public static void startCalFPS(String sessionName, View view) {
		if (sessionName == null || sessionName.trim().length() == 0) {
			return;
		}

		if (view == null) {
			return;
		}

		// An existing session is kept as is, so its frame count and start time are not reset.
		FPSInfo f = (FPSInfo) mFPSInfoMap.get(sessionName);
		if (f != null) {
			return;
		}

		f = new FPSInfo();
		f.setView(view);
		mFPSInfoMap.put(sessionName, f);
	}

	public static int endCalFPS(String sessionName) {
		if (sessionName == null || sessionName.trim().length() == 0) {
			return 0;
		}

		FPSInfo f = (FPSInfo) mFPSInfoMap.get(sessionName);
		if (f == null) {
			return 0;
		}
		// The listener is detached before the rate is computed, so no frames are added after the
		// end time is taken.
		f.removeObserver();
		mFPSInfoMap.remove(sessionName);
		int fps = f.fps();
		if (mEnableLog) {
			Utils.log("key=" + sessionName + ",fps=" + fps);
		}
		return fps;
	}

	static class FPSInfo {
		long mTotalFrame;
		private ViewTreeObserver.OnPreDrawListener mLis;
		private long mStartTime;
		private View mView;

		public int fps() {

			// Example: 90 frames over 1500 ms gives ftime 1.5 and 90 / 1.5 = 60 fps.
			float ftime = (System.currentTimeMillis() - mStartTime) / 1000.0f;
			int f = (int) (mTotalFrame / ftime);

			// A negative quotient, as when the wall clock moved backwards, returns 0.
			if (f > 0) {
				return f;
			}

			return 0;
		}

		public void setView(final View view) {
			if (view == null) {
				return;
			}
			mView = view;
			// 每次绘制前计一帧
			mLis = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					mTotalFrame++;
					// Returning true lets the draw go ahead, so counting never cancels a frame.
					return true;
				}
			};

			mView.getViewTreeObserver().addOnPreDrawListener(mLis);
			mStartTime = System.currentTimeMillis();
		}

		public void removeObserver() {
			if (mView != null && mLis != null) {
				mView.getViewTreeObserver().removeOnPreDrawListener(mLis);
			}
		}
	}

}
