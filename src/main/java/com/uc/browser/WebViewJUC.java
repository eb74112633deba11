/*
 * A custom View that shows one page of the app's own engine core, obtained from TabController and
 * held in webCore. Touches arrive in onTouchEvent, are shifted up by topOffset, and go either to
 * the floating copy menu (freeMenu) or to the core, while the touchState byte tracks press, drag,
 * long-press and fling. A fast drag's release fills the fling fields, and onDraw consumes them
 * frame by frame through webCore.scrollBy until stopFling. onDraw also paints the core, the
 * selection handles and highlight from lollipopStart and lollipopEnd, and the menu. Most
 * WebWindowApi calls forward to webCore and fall back to a fixed value when it is null.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;
import com.uc.plugin.PluginLayout;
import com.uc.plugin.PluginView;
import com.uc.util.StringSplitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.Vector;

import unnamed.ArrowDrawable;
import unnamed.CustomDialog;
import unnamed.DelayTimer;
import unnamed.FreeMenu;
import unnamed.FreeMenuItem;
import unnamed.GradientBarDrawable;
import unnamed.HomepageTasks;
import unnamed.FrameDrawable;
import unnamed.MenuTables;
import unnamed.MessageIds;
import unnamed.ModeConstants;
import unnamed.Painter;
import unnamed.RegionDrawable;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.TabController;
import unnamed.TextMeasurer;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.TimeoutListener;
import unnamed.ViewCallbacks;
import unnamed.WindowHandle;

/**
 * One view wraps one engine page. DelayTimer reports long presses through onTimeout, and
 * ThemeManager calls onThemeChanged to reload the handle drawables.
 */
public class WebViewJUC extends View implements WebWindowApi, TimeoutListener, ThemeListener {
	private Painter drawer = null;  // only used in onDraw()
	protected WindowHandle webCore = null;
	private ActivityBrowser activity;
	/**
	 * Pixels the page is pushed down inside this view. Touch Y is reduced by it before handling,
	 * and drawing translates by it. offsetTopWithAnimation accumulates it.
	 */
	private int topOffset;
	
	/**
	 * Last accepted size. resizeIfChanged stores only positive sizes, and onDraw skips page
	 * content while either value is 0.
	 */
	private int viewWidth = 0;    
	private int viewHeight = 0;	
	
	/**
	 * When false, onDraw paints only the background colour.
	 */
	private boolean drawWebWindow;

	int selectedIndex;
	Vector menuItems;
	private boolean[] checkedItems;
	/**
	 * Gesture state. 7 is idle, 1 pressed, 2 pressed while a fling was running, 3 dragging with
	 * velocity tracking, 11 flinging, 8 homepage drag, and 4 awaiting a deferred update. Touch
	 * handling, onTimeout, stopFling, resetTouchState and finishPendingUpdate all write it.
	 */
	byte touchState;
	/**
	 * Position of the last down event, after the topOffset shift. Move events measure their
	 * distance from it.
	 */
	private int downX;	
	private int downY;	
	private VelocityTracker velocityTracker;	
	/**
	 * touchSlop comes from ViewConfiguration, and minFlingDistance is 40% of it, truncated: a slop
	 * of 24 gives 9. The smaller value is both the vertical drag threshold and the shortest fling
	 * distance.
	 */
	private int touchSlop;
	private int minFlingDistance;
	private boolean topBottomButtonEnabled;
	private boolean flinging;
	/**
	 * Fling progress in pixels. flingDistance is the target, flingPosition the eased progress, and
	 * lastFlingPosition the previous frame's progress, so that each frame scrolls only the
	 * difference. flingDirection is -1 or 1.
	 */
	private float flingPosition;
	private long flingStartTime;
	private float flingDistance;
	private float lastFlingPosition;
	private byte flingDirection;
	/**
	 * Parallel tables indexed by velocityLevel. The thresholds split adjusted speed into bands at
	 * 2000 and 5000 px/s. The multipliers turn raw speed into fling distance, and the durations
	 * are the time constant in ms of the exponential ease.
	 */
	private static float[] velocityThresholds = { 0.0F, 2000.0F, 5000.0F };
	private static float[] multiplierLevels = { 0.1F, 0.35F, 0.6F };
	private static float[] decayDurations = { 170.0F, 320.0F, 320.0F };
	/**
	 * Static, so every instance shares the level and constants of the most recent fling.
	 */
	private static byte velocityLevel = 0;
	private static float flingMultiplier;
	private static float flingTimeConstant;

	private String currentUrl;

	/**
	 * Recomputed on every event. It is 1 when the core is not editing, tap scrolling is enabled
	 * and no homepage task is active, and only then does a tap's up also call onSwipe.
	 */
	private byte menuPending;

	/**
	 * While true, move events are ignored. Each down clears it and populateContextMenu sets it. It
	 * starts true, so moves before the first down do nothing.
	 */
	private boolean contextMenuPopuped;
	
	/**
	 * Selection handle geometry as {x, y, height}, with y and x later reduced by the core offsets.
	 * A null in either array turns off the selection overlay and the menu placement.
	 */
	private int[] lollipopStart;
	private int[] lollipopEnd;
	/**
	 * Static drawables shared by all instances. initShadowDrawables rebuilds them for the current
	 * night setting.
	 */
	private static GradientDrawable shadowLeft;
	private static GradientDrawable shadowRight;
	private static Drawable rightHandle;
	private static Drawable leftHandle;
	
	/**
	 * The night setting that the menu and shadows were last built with. A mismatch with
	 * ActivityBrowser.isNightModeOn() triggers a rebuild.
	 */
	private boolean nightMode;
	/**
	 * True from a down inside the visible floating menu until that gesture's up or cancel. While
	 * true, every event goes to freeMenu instead of the core.
	 */
	private boolean pluginTouched;
	private FreeMenu freeMenu;
	private boolean menuVisible;
	/**
	 * Top-left of the floating menu in shifted view coordinates. onDraw recomputes it, and a menuY
	 * of -1 means the menu is off screen and not drawn.
	 */
	private int menuX;	
	private int menuY;
	private FreeMenuItem[] menuButtons;
	
	private static GradientBarDrawable handleBar;
	
	/**
	 * Non-null only while the repeating scroll task is scheduled.
	 */
	private Timer scrollTimer;
	public boolean scrollUp;
	/**
	 * The slide played by offsetTopWithAnimation. onDraw samples it each frame and concatenates
	 * its matrix before the topOffset translation.
	 */
	TranslateAnimation scrollAnimation;
	Vector plugins;
	/**
	 * Created lazily in onDraw the first time an animation needs sampling, then reused.
	 */
	private Transformation animTransform;
	private WindowTouchListener webableListener;

