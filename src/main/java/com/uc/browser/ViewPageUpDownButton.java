/*
 * Shows a page-up and a page-down button inside a container that is pinned to the left or right
 * edge of this layout, with button backgrounds taken from the theme manager. Each constructor runs
 * initViews, which tags both buttons with their MessageIds group and item values, sets the state
 * to 2 (right side), applies the theme and registers for later theme changes. The state is read
 * only in setVisibility, so a new side takes effect on the next request to become visible.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;

import unnamed.MessageIds;
import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class ViewPageUpDownButton extends RelativeLayout implements ThemeListener {
	private LongClickableButton pageDownButton; // page down button
	private LongClickableButton pageUpButton; // page up button
	private LinearLayout container;
	/**
	 * 1 pins the container left and 2 pins it right. Any other value makes a request to show fall
	 * back to INVISIBLE.
	 */
	int state;// current state

	public void setState(int state) {
		this.state = state;
	}

	public ViewPageUpDownButton(Context context) {
		super(context);
		// initialize the view
		initViews();
	}

	public ViewPageUpDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initialize the view
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.page_up_down_button, this, true);

		// 容器
		container = (LinearLayout) findViewById(R.id.container);

		// 上翻按钮
		pageUpButton = (LongClickableButton) findViewById(R.id.page_up);
		pageUpButton.groupIndex = MessageIds.PAGE_UP_GROUP;
		pageUpButton.itemIndex = MessageIds.PAGE_UP_ITEM;

		// 下翻按钮
		pageDownButton = (LongClickableButton) findViewById(R.id.page_down);
		pageDownButton.groupIndex = MessageIds.PAGE_DOWN_GROUP;
		pageDownButton.itemIndex = MessageIds.PAGE_DOWN_ITEM;

		state = 2;

		// Neither button can take focus, so key navigation does not stop on them.
		pageUpButton.setFocusable(false);
		pageDownButton.setFocusable(false);

		// refresh the theme, and register itself to the theme manager
		// 换肤，注册监听器
		refreshTheme();
		// Once registered, each theme change reaches onThemeChanged and repaints both buttons
		// through refreshTheme.
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	public void setVisibility(int visibility) {
		boolean flag = false;
		// is visible
		if(visibility == VISIBLE) {
			LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
			// 当前状态判断
			switch(state) {
			case 1: // left hand layout
				// Passing 0 clears the opposite rule first. If both ALIGN_PARENT_LEFT and
				// ALIGN_PARENT_RIGHT stayed set, the container would stretch across the parent.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				container.setLayoutParams(layoutParams);
				flag = true;
				break;

			case 2: // right hand layout
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				container.setLayoutParams(layoutParams);
				flag = true;
				break;
			}

			// 状态不支持时不显示
			if(!flag) {
				// The nested call with INVISIBLE skips the switch and reaches super. The return
				// keeps VISIBLE from being applied afterwards.
				setVisibility(INVISIBLE);
				return;
			}
		}
		// 调用父类的方法
		super.setVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled, so it passes on to other handlers.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final void onThemeChanged() {
		refreshTheme();
	}

	public final void refreshTheme() {
		// 刷新主题,换肤
		pageUpButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10379));
		pageDownButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10378));

	}
}
