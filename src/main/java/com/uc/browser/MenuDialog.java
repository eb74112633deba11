/*
 * Shows a bottom-anchored browser menu dialog with a slide-in URL bar, a slide-in control bar and
 * a fading menu bar. The menu bar holds three icon buttons and a two-page tab widget of item
 * grids. onCreate builds the views once; buildItemGroup lays out each page and records every item
 * view in itemViews, keyed by the item's getWidth value. showAt refreshes item and icon states
 * from the browser, then animates everything in. Item clicks reach onMenuItemClick, and most cases
 * dismiss the menu and post a message to BrowserController. hide and dismissMenu work with the
 * static flag helpers, which the animation and runnable listeners call, to decide when the dialog
 * is really dismissed.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser.facebook.notification.FacebookPushManager;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;
import com.uc.widget.tabbar.TabWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.BrowserSettings;
import unnamed.EventBus;
import unnamed.EventListener;
import unnamed.Event;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.TabController;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * Acts as the menu item callback for every MenuItemView it creates, listens for
 * configuration-change events to re-apply grid dimensions, and listens for theme changes to
 * repaint its views.
 */
public final class MenuDialog extends Dialog implements MenuCallback, EventListener, ThemeListener {
	private RelativeLayout contentLayout; 
	private ControlBarLayout controlBar;
	ViewWebSch inputUrlLayout;
	private FrameLayout backgroundLayout;
	MenuBarContainerLayout menuBarContainer;
	private LinearLayout menuBar;
	private TabWidget tabWidget;
	private ImageView bookmarkIcon;
	private ImageView refreshIcon;
	private ImageView shareIcon;
	private ImageView controlBarBack;
	private ImageView horizontalSplit1;
	private ImageView horizontalSplit2;
	private ImageView verticalSplit1;
	private ImageView verticalSplit2;
	private LinearLayout iconContainer;
	private boolean enableBackground = true;
	private boolean animated;
	private boolean controlBarAnimated;
	/**
	 * Starts true so the first showAt call is not rejected by its early return; showAt clears it
	 * and dismissMenu sets it again.
	 */
	boolean hidden = true;
	/**
	 * hideAnimating and hideFinished are cleared by showAt and set by the static helpers and by
	 * dismissMenu; dismissIfHideDone reads both to decide when to dismiss.
	 */
	boolean hideAnimating;
	boolean hideFinished;
	/**
	 * Read by showAt, to decide whether the URL and control bars slide in, and by
	 * dismissIfHideDone, where false means there is no URL bar animation to wait for.
	 */
	boolean urlEnabled = true;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private ThemeManager theme;
	/**
	 * Remembered by showAt so that a plain show() reopens with the last value passed in.
	 */
	private int anchorY = 0;

	/**
	 * Holds the item arrays in page order; showAt expects index 0 to be the 8-item page and index
	 * 1 to be the 6-item page.
	 */
	private List itemGroups = new ArrayList();
	/**
	 * Maps an item's getWidth value to its view, so showAt can push refreshed item state into the
	 * view that shows it.
	 */
	private ConcurrentHashMap itemViews = new ConcurrentHashMap();
	private List itemLayouts;

	private boolean initialized = false;

	private Runnable hideRunnable = new ToolbarHideRunnable(this);

	private View.OnClickListener bookmarkClickListener = new FeatureClickListener(this);

	private View.OnClickListener refreshClickListener = new ToolbarBookmarkClickListener(this);
	private View.OnClickListener shareClickListener = new ToolbarReadModeClickListener(this);
	private View.OnClickListener backClickListener = new ToolbarCloseClickListener(this);

	/**
	 * Static so the listener helper classes can set dialog state; the return value is always true.
	 */
	static boolean markHideFinished(MenuDialog dialog) {
		dialog.hideFinished = true;
		return true;
	}

	// Dismisses the dialog once the hide animations have finished
	static void dismissIfHideDone(MenuDialog dialog) {
		// Dismisses when the hide animation has started and the hide runnable has finished, or
		// when the animation has started and the URL bar is disabled, since then nothing else must
		// finish first.
		if (dialog.hideFinished && dialog.hideAnimating || dialog.hideAnimating && !dialog.urlEnabled) {
			dialog.menuBarContainer.setVisibility(View.INVISIBLE);
			dialog.dismiss();
		}
	}

	/**
	 * Static setter for the listener classes; always returns true.
	 */
	static boolean markHideAnimating(MenuDialog dialog) {
		dialog.hideAnimating = true;
		return true;
	}