	/**
	 * Order matters: size and touch thresholds come first, then the menu and shared drawables are
	 * built, then TabController creates the page bound to this view. The initial top offset is
	 * applied last, without animation.
	 */
	public WebViewJUC(Context context, ViewCallbacks camera) {
		super(context);
		new Paint();
		menuItems = null;
		checkedItems = null;
		// Starting true means moves are ignored until a first down resets it.
		contextMenuPopuped = true;
		scrollTimer = null;
		scrollUp = true;
		scrollAnimation = null;
		downX = -1;
		downY = -1;
		velocityTracker = null;
		topBottomButtonEnabled = true;
		currentUrl = null;
		drawWebWindow = true;
		menuPending = 0;
		lollipopEnd = null;
		lollipopStart = null;
		touchState = 7;
		new WebViewMessageHandler(this, Looper.getMainLooper());
		plugins = new Vector();
		nightMode = false;
		pluginTouched = false;
		menuVisible = false;
		menuX = 30;
		menuY = 30;
		// The two floating-menu entries, with ids 4097 and 4099 and labels from theme strings.
		// initMenu hands them to freeMenu.
		menuButtons = new FreeMenuItem[]{
			new FreeMenuItem(4097,
					ThemeManager.getInstance().getString(359)),
			new FreeMenuItem(4099,
					ThemeManager.getInstance().getString(360)) };
		animTransform = null;
		flinging = false;
		int i;
		int j;
		ThemeManager.getInstance().addListener(this);
		activity = (ActivityBrowser)context;
		// The view is first sized to the full display, and onLayout later corrects the size
		// through resizeIfChanged.
		i = activity.getWindowManager().getDefaultDisplay().getHeight();
		j = activity.getWindowManager().getDefaultDisplay().getWidth();
		resizeIfChanged(j, i);
		updateLayoutIfNeeded();
		setLayoutParams(new RelativeLayout.LayoutParams(j, i));
		setFocusableInTouchMode(true);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		minFlingDistance = (int)((float)touchSlop * 0.4F);
		initMenu();
		initShadowDrawables();
		// The core learns its host view here, before any other call reaches webCore.
		webCore = TabController.getInstance().createPage(camera);
		webCore.setContentView(this);
		// A negative duration makes offsetTopWithAnimation shift the content at once, with no
		// slide.
		i = Math.round(context.getResources().getDimension(R.dimen.add_sch_height));
		offsetTopWithAnimation(i, -1L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		int byte0 = 0;
		if(webableListener == null || !webableListener.onTouchCallback(motionevent)) {
			motionevent.setLocation(motionevent.getX(), motionevent.getY() - topOffset);
			// Continues a gesture that started on the menu. Down is sent as 0, move as 2, and up
			// or any other action as 1, which also ends the menu gesture. Coordinates become
			// menu-local by subtracting menuX and menuY.
			if(pluginTouched) {
				switch(motionevent.getAction()) {
				case 0:
					break;
				case 1:
					pluginTouched = false;
					byte0 = 1;
					break;
				case 2:
					byte0 = 2;
					break;
				default:
					pluginTouched = false;
					byte0 = 1;
					break;
				}
				freeMenu.onTouch((byte)byte0, (int)motionevent.getX() - menuX, 
					(int)motionevent.getY() - menuY);
			} else {
				if(motionevent.getAction() == 0) {
					if(BrowserController.getInstance() != null) {
						BrowserController.getInstance().postMessage(MessageIds.TOUCH_DOWN, Boolean.valueOf(true));
					}
					// A down while the menu is shown tells the listener to cancel its back or
					// forward gesture.
					if(menuVisible && webableListener != null) {
						webableListener.setCancelBackOrForwardFlag(true);
					}
					if(menuVisible) {
						int k = (int)motionevent.getX();
						int j1 = (int)motionevent.getY();
						// The hit test includes the menu edges. A down inside starts a menu
						// gesture and never reaches the core.
						if(k >= menuX && k <= menuX + freeMenu.getMenuWidth() && j1 >= menuY && j1 <= menuY + freeMenu.getMenuHeight()) {
							pluginTouched = true;
							freeMenu.onTouch((byte)0, (int)motionevent.getX() - menuX, (int)motionevent.getY() - menuY);
							return true;
						}
					}
				}
				pluginTouched = false;
				int byte3 = motionevent.getAction();
				if(HomepageTasks.getInstance().isActive() && HomepageTasks.getInstance().isDragging())
					touchState = 8;
				if(!isEditing() && Settings3.getInstance().isTapScrollEnabled() && !HomepageTasks.getInstance().isActive())
					menuPending = 1;
				else
					menuPending = 0;
				// On down the core sees the event first, then the state is chosen. A running fling
				// (11) is stopped and becomes 2, so the matching up only ends the press. States 8
				// and 4 are kept, and any other state becomes 1. The long-press timer starts
				// unless a homepage task is active, which also forces 8 or 1 and hides the menu.
				if(byte3 == 0) {
					contextMenuPopuped = false;
					downX = (int)motionevent.getX();
					downY = (int)motionevent.getY();
					webCore.dispatchTouchEvent(motionevent);
					if(11 == touchState) {
						if(!HomepageTasks.getInstance().isActive())
							DelayTimer.getInstance().start(this);
						stopFling();
						touchState = 2;
					} else if(8 != touchState && 4 != touchState) {
						if(!HomepageTasks.getInstance().isActive())
							DelayTimer.getInstance().start(this);
						touchState = 1;
					}
					if(HomepageTasks.getInstance().isDragging())
						touchState = 8;
					else if(HomepageTasks.getInstance().isActive())
						touchState = 1;
					if(HomepageTasks.getInstance().isActive())
						hideMenu();
				} else if(3 == byte3) {
					webCore.dispatchTouchEvent(motionevent);
				} else if(2 == byte3) {
					// Moves do nothing while idle or after a context menu appeared for this
					// gesture.
					if(7 == touchState || contextMenuPopuped)
						return true;
					switch(touchState) {
					case 1:
					case 2: {
						// Horizontal travel is compared with touchSlop and vertical travel with
						// the smaller minFlingDistance. With a slop of 24, a move of 20 px across
						// and 8 px down still counts as a press. Crossing either limit cancels the
						// long press, starts velocity tracking and enters the drag state.
						int l = (int)((float)downX - motionevent.getX());
						int i1 = (int)((float)downY - motionevent.getY());
						if(Math.abs(l) <= touchSlop && Math.abs(i1) <= minFlingDistance)
							return true;
						DelayTimer.getInstance().cancel();
						if(velocityTracker == null)
							velocityTracker = VelocityTracker.obtain();
						if(velocityTracker != null)
							velocityTracker.addMovement(motionevent);
						touchState = 3;
					}
					// falls through to record the movement again
					case 3:
						if(velocityTracker != null)
							velocityTracker.addMovement(motionevent);
						break;
					default:
						break;
					}
					// Every move that gets past the checks above reaches the core, whatever the
					// state.
					webCore.dispatchTouchEvent(motionevent);
				} else if(1 == byte3) {
					switch(touchState) {
					// A tap. With menuPending set, the core state is read before the up is
					// dispatched, and if it was -1 the core also gets onSwipe with the tap's Y.
					// The state then returns to idle.
					case 1:
						DelayTimer.getInstance().cancel();
						if(menuPending == 1) {
							boolean flag2;
							if(webCore.getState() == -1)
								flag2 = true;
							else
								flag2 = false;
							webCore.dispatchTouchEvent(motionevent);
							if(flag2) {
								int l = (int)motionevent.getY();
								if(webCore != null)
									webCore.onSwipe(l);
							}
						} else {
							webCore.dispatchTouchEvent(motionevent);
						}
						touchState = 7;
						// An up outside the active homepage task posts HOMEPAGE_TOUCH_OUTSIDE and
						// leaves byte0 at 0, so showMenu below is skipped.
						if(HomepageTasks.getInstance().isActive()
								&& !HomepageTasks.getInstance().isInside(motionevent.getX(), motionevent.getY())
								&& BrowserController.getInstance() != null) {
							BrowserController.getInstance().postMessage(MessageIds.HOMEPAGE_TOUCH_OUTSIDE, 0, 
									Boolean.valueOf(false));
							break;
						}
						// byte0 set to 1 tells the block after the switch to show the menu when a
						// homepage task is active.
						byte0 = 1;
						break;
					case 2:
						DelayTimer.getInstance().cancel();
						byte0 = 1;
						break;
					// End of a drag. Velocity is measured in px/s, and a vertical speed above 2000
					// asks for the top or bottom button for 3000 ms: 0 for downward finger motion,
					// 1 for upward.
					case 3: {
						int i1;
						if(velocityTracker != null) {
							velocityTracker.addMovement(motionevent);
							velocityTracker.computeCurrentVelocity(1000);
							velocityTracker.getXVelocity();
							i1 = (int)velocityTracker.getYVelocity();
						} else {
							i1 = 0;
						}
						webCore.dispatchTouchEvent(motionevent);
						if(velocityTracker != null) {
							if(topBottomButtonEnabled && Math.abs(i1) > 2000) {
								BrowserController.getInstance().postMessage(MessageIds.SHOW_TOP_BOTTOM_BUTTON,
										(i1 > 0) ? 0 : 1, 3000, null);
							}
							// The adjusted speed f2 only picks the band, while the distance later
							// uses the raw speed. On a device whose maximum fling velocity is
							// 6000, speeds of 3000 to 6000 are halved and faster ones cut to 20%.
							// A maximum of 3000 or less doubles the speed, and one of 4000 or less
							// multiplies it by 1.5.
							float f2 = Math.abs((float)i1);
							int j2;
							if((j2 = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity()) == 6000) {
								if(f2 >= 3000F && f2 <= 6000F)
									f2 = (float) ((double) f2 * 0.5D);
								else if(f2 > 6000F)
									f2 = (float) ((double) f2 * 0.20000000000000001D);
							}
							if(j2 <= 3000)
								f2 *= 2.0F;
							else if(j2 <= 4000)
								f2 = (float) ((double) f2 * 1.5D);
							// The bands are 0 to 2000 for level 0, up to 5000 for level 1, and
							// above that level 2. For example, a maximum of 8000 and a Y velocity
							// of -4500 give level 1, a multiplier of 0.35, a constant of 320 ms,
							// direction 1 and a distance of 1575 px.
							if(f2 >= velocityThresholds[0] && f2 <= velocityThresholds[1])
								velocityLevel = 0;
							else if(f2 <= velocityThresholds[2])
								velocityLevel = 1;
							else
								velocityLevel = 2;
							flingMultiplier = multiplierLevels[velocityLevel];
							flingTimeConstant = decayDurations[velocityLevel];
							// A positive Y velocity means the finger moved down, so the page
							// scrolls with direction -1.
							if(i1 > 0)
								flingDirection = -1;
							else
								flingDirection = 1;
							i1 = Math.abs(i1);
							flingStartTime = System.currentTimeMillis();
							flingDistance = (float)i1 * flingMultiplier;
							boolean flag3;
							// A fling shorter than minFlingDistance ends the gesture idle.
							// Otherwise the progress resets, and invalidate starts the per-frame
							// stepping in onDraw.
							if(flingDistance <= (float)minFlingDistance) {
								flag3 = false;
							} else {
								flingPosition = 0.0F;
								lastFlingPosition = 0.0F;
								flinging = true;
								invalidate();
								flag3 = true;
							}
							if(flag3) {
								// The tracker is recycled only when a fling starts.
								touchState = 11;
								if(velocityTracker != null) {
									velocityTracker.recycle();
									velocityTracker = null;
								}
							} else {
								touchState = 7;
							}
						} else {
							touchState = 7;
							byte0 = 1;
						}
						break;
					}
					case 4:
						if(System.currentTimeMillis() < 400L)
							touchState = 7;
						byte0 = 1;
						break;
					// The end of a homepage drag: the core gets the up and the homepage task
					// finishes its drag.
					case 8:
						webCore.dispatchTouchEvent(motionevent);
						if(HomepageTasks.getInstance().isActive()) {
							motionevent.getX();
							motionevent.getY();
							HomepageTasks.getInstance().finishDrag();
						}
						byte0 = 1;
						break;
					default:
						byte0 = 1;
						break;
					}
					// Runs after every up. A branch that set byte0 shows the floating menu when a
					// homepage task is active, and the core is told the touch sequence ended.
					if(byte0 != 0 && HomepageTasks.getInstance().isActive())
						showMenu();
					if(webCore != null)
						webCore.finishTouch();
				}
				if(webableListener != null) {
					webCore.isLoaded();
				}
				// Undoes the topOffset shift made on entry.
				motionevent.setLocation(motionevent.getX(), motionevent.getY() + topOffset);
			}
		}
		return true;
	}

	public void setWebableListener(WindowTouchListener weblistener) {
		webableListener = weblistener;
	}

	public void setTopBottomButtonEnabled(boolean flag) {
		topBottomButtonEnabled = flag;
	}

	/**
	 * Returns false only when both values match the stored size. Otherwise TabController always
	 * receives the new size, but only positive values are stored. For example, (0, 800) against a
	 * stored 480x800 returns true, passes 0x800 on and keeps 480x800, so the same call returns
	 * true again next time.
	 */
	private boolean resizeIfChanged(int i, int j) {
		boolean flag;
		flag = true;
		if(i == viewWidth && j == viewHeight)
			flag = false;
		else {
			if(i > 0 && j > 0) {
				viewWidth = i;
				viewHeight = j;
			}
			TabController.getInstance().setScreenSize(i, j);
		}
		return flag;
	}

	public final int getViewWidth() {
		return viewWidth;
	}

	public final int getViewHeight() {
		return viewHeight;
	}

	/**
	 * An "ext:null" command is ignored while a core exists. A press-link command gets
	 * "press_link:" appended to its URL. Background loads map to (0, mode 1), preloads to (1, mode
	 * 2) and others to (-1, mode 0). "ext:download" closes the core instead of navigating.
	 * Afterwards the orientation is set when the core is absent or detached, and flushWebState
	 * forwards to the core's destroy.
	 */
	public final void loadWebPage(NavCommand optionparam) {
		if(optionparam != null && (!optionparam.equalsUrl("ext:null") || webCore == null)) {
			resetTouchState();
			currentUrl = optionparam.getUrl();
			if(optionparam.hasFlag(NavCommand.FLAG_PRESS_LINK))
				currentUrl = (new StringBuilder()).append(currentUrl).append("press_link:").toString();
			int i = -1;
			int mode = 1;
			if(optionparam.isBackgroundLoad())
				i = 0;
			else if(optionparam.isPreload()) {
				i = 1;
				mode = 2;
			} else
				mode = 0;
			if(optionparam.startsWithUrl("ext:download")) {
				if(webCore != null)
					webCore.close();
			} else {
				webCore.navigateTo(currentUrl, i, mode, optionparam.getExtra());
			}
			if(webCore == null || !webCore.isAttached())
				setPageOrientation();
			flushWebState();
		}
	}

	/** Whether the page shown is the error page of a failed load. */
	public final boolean isLoadFailed() {
		return webCore != null && webCore.isLoadFailed();
	}

	/**
	 * Returns false without a core. getProgress builds on this result.
	 */
	public final boolean isPageLoading() {
		return webCore != null ? webCore.isBusy() : false;
	}

	@Override
	public void setDrawExWebWindow(boolean flag) {
		drawWebWindow = flag;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			if(HardwareAccelHelper.isCanvasAccelerated(canvas)) {
				HardwareAccelHelper.isSoftwareLayerEnabled = true;
				HardwareAccelHelper.applySoftwareLayerIfEnabled(this);
				invalidate();
			} else {
				int i;
				boolean flag;
				canvas.save();
				// A TranslateAnimation must be initialised with the view size before
				// getTransformation can be used.
				if(scrollAnimation != null && !scrollAnimation.isInitialized())
					scrollAnimation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
				if(animTransform == null && scrollAnimation != null)
					animTransform = new Transformation();
				if(animTransform != null && scrollAnimation != null) {
					// flag stays true while the animation has frames left, so the frame is
					// invalidated again at the end.
					flag = scrollAnimation.getTransformation(System.currentTimeMillis(), animTransform);
					canvas.concat(animTransform.getMatrix());
				} else {
					flag = false;
				}
				canvas.translate(0.0F, topOffset);
				// The saved count lets restoreToCount drop everything drawn above the translation
				// before the fling step.
				i = canvas.save();
				if(ActivityBrowser.isNightModeOn())
					canvas.drawColor(0x88000000);
				else
					canvas.drawColor(-1);
	
				drawContent:
				if (drawWebWindow) {
					try {
						// The labelled break skips all content, the selection and the menu while
						// the size is still unknown.
						if (viewWidth <= 0 || viewHeight <= 0)
							break drawContent;
	
						// A Painter is bound to one canvas, so a new one is made whenever the
						// canvas instance changes.
						if (drawer == null || drawer.canvas != canvas)
							drawer = new Painter(TextMeasurer.getDefault(), canvas);
	
						if (webCore != null) {
							// save and restore around the core's painting keep its changes to
							// Painter state from leaking into later frames.
							drawer.save();
							webCore.setPosition(drawer, viewWidth, viewHeight);
							drawer.restore();
						}
					} catch (Throwable ignored) {
					}
					
					TabController.getInstance();
					if(TabController.isReady() && lollipopStart != null && lollipopEnd != null) {
						// Start handle: l1 is x, l is y and k is height. End handle: j1 is x, j is
						// y and i2 is height.
						int l1 = lollipopStart[0];
						int l = lollipopStart[1];
						int j1 = lollipopEnd[0];
						int j = lollipopEnd[1];
						int k = lollipopStart[2];
						int i2 = lollipopEnd[2];
						if(webCore != null) {
							Rect arect[];
							if(nightMode != ActivityBrowser.isNightModeOn())
								initShadowDrawables();
							int copyDrawableWidth = (int)getResources().getDimension(R.dimen.free_copy_shadow_width);
							getResources().getDimension(R.dimen.free_copy_lollipop_margin_top);
							int handleMargin = (int)getResources().getDimension(R.dimen.free_copy_lollipop_margin_bottom);
							// Handle y values are reduced by the core's getTopOffset, and x values
							// by its getWebTopOffset.
							l = l - webCore.getTopOffset();
							j = j - webCore.getTopOffset();
							l1 = l1 - webCore.getWebTopOffset();
							j1 = j1 - webCore.getWebTopOffset();
							// Each handle gets a bar 3 px wide starting 1 px left of its x. The
							// start shadow extends to the right of its bar and the end shadow to
							// the left, each copyDrawableWidth wide.
							handleBar.setBounds(l1 - 1, l, l1 - 1 + 3, l + k);
							handleBar.draw(canvas);
							shadowLeft.setBounds(l1 - 1 + 3, l, (l1 - 1 + 3)
									+ copyDrawableWidth, l + k);
							shadowLeft.draw(canvas);
							handleBar.setBounds(j1 - 1, j, j1 - 1 + 3, j + i2);
							handleBar.draw(canvas);
							shadowRight.setBounds((j1 - 1) - copyDrawableWidth, j,
									j1 - 1, j + i2);
							shadowRight.draw(canvas);
							// The start knob is right-aligned to the start x and the end knob
							// left-aligned to the end x, each placed handleMargin below its
							// handle.
							int leftX = l1 - leftHandle.getIntrinsicWidth();
							int leftY = l + handleMargin + k;
							leftHandle.setBounds(leftX, leftY, leftHandle.getIntrinsicWidth() + leftX,
									leftHandle.getIntrinsicHeight() + leftY);
							leftHandle.draw(canvas);
							int rightY = j + handleMargin + i2;
							rightHandle.setBounds(j1, rightY, rightHandle.getIntrinsicWidth() + j1,
									rightHandle.getIntrinsicHeight() + rightY);
							rightHandle.draw(canvas);
							// When the start line's bottom reaches the end's top, one rectangle
							// spans the two x values down to the lower bottom. Otherwise there are
							// three: the first line to the right edge, a full-width middle band,
							// and a last band from the left edge to the end x. Start (40, 100, h
							// 20) and end (200, 180, h 20) give (40,100,w,120), (0,120,w,180) and
							// (0,120,200,200).
							if(l + k >= j) {
								arect = new Rect[1];
								arect[0] = new Rect(l1, l, j1, j + i2 > l + k ? j + i2 : l + k);
							} else {
								arect = new Rect[3];
								arect[0] = new Rect(l1, l, getWidth(), l + k);
								arect[1] = new Rect(0, l + k, getWidth(), j);
								arect[2] = new Rect(0, k + l, j1, j + i2);
							}
							(new RegionDrawable(arect, 0, 0, 1, 855928798)).draw(canvas);
						}
					}
	
					if(menuVisible) {
						// Without handle positions, the menu keeps its last menuX and menuY.
						if(lollipopStart != null && lollipopEnd != null) {
							int l4 = lollipopStart[1] - webCore.getTopOffset();
							int i5 = lollipopEnd[1] - webCore.getTopOffset();
							int j5 = lollipopStart[0] - webCore.getWebTopOffset();
							int k5 = lollipopEnd[0] - webCore.getWebTopOffset();
							int l5 = freeMenu.getMenuWidth();
							int k1 = freeMenu.getMenuHeight();
							int i3 = (int)getResources().getDimension(R.dimen.free_menu_margin);
							// Both handles below the view, or the start above the top with the
							// end's bottom also above it, hide the menu with menuY -1.
							if(l4 > getHeight() && i5 > getHeight() || l4 < 0 && lollipopEnd[2] + i5 < 0)
								menuY = -1;
							else
							if(l4 > k1 + i3) {
								freeMenu.setStyle(0);
								menuY = l4 - i3 - k1;
							} else
							if(getHeight() - i5 > k1 + i3 + lollipopEnd[2]) {
								menuY = i5 + i3 + lollipopEnd[2];
								freeMenu.setStyle(1);
							} else {
								freeMenu.setStyle(0);
								menuY = getHeight() - k1 >> 1;
							}
							Drawable drawable;
							if(freeMenu.getStyle() == 1)
								drawable = freeMenu.getBottomBackground();
							else
								drawable = freeMenu.getTopBackground();
							// On a single line the menu is centred between the ends when the
							// selection is wider, for example ends 100 and 400 with width 200 give
							// 150. Otherwise it centres on the midpoint, clamped to the view
							// edges, and the arrow margin moves to point at the midpoint.
							if(l4 == i5) {
								if(k5 - j5 > l5) {
									menuX = k5 + j5 - l5 >> 1;
									if(drawable instanceof ArrowDrawable)
										((ArrowDrawable)drawable).setArrowLeftMargin((l5 - ((ArrowDrawable)drawable).getArrowWidth()) / 2);
								} else if(drawable instanceof ArrowDrawable) {
									ArrowDrawable arrow = (ArrowDrawable)drawable;
									int l3 = j5 + k5 >> 1;
									// With a width of 480, a menu of 200 and a midpoint of 60, the
									// midpoint is within half a menu of the left edge, so menuX is
									// 0 and the arrow sits at 60 minus half its width.
									if(l3 >= l5 / 2 && getWidth() - l3 >= l5 / 2) {
										menuX = l3 - l5 / 2;
										arrow.setArrowLeftMargin((l5 - arrow.getArrowWidth()) / 2);
									} else
									if(l3 < l5 / 2) {
										menuX = 0;
										arrow.setArrowLeftMargin(l3 - arrow.getArrowWidth() / 2);
									} else
									if(getWidth() - l3 < l5 / 2) {
										arrow.setArrowRightMargin((getWidth() - l3) - arrow.getArrowWidth() / 2);
										menuX = getWidth() - l5;
									}
								}
							} else {
								// A multi-line selection centres the menu horizontally with its
								// arrow in the middle.
								menuX = getWidth() - l5 >> 1;
								if(drawable instanceof ArrowDrawable)
									((ArrowDrawable)drawable).setArrowLeftMargin((freeMenu.getMenuWidth() - ((ArrowDrawable)drawable).getArrowWidth()) / 2);
							}
						}
						if(menuY >= 0) {
							canvas.save();
							canvas.translate(menuX, menuY);
							freeMenu.draw(canvas);
							canvas.restore();
						}
					}
				}

				canvas.restoreToCount(i);
				// Progress follows distance × (1 − e^(−t/τ)). With 1575 px and τ 320 ms, it is
				// about 996 px at 320 ms, and stepping stops by 6τ = 1920 ms. It also stops within
				// 1 px of the target or when the core refuses the scroll. stopFling clears
				// flinging, but the rest of this step still runs, and the next frame skips the
				// branch.
				if(flinging) {
					float f = System.currentTimeMillis() - flingStartTime;
					if(f > 6F * flingTimeConstant)
						stopFling();
					flingPosition = (float) ((double)flingDistance - (double)flingDistance * Math.exp(-f / flingTimeConstant));
					if(flingPosition >= flingDistance || flingDistance - flingPosition <= 1.0F)
						stopFling();
					if(webCore.scrollBy((int)((float)flingDirection * (flingPosition - lastFlingPosition))) != true)
						stopFling();
					lastFlingPosition = flingPosition;
					invalidate();
				} else if(flag) {
					invalidate();
				}
				// Matches the save made at the start of the software path.
				canvas.restore();
			}
		} catch (Exception e) { }
	}

