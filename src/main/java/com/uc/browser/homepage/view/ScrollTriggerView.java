/*
 * Acts as a drop target strip that drives repeated scrolling while a drag hovers over it.
 * onDragEnter starts a Timer that runs ScrollTriggerTask at once and then every 80 ms, but only
 * when a BarRepaintListener is set. Both onDragExit and onDrop cancel the timer.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.uc.browser.homepage.BarRepaintListener;
import com.uc.view.drag.DragView;
import com.uc.view.drag.DropTarget;

import java.util.Timer;

public class ScrollTriggerView extends View implements DropTarget {
	BarRepaintListener widgetCenterCallBack;
	Handler handler;
	private Timer scrollTimer = null;

	public ScrollTriggerView(Context context) {
		super(context);
		initHandler();
	}
	
	public ScrollTriggerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public void setWidgetCenterCallBack(BarRepaintListener callBack) {
		widgetCenterCallBack = callBack;
	}
	
	private void initHandler() {
		handler = new ScrollTriggerHandler(this);
	}

	/**
	 * The field is set to null after cancel because a cancelled java.util.Timer cannot take new
	 * tasks, so the next enter must build a fresh one. Repeated calls are harmless.
	 */
	public final void stopScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final void onDrop(DragView dragView, Object dragObject) {
		stopScroll();
		return;
	}

	@Override
	public final void onDragEnter(Object dragObject) {
		if (widgetCenterCallBack != null) {
			scrollTimer = new Timer();
			scrollTimer.schedule(new ScrollTriggerTask(this), 0, 80);
		}
		return;
	}

	@Override
	public final void onDragOver(DragView dragView, Object dragObject) {
		return;
	}

	@Override
	public final void onDragExit() {
		stopScroll();
		return;
	}
}