	/**
	 * Both fade animations are loaded once here, and their durations are reused as the timing for
	 * every scroll animation in hide and showAt.
	 */
	public MenuDialog(Context context) {
		super(context, R.style.multi_window_dialog);
		new MenuDialogHandler(this);
		fadeOutAnimation = AnimationUtils.loadAnimation(super.getContext(),
				R.anim.fade_out_menubox);
		fadeInAnimation = AnimationUtils.loadAnimation(super.getContext(), R.anim.fade_in_menubox);
		itemLayouts = new ArrayList();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on each onCreate, while the view building below is guarded to run only once.
		EventBus.getInstance().register(this, EventBus.EVENT_CONFIG_CHANGED);

		// Guards view inflation, listener wiring, the theme listener and the tab pages, so a
		// repeated onCreate reuses the same views and does not add items to itemGroups, itemViews
		// or itemLayouts twice.
		if (!initialized) {
			initialized = true;

			theme = ThemeManager.getInstance();
			theme.addListener(this);

			LayoutInflater inflater = LayoutInflater.from(super.getContext());
			contentLayout = (RelativeLayout) inflater.inflate(
					R.layout.menu_dialog_layout_new, null);

			backgroundLayout = (FrameLayout) contentLayout.findViewById(R.id.menu_background_layout);
			backgroundLayout.setBackgroundColor(ThemeManager.getInstance().getColor(72));

			controlBar = (ControlBarLayout) contentLayout.findViewById(R.id.controlbar_layout);
			controlBar.setOnClickListener(new NoOpClickListener());
			controlBarBack = (ImageView) controlBar.findViewById(R.id.controlbar_back);
			controlBarBack.setOnClickListener(backClickListener);

			menuBar = (LinearLayout) inflater.inflate(R.layout.menu_bar_new, null);
			
			iconContainer = (LinearLayout) menuBar.findViewById(R.id.menu_icon_item_container);

			horizontalSplit1 = (ImageView) menuBar.findViewById(R.id.menu_icon_horizontal_split1);
			horizontalSplit2 = (ImageView) menuBar.findViewById(R.id.menu_icon_horizontal_split2);

			menuBarContainer = (MenuBarContainerLayout) contentLayout.findViewById(R.id.menubarbar_layout);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the bar fills the
			// container horizontally and sizes to its grid.
			menuBarContainer.addView(menuBar, new LinearLayout.LayoutParams(-1, -2));

			verticalSplit1 = (ImageView) menuBar.findViewById(R.id.menu_icon_vertical_split1);
			verticalSplit2 = (ImageView) menuBar.findViewById(R.id.menu_icon_vertical_split2);

			bookmarkIcon = (ImageView) menuBar.findViewById(R.id.menu_icon_bookmark);
			bookmarkIcon.setOnClickListener(bookmarkClickListener);
			refreshIcon = (ImageView) menuBar.findViewById(R.id.menu_icon_refresh);
			refreshIcon.setOnClickListener(refreshClickListener);
			shareIcon = (ImageView) menuBar.findViewById(R.id.menu_icon_share);
			shareIcon.setOnClickListener(shareClickListener);

			tabWidget = (TabWidget) menuBar.findViewById(R.id.menu_tab_widget);
			tabWidget.setOnTabSlideDestinationListener(new TabBarEventListener());
			// The tab strip itself is hidden and only the bottom cursor stays visible as a page
			// indicator.
			tabWidget.setTabbarVisible(View.GONE);
			tabWidget.setBottomCursorVisibility(View.VISIBLE);

			// 页面第一组标签
			LayoutItemInfo[] items = {
					new LayoutItemInfo(465, 465, 10246),
					new LayoutItemInfo(481, 481, 10241),
					new LayoutItemInfo(631, 631, 10255),
					new LayoutItemInfo(365, 432, 10237),
					new LayoutItemInfo(434, 434, 10230),
					new LayoutItemInfo(377, 377, 10239),
					new LayoutItemInfo(429, 429, 10234),
					new LayoutItemInfo(442, 442, 10235) };
			// The order of these adds is fixed: showAt reads itemGroups.get(0) and get(1) by
			// position.
			itemGroups.add(items);
			// Besides returning the page view, buildItemGroup registers every item view in
			// itemViews and stores the page in itemLayouts.
			View item = buildItemGroup(items);
			tabWidget.addTab(item, "firstPage");

			// 页面第二组标签
			LayoutItemInfo[] items2 = {
					new LayoutItemInfo(443, 443, 10153),
					new LayoutItemInfo(447, 447, 10231),
					new LayoutItemInfo(606, 606, 10249),
					new LayoutItemInfo(630, 630, 10247),
					new LayoutItemInfo(445, 445, 10252),
					new LayoutItemInfo(431, 431, 10236)};
			itemGroups.add(items2);
			View item2 = buildItemGroup(items2);
			tabWidget.addTab(item2, "secondPage");
			// Must run after all the findViewById calls above, because applyTheme dereferences
			// every icon, divider and container.
			applyTheme();
		}

		// Asks the window to be told about touches outside it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Gravity value 80 is Gravity.BOTTOM, so the window sits at the bottom of the screen.
		getWindow().setGravity(80);

		setContentView(contentLayout);

		// The URL bar is looked up again on every onCreate and handed to BrowserController as its
		// search bar when a controller exists.
		inputUrlLayout = (ViewWebSch) contentLayout.findViewById(R.id.inputurl_layout);
		inputUrlLayout.setEnableBackground(enableBackground);
		if(BrowserController.getInstance() != null)
		BrowserController.getInstance().setSearchBar(inputUrlLayout);
		// Pushes the content up by its own layout height, so it starts off-screen and showAt can
		// scroll it into place.
		inputUrlLayout.setContentPosition(0, -inputUrlLayout.getLayoutParams().height);
		inputUrlLayout.setVisibility(View.GONE);
		// Attached on each onCreate, replacing any earlier listener on the shared fade-in
		// animation.
		fadeInAnimation.setAnimationListener(new ToolbarShowAnimationListener(this));

		// Overrides the MATCH_PARENT width set above with the current display width in pixels.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public final void onMenuItemClick(LayoutItemInfo item) {
		if (item != null) {
			switch (item.getWidth()) {
			case 365:
				dismissMenu();
				if (BrowserController.getInstance() != null) {
					// Sends the opposite of the current state: 1 when the browser is not full
					// screen, 0 when it is. For example, with full screen off the message carries
					// 1.
					int screenIndex = 0;
					if (!Settings3.getSettings().getFullScreen())
						screenIndex = 1;
					BrowserController.getInstance().postMessage(MessageIds.MSG_SET_FULL_SCREEN, Integer.valueOf(screenIndex));
				}
				StatCollector.recordOnce("ms12");
				break;
			case 377:
				dismissMenu();
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_LOCK_ORIENTATION);
				}
				StatCollector.recordOnce("ms25");
				break;
			case 425:
				dismissMenu();
				AppContext.messageBus.post(MessageIds.MSG_MENU_COMMAND);
				StatCollector.recordOnce("ms22");
				break;
			case 429:
				if (BrowserController.getInstance() != null) {
					// Unlike most cases, the message is posted before the menu is dismissed.
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_OPEN_DOWNLOADS);
				}
				dismissMenu();
				StatCollector.recordOnce("ms11");
				AppState.record("dl_144");
				break;
			case 431:
				dismissMenu();
				StatCollector.recordOnce("ms33");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_FACEBOOK_PUSH_SETTINGS);
				}
				break;
			case 434:
				dismissMenu();
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_OPEN_SETTINGS);
				}
				StatCollector.recordOnce("ms07");
				break;
			case 438:
			{
				dismissMenu();
				
				// Restores the power mode saved before it was last switched off; a saved value of
				// 0 is replaced by 2, so this case never stores 0.
				int powerModeSwitchValue = Settings3.getSettings().getSavedPowerMode();
				if(powerModeSwitchValue==0)
				{
				powerModeSwitchValue=2;
				}
				Settings3.getSettings().setPowerMode(powerModeSwitchValue);
				Settings3.getSettings().setSavedPowerMode(powerModeSwitchValue);
					
				Settings3.getInstance().save();
				
				String str = (ThemeManager.getInstance().getString(661));
				Context context = this.getContext();
				// The string array is indexed by mode minus one; for example, a restored mode of 2
				// shows entry 1. The message string is used as a format with that entry as its
				// argument.
				Toast.makeText(context, String.format(str, ThemeManager.getInstance().getStringArray(21)[powerModeSwitchValue-1]), Toast.LENGTH_SHORT).show(); 
				StatCollector.recordStat(0, StatCollector.KEY_POWER_MODE);
				
				// Notified only after save(), so listeners see the persisted value.
				Settings3.getInstance().notifyChanged();
			    break;
			}
			case 439:
			{
				dismissMenu();
				BrowserSettings settings = Settings3.getSettings();
				// Stores the current mode as the saved one before setting it to 0, which is the
				// value the case above restores.
				settings.setSavedPowerMode(Settings3.getSettings().getPowerMode());
				settings.setPowerMode(0);
				Settings3.getInstance().save();
				String str = ThemeManager.getInstance().getString(661);
				// Entry 0 of the same array is shown, matching mode 0 just set.
				Toast.makeText(getContext(), String.format(str, ThemeManager.getInstance().getStringArray(21)[0]), Toast.LENGTH_SHORT).show();
				StatCollector.recordOnce("ms16");
				Settings3.getInstance().notifyChanged();
				break;
			}
			case 442:
				dismissMenu();
				StatCollector.recordOnce("ms13");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().showQuitDialog();
				}
				break;
			case 443:
			{
				dismissMenu();
				// The same timestamp is written as both the feedback time and the request time.
				long current = System.currentTimeMillis();
				PlatformPrefs.markFeedbackStatus();
				PlatformPrefs.setFeedbackTime(current);
				PlatformPrefs.setFeedbackRequestTime(current);
				String url = TabController.getInstance().buildRequestUrl();
				StatCollector.recordOnce("ms19");
				// A null or empty URL from buildRequestUrl means nothing is loaded.
				if (url != null && !"".equals(url)) {
					BrowserController.getInstance().postMessage(MessageIds.MSG_LOAD_URL, 0, 0, url);
				}
				break;
			}
			case 445:
				dismissMenu();
				if (BrowserController.getInstance() != null ) {
					// backPressState is reset to 0 before the lock message is posted.
					BrowserController.getInstance().backPressState = 0;
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_LOCK_SCREEN);
				}
				StatCollector.recordOnce("ms14");
				break;
			case 446:
				dismissMenu();
				showAt(446);
				StatCollector.recordOnce("ms24");
				break;
			case 447:
				StatCollector.recordOnce("ms20");
				dismissMenu();
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessage(MessageIds.MSG_LOAD_URL, (Object) "ext:trafficstatpage");
				}
				break;
			case 465:
				dismissMenu();
				{
					BrowserSettings set = Settings3.getSettings();
					StatCollector.recordOnce("ms09");
					// When night mode is off, the open count is incremented and the enable message
					// is posted, both only when a controller exists; when it is on, theme 0 is set
					// directly and brightness and settings are re-applied.
					if (!set.getNightMode()) {
						if (BrowserController.getInstance() != null) {
							PlatformPrefs.incrementOpenNightCount();
							BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_ENABLE_NIGHT_MODE);
						}
					} else {
						ThemeManager.getInstance().setTheme(0);

						if (BrowserController.getInstance() != null) {
							BrowserController.getInstance().updateBrightness();
							BrowserController.getInstance().applySetting(0);
						}
					}
					// Runs in both branches, so the navigation data is marked dirty whichever way
					// night mode changes.
					NaviManager.getInstance().markDirty();
				}
				break;
			case 481:
				dismissMenu();
				StatCollector.recordOnce("ms30");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_TOGGLE_IMAGE_MODE);
				}
				break;
			case 606:
				dismissMenu();
				if (BrowserController.getInstance() != null) {
					// canSaveSnapshot picks between posting the save message and showing a toast.
					if (canSaveSnapshot()) {
						BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_SAVE_PAGE);
					} else {
						Toast.makeText(this.getContext(), ThemeManager.getInstance().getString(458), Toast.LENGTH_SHORT).show();
					}
				}
				StatCollector.recordOnce("ms23");
				break;
			case 630:
				dismissMenu();
				StatCollector.recordOnce("ms31");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_OPEN_MY_PAGE);
				}
				break;
			case 631:
				dismissMenu();
				StatCollector.recordOnce("ms32");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance().postMessageNoArgs(MessageIds.MSG_TOGGLE_PC_VIEW);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Reads every drawable and colour fresh from ThemeManager, so calling it again after a theme
	 * change repaints the icons, dividers and backgrounds; refreshTheme calls it for that.
	 */
	private void applyTheme() {
		bookmarkIcon.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10376));
		bookmarkIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10228));
		refreshIcon.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10376));
		refreshIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10248));
		shareIcon.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10376));
		shareIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10253));
		
		ThemeManager.getInstance().getDrawable(10376);
		horizontalSplit1.setBackgroundColor(ThemeManager.getInstance().getColor(326));
		horizontalSplit2.setBackgroundColor(ThemeManager.getInstance().getColor(326));
		verticalSplit1.setBackgroundColor(ThemeManager.getInstance().getColor(326));
		verticalSplit2.setBackgroundColor(ThemeManager.getInstance().getColor(326));
		
		iconContainer.setBackgroundColor(ThemeManager.getInstance().getColor(320));
		menuBarContainer.setBackgroundColor(ThemeManager.getInstance().getColor(321));
		controlBar.setBackgroundColor(ThemeManager.getInstance().getColor(321));
		controlBarBack.setImageDrawable(ThemeManager.getInstance().getDrawable(10322));
		controlBarBack.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10355));
	}

	@Override
	public final void hide() {
		// Does nothing while already hidden, so repeated ACTION_UP touches do not restart the
		// animations.
		if (hidden)
			return;
		if (!hidden) {
			// Scrolls the URL bar up by its height, animated over the fade-in duration or done at
			// once when the duration is -1.
			inputUrlLayout.scrollBy(-inputUrlLayout.getHeight(),
					animated ? fadeInAnimation.getDuration()
							: -1);
			// When animated, the hide runnable is delayed by the same duration the scroll uses, so
			// it runs as the bar finishes moving; any pending run is removed first.
			if (animated) {
				inputUrlLayout.removeCallbacks(hideRunnable);
				inputUrlLayout.postDelayed(hideRunnable,
						fadeInAnimation.getDuration());
			} else {
				hideRunnable.run();
			}
			int offset = -controlBar.getHeight();
			// The control bar is scrolled away, and the offset message reset to 0, only when
			// controlBarAnimated is set.
			if (controlBarAnimated) {
				controlBar.animateScroll(offset, fadeInAnimation.getDuration());
				BrowserController.getInstance().postMessage(MessageIds.MSG_CONTROL_BAR_OFFSET, 0);
			}

			// Starts the fade-out only once; its listener then moves the hide state on toward
			// dismissIfHideDone.
			if (!hideAnimating) {
				fadeOutAnimation.setAnimationListener(new ToolbarAnimationListener(this));
				menuBarContainer.startAnimation(fadeOutAnimation);
			}

		}

		if (BrowserController.getInstance() != null)
			BrowserController.getInstance().showToolbar();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().dispatchTouch(event);
		}

		int action = event.getAction();
		// An ACTION_UP anywhere in the dialog starts the animated hide; the method always returns
		// true.
		if (action == MotionEvent.ACTION_UP) {
			hide();
		}
		return true;
	}

	@Override
	public final void show() {
		try {
			// Any exception from showAt is swallowed, so show() never throws.
			showAt(this.anchorY);
		} catch (Exception e) {

		}
	}

	/*
	 * 显示的时候，将底部标签弹起显示
	 */
	public final void showAt(int idx) {
		
		// Showing an already visible menu is a no-op, which keeps the fade-in from restarting.
		if (!hidden) {
			return;
		}

		this.anchorY = idx;

		// The display width is re-read on each show, so a width change since onCreate is applied.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

		super.show();

		if (urlEnabled) {
			inputUrlLayout.setVisibility(View.VISIBLE);
			// First snaps the URL bar by its content bottom with no animation, then scrolls by its
			// content position, animated only when animated is set.
			inputUrlLayout.scrollBy(-inputUrlLayout.getContentBottom(), -1);
			inputUrlLayout.scrollBy(-inputUrlLayout.getContentPosition(),
					animated ? fadeInAnimation.getDuration() : -1);
			controlBar.setVisibility(View.VISIBLE);
			// The offset is the negative control bar height; scrolling by it hides the bar, and
			// the animated scroll by its negation brings it back. For example, a 48 px bar is
			// scrolled by -48, then animated by +48, and the message carries 48.
			int offset = -getContext().getResources().getDimensionPixelSize(
					R.dimen.controlbar_height);
			controlBar.scrollTo(0, 0);
			controlBar.scrollBy(0, offset);
			controlBar.animateScroll(-offset, controlBarAnimated ? fadeInAnimation.getDuration() : -1);
			BrowserController.getInstance().postMessage(MessageIds.MSG_CONTROL_BAR_OFFSET, -offset);
		}

		if (iconContainer != null) {
			// The icon row is shown only when a controller exists, no page is loading and
			// canAddBookmark is true; otherwise it is set to GONE.
			boolean isContainerVisable = false;
			if (BrowserController.getInstance() != null) {
				isContainerVisable = !BrowserController.getInstance().isPageLoading()
						&& BrowserController.getInstance().canAddBookmark();
			}

			if (isContainerVisable) {
				if (iconContainer.getVisibility() != View.VISIBLE) {
					iconContainer.setVisibility(View.VISIBLE);
				}

				if (BrowserController.getInstance() != null && bookmarkIcon != null) {
					// The first icon's enabled state comes from canShareCurrentPage; disabled
					// icons get alpha 102 of 255, about 40 percent.
					boolean enabled = BrowserController.getInstance().canShareCurrentPage();

					bookmarkIcon.setEnabled(enabled);
					bookmarkIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(10228));
					if (enabled)
						bookmarkIcon.setAlpha(255);
					else
						bookmarkIcon.setAlpha(102);
				}

				if (BrowserController.getInstance() != null && refreshIcon != null) {
					boolean enabled = isRefreshEnabled();
					refreshIcon.setEnabled(enabled);
					if (enabled)
						refreshIcon.setAlpha(255);
					else
						refreshIcon.setAlpha(102);
				}

				if (shareIcon != null) {
					boolean enabled = isShareEnabled();
					
					shareIcon.setEnabled(enabled);
					
					if(enabled)
						shareIcon.setAlpha(255);
					else
						shareIcon.setAlpha(102);
				}

			} else {
				if (iconContainer.getVisibility() == View.VISIBLE)
					iconContainer.setVisibility(View.GONE);
			}
		}
		// Refreshes toggle items only when both maps are filled and the group sizes match the
		// arrays built in onCreate, 8 and 6; any other size skips the refresh.
		if (itemGroups != null && !itemGroups.isEmpty() && itemViews != null
				&& !itemViews.isEmpty()) {
			LayoutItemInfo[] firstGroup = (LayoutItemInfo[]) itemGroups.get(0);
			if (firstGroup != null && firstGroup.length == 8) {
				if (firstGroup[0] != null) {
					if(ThemeManager.isNightMode())
					{
						// Each toggle item gets its index and visible flag from the current
						// setting and is then pushed back into its view via setItem so the view
						// redraws.
						firstGroup[0].setIndex(10246);
						firstGroup[0].setVisible(true);
					}else
					{
						firstGroup[0].setIndex(10245);
						firstGroup[0].setVisible(false);
					}

					MenuItemView view = (MenuItemView) itemViews
							.get(firstGroup[0].getWidth());
					if (view != null) {
						view.setItem(firstGroup[0]);
					}
				}
				if (firstGroup[1] != null) {
					if (Settings3.getSettings().isNoImageMode()) {// 当前为无图模式
						firstGroup[1].setIndex(10241);
						firstGroup[1].setVisible(true);
					} else {
						firstGroup[1].setIndex(10240);// 当前为正常模式
						firstGroup[1].setVisible(false);
					}
					MenuItemView view = (MenuItemView) itemViews
							.get(firstGroup[1].getWidth());
					if (view != null) {
						view.setItem(firstGroup[1]);
					}
				}
				if (firstGroup[2] != null) {
					int mode = Settings3.getSettings().getBrowserMode();
					// Only browser modes 0 and 1 change the item; any other mode leaves it as it
					// was, but setItem still runs.
					if (mode == 0){
						firstGroup[2].setIndex(10255);
						firstGroup[2].setVisible(true);
					}else if (mode == 1){
						firstGroup[2].setIndex(10254);
						firstGroup[2].setVisible(false);
					}
					MenuItemView view = (MenuItemView) itemViews
							.get(firstGroup[2].getWidth());
					if (view != null) {
						view.setItem(firstGroup[2]);
					}
				}
				if (firstGroup[3] != null) {
					if (Settings3.getSettings().getFullScreen()) {// 当前为全屏模式
						firstGroup[3].setIndex(10238);
						firstGroup[3].setVisible(true);
					} else {
						firstGroup[3].setIndex(10237);
						firstGroup[3].setVisible(false);
					}
					MenuItemView view = (MenuItemView) itemViews
							.get(firstGroup[3].getWidth());
					if (view != null) {
						view.setItem(firstGroup[3]);
					}
				}

				LayoutItemInfo[] secondGroup = (LayoutItemInfo[]) itemGroups
						.get(1);
				if (secondGroup != null && secondGroup.length == 6) {
					if (secondGroup[2] != null) {
						// The save item in the second page is enabled with the same check that
						// onMenuItemClick uses before saving.
						boolean enabled = canSaveSnapshot();
						secondGroup[2].setEnabled(enabled);
						MenuItemView view = (MenuItemView) itemViews
								.get(secondGroup[2].getWidth());
						if (view != null) {
							view.setItem(secondGroup[2]);
						}
					}
					if (secondGroup[5] != null) {
						// The last item of the second page is shown only when push is available;
						// otherwise its animation is cleared and it becomes INVISIBLE, which keeps
						// its grid slot.
						boolean isPushAvailable = FacebookPushManager.getInstance().isPushAvailable();
						secondGroup[5].setSelected(isPushAvailable);
						MenuItemView view = (MenuItemView) itemViews
								.get(secondGroup[5].getWidth());
						if (secondGroup[5].isSelected()) {
							if (view.getVisibility() != View.VISIBLE)
								view.setVisibility(View.VISIBLE);
						} else {
							if (view.getAnimation() != null)
								view.clearAnimation();
							if (view.getVisibility() == View.VISIBLE)
								view.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}

		// State is reset only after the content is refreshed: the first tab is selected, hidden is
		// cleared, and both hide flags are cleared so an old hide cannot dismiss the new show.
		menuBarContainer.setVisibility(View.VISIBLE);
		tabWidget.selectTab(0, false); // 默认显示第一页
		hidden = false;// 显示了
		hideAnimating = false;
		hideFinished = false;
		menuBarContainer.startAnimation(fadeInAnimation);
		menuBarContainer.postInvalidate();
		if (BrowserController.getInstance() != null)
			BrowserController.getInstance().hideToolbar();
	}
	
	public final boolean isHidden() {
		return hidden;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// BACK toggles the menu on key down, MENU toggles it on key up only, and the search key
		// posts its message on key down. The method always returns true, so no key reaches the
		// dialog's default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (BrowserController.getInstance() != null)
					BrowserController
							.getInstance()
							.postMessageNoArgs(
									MessageIds.MSG_TOGGLE_MENU);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				;
			else if (event.getKeyCode() == 84) { // KeyEvent.KEYCODE_SEARCH
				if (BrowserController.getInstance() != null)
					BrowserController
							.getInstance()
							.postMessageNoArgs(
									MessageIds.MSG_SEARCH_KEY);
			}
		} else if (BrowserController.getInstance() != null) {
			// The key-up branch is reached only when a controller exists.
			if (KeyEvent.ACTION_UP == event.getAction()
					&& event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				BrowserController.getInstance().postMessageNoArgs(
						MessageIds.MSG_TOGGLE_MENU);
		}

		return true;
	}

	/**
	 * Returns false when there is no controller, or when a page is loading, a load is pending, the
	 * current window is busy, or the page URL cannot be copied.
	 */
	private static boolean canSaveSnapshot() {
		boolean enabled = true;
		boolean isDisabled = false;
		if (BrowserController.getInstance() != null) {
			if (BrowserController.getInstance().isPageLoading()
					|| BrowserController.getInstance().hasPendingLoad()) {
				isDisabled = true;
			} else {
				BrowserController.getInstance().isDisabled();
				if (BrowserController.getInstance().isCurrentWindowBusy()
						|| (!BrowserController.getInstance()
								.canCopyPageUrl()))
					isDisabled = true;
			}
		} else {
			return false;
		}
		if (isDisabled) {
			enabled = false;
		}
		return enabled;
	}

	/**
	 * Returns false when there is no controller, or when a page is loading, a load is pending or
	 * the page URL cannot be copied.
	 */
	static boolean isShareEnabled() {
		boolean enabled = true;
		boolean isDisabled = false;
		if (BrowserController.getInstance() != null) {
			if (BrowserController.getInstance().isPageLoading()
					|| BrowserController.getInstance().hasPendingLoad()
					|| (!BrowserController.getInstance()
							.canCopyPageUrl()))
				isDisabled = true;
		} else {
			return false;
		}
		if (isDisabled) {
			enabled = false;
		}
		return enabled;
	}

	/**
	 * Returns false while a page is loading or media is playing, and true otherwise.
	 */
	static boolean isRefreshEnabled() {
		boolean enabled = true;
		boolean isDisabled = false;
		
		if (BrowserController.getInstance().isPageLoading() || BrowserController.getInstance().isPlayingMedia()) {
			isDisabled = true;
		} else {
			BrowserController.getInstance().isDisabled();
		}
		
		if (isDisabled) {
			enabled = false;
		}
		return enabled;
	}

	/**
	 * Hides at once with no animation. hidden is set first, so a later hide() returns early; both
	 * hide flags end up true.
	 */
	public final void dismissMenu() {
		hidden = true;
		super.hide();
		if (inputUrlLayout != null)
			inputUrlLayout.setVisibility(View.GONE);
		hideFinished = true;
		hideAnimating = true;
		if (BrowserController.getInstance() != null)
			BrowserController.getInstance().showToolbar();
	}

	@Override
	public final void onThemeChanged() {
		refreshTheme();
	}

	public final void refreshTheme() {
		applyTheme();
		if (tabWidget != null) {
			tabWidget.onThemeChanged();
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public final int getInputUrlOffset() {
		// Returns 0 until onCreate has found the URL bar.
		if (inputUrlLayout != null)
			return inputUrlLayout.getViewHeight();
		return 0;
	}

	public final void setEnableBackground(boolean enable) {
		// Stored so a value set before onCreate is applied when the URL bar is found there.
		enableBackground = enable;
		if (inputUrlLayout != null)
			inputUrlLayout.setEnableBackground(enableBackground);
	}

	public final void setUrlEnabled(boolean enable) {
		urlEnabled = enable;
	}

	public final boolean isUrlEnabled() {
		return urlEnabled;
	}
	
	private View buildItemGroup(LayoutItemInfo[] items) {
		// An empty array yields null and registers nothing.
		if (items.length <= 0) {
			return null;
		}
		int size = items.length;

		// Rows of four, rounded up: 8 items give (8 - 1) / 4 + 1 = 2 full rows, and 6 items give 2
		// rows whose last two cells are placeholders.
		int rowCount = (size - 1) / 4 + 1;
		int i = 0;
		int j = 0;
		LinearLayout.LayoutParams param = null;
		int topMargin = 0;
		int tabWidgetPaddingTopMargin = 0;
		int marginLeft = 0;
		int cellHeight = 0;
		
		LinearLayout parrent = new LinearLayout(getContext());
		parrent.setOrientation(LinearLayout.VERTICAL);
		
		topMargin = getContext().getResources().getDimensionPixelSize(
				R.dimen.menu_item_margin_top);
		
		marginLeft = getContext().getResources().getDimensionPixelSize(
				R.dimen.menu_item_margin_left);
		
		tabWidgetPaddingTopMargin = getContext().getResources().getDimensionPixelSize(
				R.dimen.menu_tab_widget_padding_top);
		
		cellHeight = getContext().getResources().getDimensionPixelSize(
				R.dimen.menu_tab_widget_item_height);
		
		 for ( j = 0; j < rowCount; j++) {
				
				
				LinearLayout layRow = new LinearLayout(getContext());
				layRow.setOrientation(LinearLayout.HORIZONTAL);				
				
			for (int k = 0; k < 4; k++) {
				
				MenuItemView itemView = (MenuItemView) LayoutInflater.from(getContext())
						.inflate(R.layout.menu_bar_item_new, layRow, false);
				// Cells past the last item still get inflated but are made INVISIBLE, so each row
				// keeps four equal weighted columns.
				if (i < size) {
					LayoutItemInfo item = items[i++];
					itemView.setItem(item);
					itemView.setOnMenuItemViewListener(MenuDialog.this);
					// Keyed by getWidth, so two items with the same value share a key and the
					// later view replaces the earlier one.
					itemViews.put(item.getWidth(), itemView);					
				} else {
					itemView.setVisibility(View.INVISIBLE);
				}

				// Width 0 with weight 1 splits the row evenly among the four cells; the first cell
				// takes the left container padding, and the last takes the item margin plus the
				// right padding.
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, cellHeight);
				p1.weight = 1f;
				
				if (k == 0) {
					p1.leftMargin = getContext().getResources().getDimensionPixelSize(
							R.dimen.menu_bar_container_padding_left);
				} else if(k == 3){
					p1.leftMargin = marginLeft;
					p1.rightMargin = getContext().getResources().getDimensionPixelSize(
							R.dimen.menu_bar_container_padding_right);
				} else {
					p1.leftMargin = marginLeft;
				}
				layRow.addView(itemView, p1);
			} 
			
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// The first row takes the item top margin, and later rows take the tab-widget top
			// padding.
			if(j == 0){
				param.topMargin = topMargin;
			}else{				
				param.topMargin = tabWidgetPaddingTopMargin;
			}
			
			parrent.addView(layRow, param);		
			
		}	 
		 
		 // Kept so onEvent can re-apply dimensions after a configuration change.
		 itemLayouts.add(parrent);
		 
		return parrent;
	}

	public final void setAnimated(boolean flag) {
		animated = flag;
	}

	public final void setControlBarAnimated(boolean flag) {
		controlBarAnimated = flag;
	}

	@Override
	public final void onEvent(Event event) {
		// Acts only on configuration-change events that carry data, re-reading the dimensions so
		// new resource values take effect.
		if (event.type == EventBus.EVENT_CONFIG_CHANGED && event.data != null) {
			int topMargin = 0;
			int marginLeft = 0;
			int cellHeight = 0;

			topMargin = getContext().getResources().getDimensionPixelSize(
					R.dimen.menu_item_margin_top);
			
			marginLeft = getContext().getResources().getDimensionPixelSize(
					R.dimen.menu_item_margin_left);
			
			cellHeight = getContext().getResources().getDimensionPixelSize(
					R.dimen.menu_tab_widget_item_height);
			
			
			final int layoutLength = itemLayouts.size();
			// Walks page, row and cell in the structure buildItemGroup creates, applying the same
			// margin rules; the two must change together.
			for(int index=0; index<layoutLength; index++){				
				LinearLayout compLayout = (LinearLayout) itemLayouts.get(index);
				
				final int childCount = compLayout.getChildCount();
				
				// Each child of a page is a row LinearLayout, as buildItemGroup adds only rows to
				// it.
				for(int i=0; i<childCount; i++){						
					LinearLayout child = (LinearLayout) compLayout.getChildAt(i);
					
					final int cellCount = child.getChildCount();
					for(int j=0; j<cellCount; j++){					
						
						View cell = child.getChildAt(j);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
						params.height = cellHeight;
						
						if (j == 0) {
							params.leftMargin = getContext().getResources().getDimensionPixelSize(
									R.dimen.menu_bar_container_padding_left);
						} else if(j == 3){
							params.leftMargin = marginLeft;
							params.rightMargin = getContext().getResources().getDimensionPixelSize(
									R.dimen.menu_bar_container_padding_right);
						} else {
							params.leftMargin = marginLeft;
						}						
						
						cell.setLayoutParams(params);
					}					
					
						// As in buildItemGroup, row 0 gets the item top margin and later rows get
						// the tab-widget top padding.
						LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) child.getLayoutParams();
						
						if(i == 0){
							param.topMargin = topMargin;
						}else{				
							param.topMargin = getContext().getResources().getDimensionPixelSize(
									R.dimen.menu_tab_widget_padding_top);
						}
						
						child.setLayoutParams(param);					
					
				}				
			}
		}
	}	
}