	@Override
	public void goBack() {
		stopFling();
		if(webCore != null) {
			webCore.deactivate();
			updateLayoutIfNeeded();
		}
	}

	@Override
	public void goForward() {
		stopFling();
		if(webCore != null) {
			webCore.activate();
			updateLayoutIfNeeded();
		}
	}

	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		super.onLayout(flag, i, j, k, l);
		getResources().getDimension(R.dimen.progressbar_height);
		int j1 = k - i;
		int k1 = l - j;
		try {
			if(resizeIfChanged(j1, k1) == true)
				updateLayoutIfNeeded();
		} catch(Exception exception) { }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		if(motionevent.getY() < topOffset)
			return false;
		else
			return super.dispatchTouchEvent(motionevent);
	}
	
	@Override
	public final void resetTouchState() {
		touchState = 7;
	}

	@Override
	public final boolean scrollWeb(int i) {
		try {
			if(webCore != null) {
				webCore.checkFlag(i);
				return true;
			}
			else
				return false;
		}
		catch(Exception exception) {
			return false;
		}
	}

	public final boolean refreshWebCore() {
		try {
			if(webCore != null) {
				TabController.getInstance();
				return true;
			}
			else
				return false;
		}
		catch(Exception exception) {
			return false;
		}
	}

	@Override
	public String getUrl() {
		return webCore != null ? webCore.getUrl() : null;
	}

	@Override
	public final byte getPageType() {
		return webCore != null ? webCore.getType() : 0;
	}

	@Override
	public String getTitle() {
		return webCore != null ? webCore.getTitleText() : null;
	}

	/**
	 * Closes this view's page through TabController. The webCore reference itself is kept.
	 */
	public final void attachWebCore() {
		if (this.webCore != null) {
			TabController.getInstance().closePage(webCore.getWindowId());
		}
	}


	@Override
	public void stopLoading() {
		if(webCore != null)
			webCore.stop();
	}

	@Override
	public final void showOptionsDialog() {
		CustomDialog plistdialog = null;
		if(menuItems != null && menuItems.size() > 0)
			menuItems.clear();
		selectedIndex = -1;
		plistdialog = new CustomDialog(activity);
		plistdialog.setTitle(ThemeManager.getInstance().getString(501));
		plistdialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
		ThemeManager theme = ThemeManager.getInstance();
		plistdialog.setSingleChoiceItems(ThemeManager.getInstance().getStringArray(32), selectedIndex, 
			new WebViewChoiceListener(this));
		String s = theme.getString(19);
		WebViewCancelListener cancelListener = new WebViewCancelListener(this);
		plistdialog.setNegativeButton(s, cancelListener);
		plistdialog.show();
	}

	/**
	 * A null or empty vector does nothing. Each entry is an Object[]: [0] is the label, with ""
	 * for null, and [2] is an int[] whose first value 1 marks the selection. The last marked entry
	 * wins, and with none marked the first is selected. Entries shorter than three elements leave
	 * a null label.
	 */
	public final void showMenuItems(Vector vector) {
		if(vector != null && vector.size() > 0) {
			int i;
			CustomDialog plistdialog;
			if(menuItems != null && menuItems.size() > 0)
				menuItems.clear();
			menuItems = vector;
			selectedIndex = 0;
			String as[] = new String[vector.size()];
			for(i = 0; i < vector.size(); i++) {
				Object aobj[] = (Object[])vector.get(i);
				if(aobj.length > 2) {
					if(aobj[0] != null)
						as[i] = aobj[0].toString();
					else
						as[i] = "";
					int ai[] = (int[])aobj[2];
					if(ai != null && ai.length > 0 && 1 == ai[0])
						selectedIndex = i;
				}
			}

			plistdialog = new CustomDialog(activity);
			plistdialog.setTitle(ThemeManager.getInstance().getString(191));
			plistdialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
			ThemeManager theme = ThemeManager.getInstance();
			plistdialog.setSingleChoiceItems(as, selectedIndex, 
					new WebViewChoiceConfirmListener(this));			
			String s = theme.getString(19);
			WebViewCancelClickListener cancelListener = new WebViewCancelClickListener(this);
			plistdialog.setNegativeButton(s, cancelListener);
			plistdialog.show();
		}
	}

	/**
	 * Fills checkedItems in step with menuItems, and the dialog's listeners read and change both.
	 * The confirm and cancel listeners also get this view. Without items, no dialog is shown.
	 */
	public final void showCheckableMenuItems(Vector vector) {
		CustomDialog plistdialog;
		plistdialog = null;
		if(vector != null && vector.size() > 0) {
			if(menuItems != null && menuItems.size() > 0)
				menuItems.clear();
			menuItems = vector;
			checkedItems = null;
			checkedItems = new boolean[menuItems.size()];
			String as[] = new String[vector.size()];
			for(int i = 0; i < menuItems.size(); i++) {
				Object aobj[] = (Object[])menuItems.get(i);
				if(aobj.length > 2) {
					int ai[] = (int[])aobj[2];
					if(ai != null && ai.length > 0 && 1 == ai[0])
						checkedItems[i] = true;
					else
						checkedItems[i] = false;
					as[i] = aobj[0].toString();
				}
			}
			plistdialog = new CustomDialog(activity);
			plistdialog.setTitle(ThemeManager.getInstance().getString(673));
			plistdialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
			ThemeManager theme = ThemeManager.getInstance();
			plistdialog.setMultiChoiceItems(as, checkedItems, new WebViewMultiChoiceListener(this));
			String s = theme.getString(20);
			WebViewAllClickListener confirmListener = new WebViewAllClickListener(this);
			plistdialog.setPositiveButton(s, confirmListener);
			String s1 = theme.getString(19);
			WebViewDismissClickListener cancelListener = new WebViewDismissClickListener(this);
			plistdialog.setNegativeButton(s1, cancelListener);
		}
		if(plistdialog != null)
			plistdialog.show();
	}

	/**
	 * Closes the page, drops the pending menu items and detaches from the parent view when
	 * attached.
	 */
	public final void release() {
		attachWebCore();
		if(menuItems != null) {
			menuItems.clear();
			menuItems = null;
		}
		ViewGroup viewgroup = (ViewGroup)getParent();
		if(viewgroup != null)
			viewgroup.removeView(this);
		checkedItems = null;
		return;
	}

	/**
	 * True while the core loads. populateContextMenu then hides item 589835.
	 */
	private boolean isMenuAvailable() {
		return webCore != null ? webCore.isLoading() : false;
	}

	@Override
	public final void refreshPage() {
		if(webCore != null)
			webCore.reload();
	}

	@Override
	public final boolean saveToFile(File file, byte byte0) {
		return webCore != null ? webCore.saveState(file, byte0) : false;
	}

	@Override
	public final String getSelectedText() {
		return webCore != null ? webCore.getSelectedText() : null;
	}

	@Override
	public final boolean hasInputFocus() {
		return webCore != null ? webCore.isSpecialPage() : false;
	}

	public final byte getNavType() {
		// Returns -1 without a core. populateContextMenu compares the result with 1 to choose
		// which item to hide.
		return webCore != null ? webCore.isShowing() : -1;
	}

	public final boolean isFormFilling() {
		return webCore != null ? webCore.isNormalPage() : false;
	}

	public final boolean isVideoPlaying() {
		return webCore != null ? webCore.isBookmarkPage() : false;
	}

	@Override
	public final String getLinkHref() {
		return webCore != null ? webCore.getStatus() : null;
	}
	
	@Override
	public void setInputBoxValue(String s) {
		if(webCore != null)
			webCore.setTitle(s);
	}

	@Override
	public final String getImageSrc() {
		return webCore != null ? webCore.getImageSrc() : null;
	}

	private void updateLayoutIfNeeded() {
		// The orientation from getScreenOrientation is applied, and a repaint is posted only when
		// the core reports a change.
		if(webCore != null) {
			int i = getScreenOrientation();
			if(true == webCore.applyOrientation(i))
				postInvalidate();
		}
	}

	@Override
	public final void requestRedraw() {
		postInvalidate();
	}

	public void setPageOrientation() {
		if(webCore != null) {
			int i = getScreenOrientation();
			webCore.setWindowFlags(i);
		}
	}

	public void setCurrentJUCWindow() {
		if(webCore != null)
			webCore.resume();
	}

	public final void setCoreObject(Object obj) {
		if(webCore != null)
			webCore.setTag(obj);
	}

	@Override
	public final void evaluateScript(String s, String s1) {
		if(webCore != null)
			webCore.injectScript(s, s1);
	}

	public void setProgress(int i) {
	}

	/** The own engine reports no finer progress: 0 while the page loads, else 100. */
	@Override
	public int getProgress() {
		return isPageLoading() ? 0 : 100;
	}

	/** The id of the engine page this view shows, -1 without one. */
	public final int getPageId() {
		return webCore != null ? webCore.getWindowId() : -1;
	}

	/**
	 * A deferred update for the core: WebViewMessageHandler applies it while touchState is 4 when
	 * a message with this id arrives, then clears it.
	 */
	private int updateMessageId = -1;
	private Object updateMessageBody;

	final int getUpdateMessageId() {
		return updateMessageId;
	}

	final Object getUpdateMessageBody() {
		return updateMessageBody;
	}

	final void clearUpdateMessage() {
		updateMessageId = -1;
		updateMessageBody = null;
	}

	/** The update is applied: the gesture state goes back to idle and the page is repainted. */
	static void finishPendingUpdate(WebViewJUC view) {
		view.touchState = 7;
		view.invalidate();
	}

	@Override
	public final void setScrollProgress(int i) {
		if(webCore != null) {
			webCore.scrollTo(i);
			postInvalidate();
		}
	}

	@Override
	public final void startScrollTimer(int i) {
		if(webCore != null) {
			if(i < 0)
				scrollUp = false;
			else if(i > 0)
				scrollUp = true;
			if(scrollTimer == null) {
				scrollTimer = new Timer();
				if(scrollTimer != null)
					scrollTimer.schedule(new 
						WebViewScrollTimerTask(this), 0L, 500L);
			}
		}
	}

	@Override
	public final void stopScrollTimer() {
		if(scrollTimer != null)
			scrollTimer.cancel();
		scrollTimer = null;
	}

	@Override
	public final void restoreState(byte abyte0[]) {
		if(webCore != null)
			webCore.restoreState();
	}

	public void setPreCachePageOrientation() {
		try {
			if(webCore != null) {
				int i = getScreenOrientation();
				webCore.setRenderMode(i);
			}
		}
		catch(Exception e) {
		}
	}

	@Override
	public final boolean isEditing() {
		return webCore != null ? webCore.isPaused() : false;
	}

	/**
	 * Acts only on the main thread and for plugins registered in the plugins vector. A negative k
	 * hides the plugin's layout, and any other value shows it.
	 */
	public void setPluginPos(PluginView pluginview, int i, int j, int k, int i1) {
		if(Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
			if (pluginview != null && plugins.contains(pluginview)) {
				PluginLayout pmview = pluginview.getLayout();
				if (pmview != null)
					if(k < 0) {
						pmview.setVisibility(View.INVISIBLE);
					} else {
						pmview.getParent();
						pmview.setVisibility(View.VISIBLE);
					}
			}
		}
	}

	public final void removeAllPlugins() {
		// Each plugin gets REMOVE, and BACKGROUND as well when it has a layout, before the list is
		// emptied.
		for (Iterator<PluginView> iterator = plugins.iterator(); iterator.hasNext();) {
			PluginView pluginview = (PluginView) iterator.next();
			if (pluginview != null) {
				pluginview.postEvent("REMOVE", null);
				if (pluginview.getLayout() != null) {
					pluginview.postEvent("BACKGROUND", null);
				}
			}
		}
		plugins.removeAllElements();
	}

	@Override
	protected void onWindowVisibilityChanged(int i) {
		// When the window stops being visible, plugins that have a layout are sent BACKGROUND.
		if (i != View.VISIBLE) {
			for (Iterator<PluginView> iterator = plugins.iterator(); iterator.hasNext();) {
				PluginView pluginview = (PluginView) iterator.next();
				if (pluginview != null && pluginview.getLayout() != null) {
					pluginview.postEvent("BACKGROUND", null);
				}
			}
		}
		super.onWindowVisibilityChanged(i);
	}

	public final void detachWebCore() {
		// Only drops the page from TabController's page map by window id, without closing it as
		// attachWebCore does.
		if(webCore != null) {
			TabController.getInstance().pages.remove(Integer.valueOf(webCore.getWindowId()));
		}
	}

	public final int getScreenOrientation() {
		// Compares the view width minus 20 with the shorter display side. On a 480x800 display, a
		// width of 800 gives 780 > 480, so STATE_TWO, while a width of 480 gives STATE_ONE. It
		// returns 0 before layout or on an exception.
		int orientation = 0;
		try {
			if(getWidth() != 0) {
				float f = getWidth() - 20;
				ActivityBrowser activity1 = activity;
				int j1 = activity1.getWindowManager().getDefaultDisplay().getHeight();
				int k1 = activity1.getWindowManager().getDefaultDisplay().getWidth();
				float f1;
				if(k1 > j1)
					f1 = j1;
				else
					f1 = k1;
				if(f > f1)
					orientation = ModeConstants.STATE_TWO;
				else
					orientation = ModeConstants.STATE_ONE;
			}
		} catch (Exception exception) {}
		return orientation;
	}

	@Override
	public final void resumeWebView() {
		if(webCore != null)
			webCore.resume();
	}

	@Override
	public void setContextMenuPopuped(boolean flag) {
		contextMenuPopuped = flag;
	}

	@Override
	public final void flushWebState() {
		if(webCore != null)
			webCore.destroy();
	}


	@Override
	public final boolean isWebReady() {
		return webCore != null ? webCore.isLoaded() : false;
	}

	public final boolean isSecureConnection() {
		return webCore != null ? webCore.isSecure() : false;
	}

	public final boolean isIncognito() {
		return webCore != null ? webCore.isReadOnly() : false;
	}

	/**
	 * freeMenu is created once and restyled on every call. Each background takes its arrow width
	 * from its left part. Text colours and the pressed frame follow the night setting recorded in
	 * nightMode. Items are measured and laid out after the text size and padding are set.
	 */
	private void initMenu() {
		if(freeMenu == null)
			freeMenu = new FreeMenu();
		ThemeManager theme = ThemeManager.getInstance();
		nightMode = ActivityBrowser.isNightModeOn();
		Drawable drawable[] = new Drawable[3];
		drawable[0] = theme.getDrawable(R.drawable.freemenu_top_left);
		drawable[1] = theme.getDrawable(R.drawable.freemenu_top_middle);
		drawable[2] = theme.getDrawable(R.drawable.freemenu_top_right);
		Drawable drawable1[] = new Drawable[3];
		drawable1[0] = theme.getDrawable(R.drawable.freemenu_bottom_left);
		drawable1[1] = theme.getDrawable(R.drawable.freemenu_bottom_middle);
		drawable1[2] = theme.getDrawable(R.drawable.freemenu_bottom_right);
		ArrowDrawable topBackground = new ArrowDrawable();
		ArrowDrawable bottomBackground = new ArrowDrawable();
		topBackground.setParts(drawable);
		topBackground.setArrowWidth(drawable[0].getIntrinsicWidth());
		bottomBackground.setParts(drawable1);
		bottomBackground.setArrowWidth(drawable1[0].getIntrinsicWidth());
		freeMenu.setBottomBackground(bottomBackground);
		freeMenu.setTopBackground(topBackground);
		freeMenu.init();
		freeMenu.setItems(menuButtons);
		freeMenu.setStyle(0);
		if(nightMode) {
			freeMenu.setTextColor(-7168597);
			freeMenu.setPressedTextColor(-8410658);
			freeMenu.setPressedBackground(new FrameDrawable(1F, -15456445, -15454637, -14203534, 570425344, 8F, 3F));
		} else {
			freeMenu.setTextColor(-1);
			freeMenu.setPressedTextColor(-1);
			freeMenu.setPressedBackground(new FrameDrawable(1F, -16240553, -15309392, -14255413, 570425344, 8F, 3F));
		}
		freeMenu.setTextSize(getResources().getDimension(R.dimen.free_menu_text_size));
		freeMenu.setItemPadding((int)getResources().getDimension(R.dimen.free_menu_item_padding_h),
				(int)getResources().getDimension(R.dimen.free_menu_item_padding_v),
				(int)getResources().getDimension(R.dimen.free_menu_item_padding_h),
				(int)getResources().getDimension(R.dimen.free_menu_item_padding_v));
		freeMenu.measureItems();
		freeMenu.layoutItems();
		GradientBarDrawable divider = new GradientBarDrawable(new int[] { -1795162112, 587202559 }, true);
		divider.prepare();
		freeMenu.setDivider(divider);
		freeMenu.setItemCallback(new WebViewItemCallback(this));
		freeMenu.setRedrawListener(new WebViewRedrawListener(this));
	}

	public final void showMenu() {
		// Rebuilds the menu and shadow drawables when the night setting changed since they were
		// built. A call while the menu is already visible does nothing.
		if(!menuVisible) {
			if(nightMode != ActivityBrowser.isNightModeOn()) {
				initMenu();
				initShadowDrawables();
			}
			menuVisible = true;
			invalidate();
		}
	}

	@Override
	public final void hideMenu() {
		// Also ends any gesture that began on the menu.
		if(menuVisible) {
			menuVisible = false;
			invalidate();
		}
		pluginTouched = false;
	}

	/**
	 * The arrays are kept as given, and onDraw reads them every frame.
	 */
	public void setLollipopPosition(int ai[], int ai1[]) {
		lollipopStart = ai;
		lollipopEnd = ai1;
	}

	/**
	 * Replaces the static drawables shared by every instance, with shadow gradients and bar
	 * colours chosen by the current night setting.
	 */
	private static void initShadowDrawables() {
		int ai[];
		boolean flag = ActivityBrowser.isNightModeOn();
		ThemeManager theme = ThemeManager.getInstance();
		leftHandle = theme.getDrawable(10317);
		rightHandle = theme.getDrawable(10139);
		if(flag) {
			shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] { -2012192352, 1073568 });
			shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
					new int[] { -2012192352, 1073568 });
			ai = new int[] { -13335632, -14720622, -15908747 };
		} else {
			shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] { -2011331114, 1934806 });
			shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
					new int[] { -2011331114, 1934806 });
			ai = new int[] { -15887393, -16288047, -16623932 };
		}
		handleBar = new GradientBarDrawable(ai);
		handleBar.prepare();
	}

	@Override
	public final void onTimeout() {
		if(BrowserController.getInstance() != null) {
			BrowserController.getInstance().postMessageNoArgs(MessageIds.LONG_PRESS);
			if(webableListener != null)
				webableListener.setCancelBackOrForwardFlag(true);
		}
		touchState = 7;
	}

	public final void offsetTopWithAnimation(int i, long l)
	{
		topOffset += i;
		if(i != 0)
		{
			if(scrollAnimation != null )
				scrollAnimation = null;
				if(l >= 0L){
					
					scrollAnimation = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
					((TranslateAnimation)scrollAnimation).setDuration(l);
					scrollAnimation.setInterpolator(new DecelerateInterpolator(0.6F));
				} else {
					scrollAnimation = null;
				}
				
			if(scrollAnimation != null)
			{
				((TranslateAnimation)scrollAnimation).setAnimationListener(new ScrollAnimationListener(this));
				scrollAnimation.start();
			}
			invalidate();
			DelayTimer.getInstance().cancel();
		}
	}

	@Override
	public final int getTopOffset()
	{
		return topOffset;
	}

	public final int getWebTopOffset()
	{
		return webCore != null ? webCore.getTopOffset() : 0;
	}

	public final void setZoomLevel(int zoomlevel)
	{
		if(webCore != null)
		{
			webCore.setAlpha(zoomlevel);
			invalidate();
		}
	}

	@Override
	public final void onThemeChanged()
	{
		ThemeManager theme = ThemeManager.getInstance();
		leftHandle = theme.getDrawable(10317);
		rightHandle = theme.getDrawable(10139);
	}
	
	@Override
	public final ArrayList getHistoryList()
	{
		return webCore.getWindowIds();
	}

	@Override
	public final int getMaxPages() {
		return 1;
	}
	
	@Override
	public final int getPageCount() {
		return webCore.getHash();
	}
	
	public final int getScrollHeight() {
		return webCore != null ? webCore.getScrollX() : 0;
	}

	@Override
	public void requestFocusNodeHref(Message message) {
	}

	
	@Override
	public final void populateContextMenu(ContextMenu menu) {
		int i;
		if(webCore == null)
			i = 2;
		else
			i = webCore.getHistoryIndex();

		if(webCore == null ? false : webCore.isHelpPage()) {
			if(isFormFilling()) {
				getContext();
				com.google.android.gcm.AppUtils.addMenuItems(MenuTables.DOWNLOAD_INFO_MENU, menu);
				menu.findItem(589828).setVisible(false);
				menu.findItem(589832).setVisible(false);
				menu.findItem(589829).setVisible(false);
				menu.findItem(589838).setVisible(false);
				setContextMenuPopuped(true);
			} else {
				switch(i) {
				case 0: 
				case 4: 
					getContext();
					com.google.android.gcm.AppUtils.addMenuItems(MenuTables.HISTORY_EDIT_MENU, menu);
					boolean flag;
					if(webCore == null)
						flag = true;
					else
						flag = webCore.canGoBack();
					// A core that can go back hides item 589825, and the navigation type decides
					// between hiding 589826 or 589837.
					if(flag)
						menu.findItem(589825).setVisible(false);
					if(1 == getNavType())
						menu.findItem(589826).setVisible(false);
					else
						menu.findItem(589837).setVisible(false);
					// An invalid URL hides three items and shows 589839 only while the core is
					// swiping, recording a stat sample when it does.
					if(webCore == null ? true : !webCore.isUrlValid()) {
						menu.findItem(589836).setVisible(false);
						menu.findItem(589833).setVisible(false);
						menu.findItem(589827).setVisible(false);
						if(webCore != null ? !webCore.isSwiping() : true) {
							menu.findItem(589839).setVisible(false);
						} else {
							StatCollector.recordSample("kly15");
						}
					} else {
						menu.findItem(589839).setVisible(false);
					}
					setContextMenuPopuped(true);
					break;

				case 1:
					com.google.android.gcm.AppUtils.addMenuItems(MenuTables.HISTORY_MENU, menu);
					if(isMenuAvailable())
						menu.findItem(589835).setVisible(false);
					setContextMenuPopuped(true);
					break;

				case 2:
				case 3:
					com.google.android.gcm.AppUtils.addMenuItems(MenuTables.DOWNLOAD_INFO_MENU, menu);
					if(isMenuAvailable() || i == 3)
						menu.findItem(589835).setVisible(false);
					setContextMenuPopuped(true);
					break;

				default:
					break;
				}
				String s = getUrl();
				// findItem may return null when the chosen branch added no menu, hence the check.
				if(!StringSplitter.isEmpty(s) && s.contains("ext:")) {
					MenuItem menuitem = menu.findItem(589829);
					if(menuitem != null)
						menuitem.setVisible(false);
				}
			}
		}
	}

	public final boolean isScrollingFlag() {
		return flinging;
	}

	public final void stopFling() {
		// Clears the fling so the next frame stops stepping it, and returns the gesture to idle.
		flinging = false;
		touchState = 7;
		if(menuVisible)
			showMenu();
	}

	@Override
	public final void setCoreHeight(int i) {
		if(webCore != null) {
			webCore.startDrag(i);
			postInvalidate();
		}
	}

	@Override
	public final Bitmap getThumbnail() {
		return webCore != null ? webCore.getThumbnail() : null;
	}

	@Override
	public final String getOriginalUrl() {
		return webCore == null ? null : webCore.getOriginalUrl();
	}
}
