/*
 * Builds the full-screen browsing control bar. It is a strip of six items (fullscreen toggle,
 * stop, back/forward state, page, window count and menu), plus a popup button, a floating stop
 * button, a compact default bar and an address bar. showControlBar and hideControlBar switch
 * between the full strip with address bar and the compact bar, animating if asked. They also post
 * the bar height to BrowserController and keep isBarVisible in step. Taps on items and buttons
 * become BrowserController messages, each guarded against a missing controller instance. Loading
 * state arrives through setStopButtonState, setProgressState and updateStopIcon, and theme changes
 * re-run applyTheme.
 */
package com.uc.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;
import com.uc.widget.ItemClickListener;
import com.uc.widget.StateItem;
import com.uc.widget.StripItem;
import com.uc.widget.UCCustomProgressBar;

import unnamed.ThemeManager;
import unnamed.MessageIds;
import unnamed.ThemeListener;
import unnamed.WinNumItem;

public class ViewControlBarFullScreen extends RelativeLayout implements
		View.OnClickListener, ItemClickListener, ThemeListener {

	/**
	 * This is assigned through the setter after construction; showControlBar and hideControlBar
	 * pass the address-bar animation to it.
	 */
	private AnimationController addressBarListener;
	public void setAddressBarListener(AnimationController listener) {
		this.addressBarListener = listener;
	}

	private ActivityBrowser browser;

	// 整个控制条
	private BarLayout controlBar;

	private StripItem toggleItem;
	private StripItem stopItem;
	
	private StateItem progressItem;
	// 窗口图标
	private WinNumItem windowNumItem;
	private StripItem pageItem;
	// 菜单
	private StripItem menuItem;

	private View popupButton;
	private View stopButton;
	
	private View defaultBar;
	
	private Animation fadeInAnim;
	private Animation fadeOutAnim;
	private Animation urlBarFadeInAnim;
	private Animation urlBarFadeOutAnim;
	private ViewWebSch urlBar;
	private UCCustomProgressBar progressBar;
	/**
	 * This records that loading is in progress, so hideControlBar can show the floating stop
	 * button again.
	 */
	private boolean stopShown;

	public ViewControlBarFullScreen(Context context) {
		super(context);
		// The handler is built with this view and not stored in a field.
		new ControlBarHandler(this);
		// The context must be an ActivityBrowser, or the cast throws.
		browser = (ActivityBrowser) context;
		LayoutInflater inflater = LayoutInflater.from(browser);
		inflater.inflate(R.layout.browser_controlbar_fullscreen, this, true);
		controlBar = (BarLayout) findViewById(R.id.controlbar_fs_main);
		ThemeManager r = ThemeManager.getInstance();
		r.addListener(this);

		controlBar.setItemSize(r.getDimension(R.dimen.controlbar_item_width_5), r
				.getDimension(R.dimen.controlbar_height));
		controlBar.setItemTextVisibility(2);

		r.getDimension(R.dimen.controlbar_button_image_height);
		r.getDimension(R.dimen.controlbar_button_image_width);
		int txtSize = (int) r.getDimension(R.dimen.controlbar_text_size);

		// Each StripItem id is one of the constants at the bottom, which onItemClick2 switches on;
		// the toggle stays disabled until updateStopIcon enables it.
		toggleItem = new StripItem(ITEM_TOGGLE_FULLSCREEN, 0, 0);
		toggleItem.setEnabled(false);
		controlBar.addItem(toggleItem);

		stopItem = new StripItem(BROWSER_ITEM_STOP, 0, 0);
		stopItem.setType(2);
		controlBar.addItem(stopItem);
		
		// progressItem starts disabled until setStopButtonState or setProgressState enables it.
		progressItem = new StateItem();
		progressItem.setEnabled(false);
		controlBar.addItem(progressItem);
		
		pageItem = new StripItem(BROWSER_ITEM_PAGE, 0, 0);
		pageItem.setTextSize(txtSize);
		controlBar.addItem(pageItem);

		// 窗口图标
		windowNumItem = new WinNumItem(0, 0);
		windowNumItem.setTextSize(txtSize);
		windowNumItem.setText(ThemeManager.getInstance()
				.getString(127));
		windowNumItem
				.setNumberMarginLeft(r.getDimension(R.dimen.controlbar_winnum_margin_left));
		windowNumItem
				.setNumberMarginTop(r.getDimension(R.dimen.controlbar_winnum_margin_top));
		windowNumItem
				.setNumberTextSize(r.getDimension(R.dimen.controlbar_winnum_text_size));
		controlBar.addItem(windowNumItem);

		// menu
		menuItem = new StripItem(BROWSER_ITEM_MENU, 0, 0);
		menuItem.setTextSize(txtSize);
		menuItem.setText(ThemeManager.getInstance().getString(122));
		controlBar.addItem(menuItem);
		
		// The visible items are refreshed once all six items have been added.
		controlBar.bar.updateVisibleItems();

		controlBar.setOnBarItemClickListener(this);
		// This needs windowNumItem, which is created above.
		updateWindowNum();

		this.popupButton = findViewById(R.id.controlbar_fs_popup);
		popupButton.setOnClickListener(this);
		
		stopButton = findViewById(R.id.controlbar_fs_stop);
		stopButton.setOnClickListener(this);
		
		defaultBar = findViewById(R.id.controlbar_fs_main_default);
		
		fadeInAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.controlbar_fs_fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.controlbar_fs_fade_out);
		urlBarFadeInAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.controlbar_fs_urlbar_fade_in);
		urlBarFadeOutAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.controlbar_fs_urlbar_fade_out);
		
		// applyTheme must run after every item and both buttons exist, because it sets icons and
		// backgrounds on all of them.
		this.applyTheme();
		ThemeManager.getInstance().addListener(this);

		urlBar = (ViewWebSch) findViewById(R.id.inputurl_layout_fullscreen);
		urlBar.setEnableBackground(true);
		
		progressBar = (UCCustomProgressBar) findViewById(R.id.title_progress_fullscreen);
		// The address bar starts hidden and the popup button visible.
		urlBar.setVisibility(View.GONE);
		if (null != this.addressBarListener) {
			this.addressBarListener.stopAnimation(null);
		}
		showPopupButton();
	}

	public final void showPopupButton() {
		if(popupButton != null)
			popupButton.setVisibility(View.VISIBLE);
	}
	
	public final void updateWindowNum() {

		WebWindowManager wm = null;
		if (BrowserController.getInstance() != null) {
			wm = BrowserController.getInstance().getWindowList();
		}

		// With no controller or no window list, the count shows 1.
		if (wm == null) {
			windowNumItem.setNumber(1);
		} else {
			windowNumItem.setNumber(wm.getWindowCount());
		}
	}
	
	public final void setWindowIconState(boolean pause) {

		final ThemeManager res = ThemeManager.getInstance();

		if (pause) {
			// A paused window shows drawable 10072; otherwise it gets the same 10071 icon that
			// applyTheme sets.
			windowNumItem.setIcon(res
					.getDrawable(10072));
		} else {
			windowNumItem
					.setIcon(res.getDrawable(10071));
		}
		this.invalidate();
	}
	
	@Override
	public void onClick(View v) {
		BrowserController browserController = BrowserController.getInstance();
		// Every tap on either button first reports a control-bar touch to the controller, before
		// any per-button action.
		if (browserController != null) {
			BrowserController.getInstance().postMessage(MessageIds.MSG_CONTROL_BAR_TOUCHED,
					0, false);
		}
		switch (v.getId()) {
			case R.id.controlbar_fs_popup:
				showControlBar(true);
				break;
				
			case R.id.controlbar_fs_stop :
				if(BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_STOP_LOADING);
				}
				break;
				
			default : 
				break;
		}
	}
	
	public final void setStopButtonState(boolean enable) {
		// Enabling puts the stop icon on progressItem and shows the floating stop button only
		// while the strip is hidden; hideControlBar later uses stopShown to show it again.
		if (true == enable) {
			progressItem.setIcon(ThemeManager.getInstance().getDrawable(10070));
			progressItem.setEnabled(true);
			if (controlBar.getVisibility() != View.VISIBLE) {
				stopButton.setVisibility(View.VISIBLE);
			}
			stopShown = true;
		} else {
			// With no controller, disabling does nothing at all, leaving stopShown and the button
			// unchanged. Otherwise it reports that loading finished and restores the toggle icon
			// for the current full-screen state.
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().onLoadFinished();
				this.updateStopIcon((BrowserController.getInstance()).isFullScreen());
				stopButton.setVisibility(View.INVISIBLE);
				stopShown = false;
			}
		}
	}
	
	public final void setPageItemChecked(boolean isCheck) {
		if (!isCheck) {
			pageItem.setEnabled(true);
		} else {
			pageItem.setEnabled(false);
		}
	}
	
	public final void updateStopIcon(boolean isEnable) {
		// Both branches enable the toggle; the argument only picks the icon, 10059 when true and
		// 10060 when false.
		if (true == isEnable) {
			// 正常屏幕
			toggleItem.setIcon(ThemeManager.getInstance().getDrawable(10059));
			toggleItem.setEnabled(true);
		} else {
			toggleItem.setIcon(ThemeManager.getInstance().getDrawable(10060));
			toggleItem.setEnabled(true);
		}
		this.invalidate();
	}
	
	/*
	 * 刷新 是否 有后退 前进 的当前状态
	 */
	public final void setProgressState(boolean hasBack, boolean hasForward) {
		// progressItem is shared with setStopButtonState, which also changes its icon and enabled
		// flag, so whichever runs last decides how it looks.
		progressItem.setEnabled(hasBack);
		if(!hasForward)
			progressItem.setState(0);
		else
			progressItem.setState(1);
	}

	public final void showControlBar(boolean isAnimation) {
		// Nothing happens when the strip is already visible, so repeated calls neither restart
		// animations nor repost the height.
		if (controlBar.getVisibility() != View.VISIBLE) {
			if (BrowserController.getInstance() != null) {
				int barHeight = ThemeManager.getInstance().getDimension(
						R.dimen.controlbar_height);

				// This posts the dimension value rather than getControlBarHeight, which would
				// still return 0 here because the strip is not yet visible.
				BrowserController.getInstance().postMessage(MessageIds.MSG_CONTROL_BAR_HEIGHT,
						Integer.valueOf(barHeight));
			}

			if (isAnimation) {
				controlBar.startAnimation(fadeInAnim);
			}
			controlBar.setVisibility(View.VISIBLE);
			defaultBar.setVisibility(View.INVISIBLE);
			// The floating stop button is always hidden while the strip shows.
			stopButton.setVisibility(View.INVISIBLE);
			
			urlBar.setVisibility(View.VISIBLE);
			// Passing null shows the content without animation; the listener receives the same
			// animation object or null.
			urlBar.showContent(isAnimation ? urlBarFadeInAnim : null);
			
			if (null != this.addressBarListener) {
				this.addressBarListener.startAnimation(isAnimation ? urlBarFadeInAnim : null);
			}
			
			isBarVisible = true;
		}
	}

	public final void hideControlBar(boolean isAnimation) {
		// This acts only when the strip is visible, and it tells the controller the height is now
		// 0.
		if (controlBar.getVisibility() == View.VISIBLE) {
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessage(MessageIds.MSG_CONTROL_BAR_HEIGHT,
						Integer.valueOf(0));
			}

			if (isAnimation) {
				controlBar.startAnimation(fadeOutAnim);
				// The default bar fades in using the same animation object that showControlBar
				// gives the strip.
				defaultBar.startAnimation(fadeInAnim);
			}
			// The strip is set to GONE rather than INVISIBLE, so it takes no layout space, and
			// getControlBarHeight then returns 0.
			controlBar.setVisibility(View.GONE);
			defaultBar.setVisibility(View.VISIBLE);
			if (stopShown) {
				stopButton.setVisibility(View.VISIBLE);
			}

			// The address bar is only told to hide its content, not set to GONE. The listener
			// always receives the fade-out animation, even when isAnimation is false.
			urlBar.hideContent(isAnimation ? urlBarFadeOutAnim : null);
			if (null != this.addressBarListener) {
				this.addressBarListener.stopAnimation(urlBarFadeOutAnim);
			}
			isBarVisible = false;
		}
	}

	@Override
	public final void onItemClick2(int itemID) {
		switch (itemID) {

		case ITEM_TOGGLE_FULLSCREEN:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_TOGGLE_FULLSCREEN);
			}
			break;

		case BROWSER_ITEM_UPDATE:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().onProgressItemClicked();
			}
			break;

		// Page and window each post a prepare message before the matching show message, in that
		// order.
		case BROWSER_ITEM_PAGE:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_PAGE_PREPARE);
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_PAGE_SHOW);
			}
			break;

		case BROWSER_ITEM_MENU:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_SHOW_MENU);
			}
			break;
			
		case BROWSER_ITEM_STOP:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_STOP_LOADING);
			}
			break;
			
		case BROWSER_ITEM_WINDOW:
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_WINDOW_PREPARE);
				BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_WINDOW_SHOW);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	/**
	 * This runs from the constructor before urlBar and progressBar are looked up, so it must not
	 * touch either of them.
	 */
	public final void applyTheme() {
		final ThemeManager res = ThemeManager.getInstance();
		controlBar.setBarBackground(res.getDrawable(10386));
		controlBar.setItemBGPress(res
				.getDrawable(10069));

		this.stopItem.setIcon(res.getDrawable(10070));
		this.progressItem.setIcons(ThemeManager.getInstance().getDrawable(10061),
				ThemeManager.getInstance().getDrawable(10068));
		this.progressItem.updateIcon();
		this.windowNumItem.setIcon(res.getDrawable(10071));
		this.windowNumItem.setNumberColor(ThemeManager.getColor(18));

		this.pageItem.setIcon(res.getDrawable(10066));
		this.menuItem.setIcon(res.getDrawable(10067));
		
		this.popupButton.setBackgroundDrawable(res.getDrawable(10353));
		this.stopButton.setBackgroundDrawable(res.getDrawable(10354));
		this.controlBar.invalidate();
	}

	/**
	 * This mirrors the strip's visibility as last changed by showControlBar or hideControlBar, and
	 * nothing else sets it.
	 */
	private boolean isBarVisible = false;
	public final boolean isBarVisible() {
		return isBarVisible;
	}
	
	public final UCCustomProgressBar getProgressBar() {
		return progressBar;
	}
	
	public final ViewWebSch getUrlBar() {
		return urlBar;
	}
	
	/**
	 * The laid-out height is returned only while the strip is visible, and 0 otherwise.
	 */
	public final int getControlBarHeight() {
		if (this.controlBar.getVisibility() == View.VISIBLE) {
			return controlBar.getHeight();
		} else {
			return 0;
		}
	}
	
	/**
	 * The item ids reuse the numbers of the drawables shown on the matching items in applyTheme
	 * and updateStopIcon, and onItemClick2 switches on them.
	 */
	private static final int BROWSER_ITEM_STOP = 10070;

	private static final int BROWSER_ITEM_WINDOW = 10071;
	
	private static final int BROWSER_ITEM_PAGE = 10066;
	
	private static final int BROWSER_ITEM_MENU = 10067;

	private static final int BROWSER_ITEM_UPDATE = 10061;

	private static final int ITEM_TOGGLE_FULLSCREEN = 10060;
}
