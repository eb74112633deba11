/*
 * Builds and runs a start-page screen: a scrolling grid of home widgets, with scroll triggers
 * above and below it and other parts layered on top. Those parts are created lazily: a done
 * button, a top bar with two action buttons, a banner header, a speed-dial toggle, a card footer,
 * a timed new-card hint and a folder panel that opens from a widget. One shared instance comes
 * from getInstance, and initViews must run on it before any method that touches the grid or the
 * triggers. A byte state, changed only through setState, drives edit mode, drag permission and the
 * top bar, while the back and menu keys step it back down. The folder flag sends widget lookups,
 * replacements and removals to the panel instead of the grid. Theme changes arrive through
 * onThemeChanged, which re-skins whichever parts already exist, and the browser-window interface
 * is answered with empty or neutral methods.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.WebWindowApi;
import com.uc.browser.WindowTouchListener;
import com.uc.browser1042.handler400.R;
import com.uc.view.drag.DragLayer;
import com.uc.view.drag.DragView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AndroidUtil;
import unnamed.BannerMessage;
import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardList;
import unnamed.Folder;
import unnamed.FolderDrawable;
import unnamed.NaviItem;
import unnamed.Settings3;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

/**
 * A drag layer that holds the widget grid and reports drag events to the bar callback, while also
 * standing in as a browser window and reacting to theme changes.
 */
public class WidgetCenter extends DragLayer implements WebWindowApi, ThemeListener {
	/**
	 * Created on the first getInstance call and kept afterwards, together with the Context passed
	 * on that first call.
	 */
	private static WidgetCenter instance = null;
	
	/**
	 * Set only by the one-argument constructor; every child view built in this class is created
	 * with it.
	 */
	private Context context;
	/**
	 * Null until initViews runs, so setWidgetCenterCallBack, setBannerData, updateSpeedDial and
	 * the widget methods all depend on initViews having been called first.
	 */
	WidgetView widgetView;
	/**
	 * Inflated on first demand by inflateFolderPanel and then kept as a child of this layer; it is
	 * never removed here.
	 */
	FolderPanel folderPanel = null;
	/**
	 * The two grid triggers are made in initViews, while the two folder triggers are looked up
	 * inside the inflated panel and stay null until it exists.
	 */
	private ScrollTriggerView triggerUp = null;
	private ScrollTriggerView triggerDown = null;
	private ScrollTriggerView folderTriggerUp = null;
	private ScrollTriggerView folderTriggerDown = null;
	/**
	 * Built by createTopBar, which setState calls the first time it runs; it stays invisible
	 * outside edit states.
	 */
	private LinearLayout topBar = null;
	private Button pinToHomeButton = null;
	private Button openBackgroundButton = null;
	private Button doneButton = null;
	private RelativeLayout bannerLayout;
	private ImageView bannerImage;
	private ImageView bannerCloseButton;
	/**
	 * Holds the last value given to setBannerData, even when the banner is hidden, so theme and
	 * configuration changes can rebuild the banner from it.
	 */
	BannerMessage bannerData;
	private ImageView topBarDivider;
	private Drawable topBarBackground;
	Button speedDialButton;
	private RelativeLayout newCardHintLayout;
	private TextView newCardHintText;
	/**
	 * True from showFolderPanel until hideFolderPanel; while set, getActiveWidget, replaceWidget
	 * and removeWidget work on the panel rather than the grid.
	 */
	private boolean folderShowing =false;
	/**
	 * Edge flag for onDragOver: it is set true when the drag is outside the folder panel and false
	 * when it is back over it, so the callback is told only when the boundary is crossed, not on
	 * every move.
	 */
	private boolean draggingOverFolder = false; 
	private CardLayout cardLayout;
	private CardEventListener cardListener;
	/**
	 * The widget the folder panel was opened from; animateFolderPanel uses it as the animation
	 * origin, and getDraggedWidget returns it.
	 */
	HomeWidget currentWidget = null;
	com.uc.browser.homepage.BarRepaintListener widgetCenterCallBack = null;
	/**
	 * Takes the values 0 to 3 in this code; 1 and 3 count as edit mode, and it is written only at
	 * the end of setState.
	 */
	byte state = 0;
	private boolean connecting = false;
	/**
	 * Bound to the main looper, so the runnables posted through it run on the UI thread whatever
	 * thread posts them.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single kept instance, so showNewCardHint can cancel the pending hide with removeCallbacks
	 * before it schedules a new one.
	 */
	private Runnable newCardHintHider = new WidgetCenterDelayedHideRunnable(this);
	
	/**
	 * Registers with the theme manager so onThemeChanged runs on every theme switch; the children
	 * are built later, by initViews.
	 */
	public WidgetCenter(Context c) {
		super(c);
		context = c;
		ThemeManager.getInstance().addListener(this);
	}

	/**
	 * Only passes through to the superclass: context stays null and no theme listener is added, so
	 * the view-building methods rely on the other constructor.
	 */
	public WidgetCenter(Context c, AttributeSet attrs) {
		super(c, attrs);
	}
	
	/**
	 * Locks on the class so two threads can't each create an instance; the context argument of
	 * later calls is ignored.
	 */
	public static WidgetCenter getInstance(Context c) {
		synchronized(WidgetCenter.class){
			if(instance == null){
				instance = new WidgetCenter(c);
			}
			return instance;
		}
	}
    
	/**
	 * Lays out the grid below the top area and above the control bar, then stacks a transparent
	 * trigger layer over it. It applies the current theme and posts a refresh 1.5 seconds later.
	 * It is meant to run once, since each call adds another set of children.
	 */
	public final void initViews() {
		Resources resources = context.getResources();
		com.google.android.gcm.AppUtils.prepareScrollBar(this);
		
		widgetView = new WidgetView(context);
		widgetView.setId(R.id.homepage_widget_view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.LEFT | Gravity.TOP);
		// The two margins keep the grid clear of the top area and the bottom control bar; the done
		// button and the new-card hint reuse the same control-bar height.
		lp.topMargin = resources.getDimensionPixelSize(R.dimen.add_sch_height);
		lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.controlbar_height);
		widgetView.setWidgetHMinSpace(resources.getDimensionPixelSize(R.dimen.homepage_widget_minh_space));
		int widgetMargin = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_layout_margin_left_right);
		widgetView.setBoxLayoutMargin(widgetMargin, 0, widgetMargin, 0);
		widgetView.setWidgetHMinSpace(1);
		widgetView.setOnTouchListener(new WidgetCenterTouchListener(this));
		addView(widgetView, lp);

		// Added after the grid, so the triggers sit above it in drawing and touch order and can
		// catch drags near the edges.
		RelativeLayout layout = new RelativeLayout(context);
		layout.setId(R.id.homepage_trigger_layout);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		fl.gravity = Gravity.TOP;
		addView(layout, fl);
		
		// Each trigger is as tall as the trigger strip plus the top area, so the upper trigger
		// covers the top area and a strip of the grid below it.
		int height = resources.getDimensionPixelSize(R.dimen.homepage_scroll_trigger_height) + context.getResources().getDimensionPixelSize(R.dimen.add_sch_height);
		triggerUp = new ScrollTriggerView(context);
		triggerUp.setId(R.id.homepage_trigger_up);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(triggerUp, params);
		
		triggerDown = new ScrollTriggerView(context);
		triggerDown.setId(R.id.homepage_trigger_down);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(triggerDown, params2);

		// Runs now for the parts that exist; the top-bar branch is skipped because createTopBar
		// has not run yet, and it calls onThemeChanged itself later.
		onThemeChanged();
		handler.postDelayed(new WidgetCenterRefreshRunnable(this), 1500L);
	}
	
	@Override
	public final void onThemeChanged() {
		FolderDrawable.reloadTheme();
		ThemeManager theme = ThemeManager.getInstance();
		if (topBar != null && pinToHomeButton != null && openBackgroundButton != null) {
			
			// top toolbar
			topBarBackground = ThemeManager.getInstance().getDrawable(10001);
			topBar.setBackgroundDrawable(topBarBackground);
			
			Drawable iconDrawable = theme.getDrawable(10210);
			pinToHomeButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
			pinToHomeButton.setTextColor(ThemeManager.getColor(93));
			
			iconDrawable = theme.getDrawable(10209);
			openBackgroundButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
			openBackgroundButton.setTextColor(ThemeManager.getColor(93));
			
			// Only a pressed state is given, so a button shows the theme color while pressed and
			// no background otherwise.
			StateListDrawable sl = new StateListDrawable();
			sl.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(ThemeManager.getInstance().getColor(86)));
			// Each button gets its own copy made from the constant state, because one drawable
			// instance cannot keep separate state for two views.
			com.google.android.gcm.AppUtils.setBackground(pinToHomeButton, sl.getConstantState().newDrawable(context.getResources()));
			com.google.android.gcm.AppUtils.setBackground(openBackgroundButton, sl.getConstantState().newDrawable(context.getResources()));
		}
		if (doneButton != null) {
			doneButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10371));
		}
		// Any throwable from the color lookup or the call is swallowed, so the previous background
		// then stays in place.
		try {
			setBackgroundColor(ThemeManager.getInstance().getColor(87));
		} catch (Throwable e) {
		}
		if (bannerCloseButton != null) {
			bannerCloseButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10340));
		}
		// Rebuilding the banner picks up the new pressed-overlay color and the night-mode image
		// filter.
		setBannerData(bannerData);
		// Re-applies the speed-dial label color and icon; it does nothing while the button does
		// not exist.
		updateSpeedDialText();
		if (newCardHintLayout != null) {
			newCardHintLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10206));
		}
		if (newCardHintText != null) {
			newCardHintText.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getInstance().getDrawable(10207), null, null, null);
			newCardHintText.setTextColor(ThemeManager.getColor(122));
		}
	}

	/**
	 * Creates the button on demand so callers need not call createDoneButton first; hideDoneButton
	 * does the same.
	 */
	public final void showDoneButton() {
		if (doneButton == null) {
			createDoneButton();
		}
		doneButton.setVisibility(View.VISIBLE);
	}
	
	public final void hideDoneButton() {
		if (doneButton == null) {
			createDoneButton();
		}
		doneButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Full width, control-bar tall and pinned to the bottom-left; it starts invisible, and
	 * showDoneButton reveals it.
	 */
	final void createDoneButton() {
		if (doneButton == null) {
			doneButton = new Button(context);
			doneButton.setId(R.id.homepage_bottom_done);
			doneButton.setText(ThemeManager.getInstance().getString(390));
			doneButton.setTextColor(0xFF43505A);
			doneButton.setTextSize(17.333f);
			doneButton.setGravity(Gravity.CENTER);
			doneButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10371));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, context
					.getResources().getDimensionPixelSize(R.dimen.controlbar_height), Gravity.BOTTOM | Gravity.LEFT);
			doneButton.setOnClickListener(new WidgetCenterBackClickListener(this));
			doneButton.setVisibility(View.INVISIBLE);
			addView(doneButton, params);
		}
	}

	/**
	 * Rebuilds the bar when any of its three parts is missing, then calls onThemeChanged at the
	 * end so the new buttons get icons, text colors and pressed backgrounds.
	 */
	final void createTopBar() {
		if (topBar == null || openBackgroundButton == null || pinToHomeButton == null) {
			topBar = new LinearLayout(context);
			topBar.setId(R.id.homepage_top_bar);
			topBar.setOrientation(LinearLayout.HORIZONTAL);
			topBar.setVisibility(View.INVISIBLE);
			
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, AndroidUtil.dipToPx(context, 45.333f));
			flp.gravity = Gravity.TOP;
			AndroidUtil.dipToPx(context, 6.0f);
			flp.setMargins(0, 0, 0, 0);
			addView(topBar, flp);

			// pin to home
			pinToHomeButton = new Button(context);
			pinToHomeButton.setId(R.id.homepage_pin_to_home);
			pinToHomeButton.setCompoundDrawablePadding(AndroidUtil.dipToPx(context, 4.0f));
			pinToHomeButton.setEllipsize(TextUtils.TruncateAt.END);
			pinToHomeButton.setGravity(Gravity.CENTER_VERTICAL);
			pinToHomeButton.setSingleLine(true);
			int padding = AndroidUtil.dipToPx(context, 12.0f);
			pinToHomeButton.setPadding(padding, 0, padding, 0);
			pinToHomeButton.setText(ThemeManager.getInstance().getString(179));
			pinToHomeButton.setTextSize(12.0f);
			// A width of 0 with weight 1 on both buttons splits the row into equal halves on
			// either side of the 1-pixel divider.
			LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
			pinToHomeButton.setOnClickListener(new WidgetCenterDeleteClickListener(this));
			topBar.addView(pinToHomeButton, btnLp);

			// divider
			topBarDivider = new ImageView(context);
			topBarDivider.setId(R.id.homepage_top_bar_divider);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, AndroidUtil.dipToPx(context, 17.333f));
			topBarDivider.setBackgroundColor(0x33FFFFFF);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			topBar.addView(topBarDivider, layoutParams);
			
			// open in background
			openBackgroundButton = new Button(context);
			openBackgroundButton.setId(R.id.homepage_open_background);
			openBackgroundButton.setCompoundDrawablePadding(AndroidUtil.dipToPx(context, 4.0f));
			openBackgroundButton.setEllipsize(TextUtils.TruncateAt.END);
			openBackgroundButton.setGravity(Gravity.CENTER_VERTICAL);
			openBackgroundButton.setSingleLine(true);
			openBackgroundButton.setPadding(padding, 0, padding, 0);
			openBackgroundButton.setText(ThemeManager.getInstance().getString(109));
			openBackgroundButton.setTextSize(12.0f);
			LinearLayout.LayoutParams btnLp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
			openBackgroundButton.setOnClickListener(new WidgetCenterMoveClickListener(this));
			topBar.addView(openBackgroundButton, btnLp1);
			
			onThemeChanged();
		}
	}
	
	/**
	 * Hides the banner and returns when there is no data, no bitmap, or the screen is in
	 * landscape. The data is stored first in every case, so a later call, such as after rotating
	 * back to portrait, can show it again.
	 */
	public final void setBannerData(BannerMessage data) {
		this.bannerData = data;
		if (data == null) {
			if (bannerLayout != null) {
				bannerLayout.setVisibility(GONE);
			}
			return;
		} else if (data.getBitmap() == null) {
			if (bannerLayout != null) {
				bannerLayout.setVisibility(GONE);
			}
			return;
		}
		Resources resources = context.getResources();
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (bannerLayout != null) {
				bannerLayout.setVisibility(GONE);
			}
			return;
		}
		
		// Built only once and added as a header of the grid; it starts hidden and is made visible
		// just below.
		if (bannerLayout == null) {
			bannerLayout = new RelativeLayout(context);
			int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.banner_layout_padding_top_bottom);
			bannerLayout.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
			bannerLayout.setVisibility(GONE);
			
			bannerImage = new ImageView(context);
			bannerImage.setOnClickListener(new WidgetCenterAddClickListener(this));
			bannerImage.setId(R.id.banner_image);
			int width = context.getResources().getDimensionPixelSize(R.dimen.banner_image_width);
			int height = context.getResources().getDimensionPixelSize(R.dimen.banner_image_height);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerLayout.addView(bannerImage, lp);
			
			bannerCloseButton = new ImageView(context);
			bannerCloseButton.setOnClickListener(new WidgetCenterRemoveClickListener(this));
			bannerCloseButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10340));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.banner_close_margin_right), 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The close button lines up with the image's right edge, moved inward by the right
			// margin.
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.banner_image);
			bannerLayout.addView(bannerCloseButton, layoutParams);
			
			widgetView.addHeaderView(bannerLayout);
		}
		
		bannerLayout.setVisibility(View.VISIBLE);
		
		Bitmap bitmap = data.getBitmap();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// The pressed look lays the theme color over the bitmap.
		Drawable[] array = new Drawable[] { bitmapDrawable, new ColorDrawable(ThemeManager.getInstance().getColor(86)) };
		final LayerDrawable layerDrawable = new LayerDrawable(array);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, layerDrawable);
		// An empty state set matches every state, so it has to be added after the pressed entry,
		// because a StateListDrawable uses the first entry that matches.
		bg.addState(new int[] { }, bitmapDrawable);
		
		// In night mode a filtered copy of the whole state list is shown instead of the original.
		if (ThemeManager.shouldFilterImages()) {
			bannerImage.setImageDrawable(com.google.android.gcm.AppUtils.nightCopy(bg));
		} else {
			bannerImage.setImageDrawable(bg);
		}
	}

	/**
	 * The button appears only when there are cards and the widget count fills more than two rows.
	 * With isAlwaysShow in portrait, maxSize is 4, so 9 widgets show it and 8 do not. Removing it
	 * forces the expanded setting back to true, so no widgets stay collapsed.
	 */
	public final void updateSpeedDial(boolean isAlwaysShow) {
		boolean ifAllow = CardCache.getInstance().hasCards();
		if (ifAllow) {
			int maxSize = widgetView.getColumnCount();
			if (isAlwaysShow) {
				maxSize = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4;
			}
			// The shift binds tighter than the comparison, so this is count > maxSize * 2.
			ifAllow = widgetView.getWidgetCount() > maxSize << 1;
		}
		if (ifAllow) {
			// if allowed
			if (speedDialButton == null) {
				speedDialButton = new Button(context);
				speedDialButton.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_speed_button_text_size));
				speedDialButton.setBackgroundDrawable(null);	
				speedDialButton.setOnTouchListener(new WidgetCenterPressListener(this));
				updateSpeedDialText();
				
				widgetView.setSpeedDialExpand(Settings3.getInstance().isSpeedDialExpanded());
				widgetView.addSpeedDialButton(speedDialButton);
			}
		} else if (speedDialButton != null) {
			// delete
			ViewUtils.removeFromParent(speedDialButton);
			widgetView.setSpeedDialExpand(true);
			Settings3.getInstance().setSpeedDialExpanded(true);
			speedDialButton = null;
		}
	}
	
	/**
	 * The label and icon follow the stored expanded setting, so this must be called after that
	 * setting changes. A null drawable leaves the previous icon and padding in place.
	 */
	final void updateSpeedDialText() {
		if (speedDialButton != null) {
			speedDialButton.setTextColor(ThemeManager.getInstance().getColor(0x5b));
			Drawable d;
			if (Settings3.getInstance().isSpeedDialExpanded()) {
				speedDialButton.setText(ThemeManager.getInstance().getString(395));
				d = ThemeManager.getInstance().getDrawable(10312);
			} else {
				speedDialButton.setText(ThemeManager.getInstance().getString(391));
				d = ThemeManager.getInstance().getDrawable(10311);
			}
			if (d != null) {
				speedDialButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				speedDialButton.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.homepage_speeddial_button_padding));
			}
		}
	}
	
	/**
	 * Passed on to the grid and both grid triggers, which requires initViews to have run. The
	 * folder triggers receive the stored value only when inflateFolderPanel creates them.
	 */
	public void setWidgetCenterCallBack(com.uc.browser.homepage.BarRepaintListener callback) {
		widgetCenterCallBack = callback;
		widgetView.setWidgetCenterCallBack(callback);
		triggerUp.setWidgetCenterCallBack(callback);
		triggerDown.setWidgetCenterCallBack(callback);
	}

	/**
	 * Only stored here; it reaches the card layout when addCard creates it, so it must be set
	 * before the first addCard.
	 */
	public void setOnCardListener(CardEventListener listener) {
		cardListener = listener;
	}
	
	/**
	 * The first call creates the card layout as the grid's footer; later calls only rebind the new
	 * list to it.
	 */
	public final void addCard(CardList cards) {
		if (cardLayout == null) {
			cardLayout = new CardLayout(context);
			cardLayout.setOnCardListener(cardListener);
			widgetView.addFooterView(cardLayout);
		}
		cardLayout.bindCardList(cards);
	}

	/**
	 * This and the card methods below ignore a null card or a card layout that has not been
	 * created yet, and forward to the CardLayout method each one calls.
	 */
	public final void updateCard(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.addCard(card);
		}
	}

	public final void removeCard(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.selectCard(card);
		}
	}

	public final void refreshCard(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.updateCard(card);
		}
	}
	
	public final void selectCard(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.updateCardContent(card);
		}
	}
	
	public final void deselectCard(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.updateCardFlag(card);
		}
	}

	public void setHasNewCardArrived(boolean b) {
		if (cardLayout != null) {
			cardLayout.setHasNewCardArrived(b);
		}
	}

	public final void cardChanged(Card card) {
		if (card != null && cardLayout != null) {
			cardLayout.removeCard(card);
		}
	}
	
	/**
	 * Calls the static release only when a layout exists, and keeps the cardLayout field.
	 */
	public final void recycleCards() {
		if (cardLayout != null) {
			CardLayout.release();
		}
	}
	
	public void setCardListVisibility(int visibility) {
		if (cardLayout != null) {
			cardLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * Builds the hint once, adds it above the control bar if it is not attached, and restarts a
	 * 10-second hide timer. For example, calls at 0 s and 4 s make it hide at 14 s.
	 */
	public final void showNewCardHint() {
		if (newCardHintLayout == null) {
			newCardHintLayout = new RelativeLayout(context);
			newCardHintLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10206));
			
			newCardHintText = new TextView(context);
			newCardHintText.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getInstance().getDrawable(10207), null, null, null);
			newCardHintText.setTextColor(ThemeManager.getInstance().getColor(122));
			newCardHintText.setText(ThemeManager.getInstance().getString(398));
			newCardHintText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_card_new_arrived_text_size));
			newCardHintText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.homepage_card_new_arrived_text_margin_left));
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			newCardHintLayout.addView(newCardHintText, lp);
			
			newCardHintLayout.setOnClickListener(new WidgetCenterClickListener(this));
		}
		if (indexOfChild(newCardHintLayout) == -1) {
			FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.homepage_card_new_arrived_layout_heigt), Gravity.BOTTOM);
			bottomLayoutParams.bottomMargin  = context.getResources().getDimensionPixelSize(R.dimen.controlbar_height);
			addView(newCardHintLayout, bottomLayoutParams);
		}
		handler.removeCallbacks(newCardHintHider);
		handler.postDelayed(newCardHintHider, 10000L);
	}
	
	/**
	 * The grid is the first child, so an attached hint always has an index above 0. Dropping both
	 * references makes the next show rebuild the hint with the current theme.
	 */
	public final void hideNewCardHint() {
		if (newCardHintLayout != null && indexOfChild(newCardHintLayout) > 0) {
			newCardHintLayout.removeView(newCardHintText);
			removeView(newCardHintLayout);
			newCardHintText = null;
			newCardHintLayout = null;
		}
	}
	
	public final void addWidget(HomeWidget widget) {
		widgetView.addWidget(widget);
	}

	public final void addWidgetAt(HomeWidget widget, int index) {
		widgetView.addWidgetAt(widget, index);
	}

	// Scales the folder panel in from, or out towards, the widget it was opened from.
	final void animateFolderPanel(boolean opening) {
		if (currentWidget != null && folderPanel != null) {
			int[] panelLocation = new int[2];
			int[] widgetLocation = new int[2];
			currentWidget.getLocationOnScreen(widgetLocation);
			widgetLocation[0] += currentWidget.getWidth() / 2;
			widgetLocation[1] += currentWidget.getHeight() / 2;
			folderPanel.getLocationOnScreen(panelLocation);
			panelLocation[0] += folderPanel.getWidth() / 2;
			panelLocation[1] += folderPanel.getHeight() / 2;
			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			if (opening) {
				int deltaX = widgetLocation[0] - panelLocation[0];
				int deltaY = widgetLocation[1] - panelLocation[1];
				ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				TranslateAnimation translate = new TranslateAnimation(deltaX, 0.0f, deltaY, 0.0f);
				set.addAnimation(scale);
				set.addAnimation(translate);
			} else {
				int deltaX = widgetLocation[0] - panelLocation[0];
				int deltaY = widgetLocation[1] - panelLocation[1];
				ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				TranslateAnimation translate = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
				set.addAnimation(scale);
				set.addAnimation(translate);
			}
			set.setDuration(250L);
			set.setAnimationListener(new WidgetCenterAnimationListener(this, opening));
			// The animation is started, then attached and invalidated, so the next draw of the
			// panel already uses it.
			set.startNow();
			folderPanel.setAnimation(set);
			folderPanel.invalidate();
		}
	}

	/**
	 * Records the source widget and makes sure the panel exists. Below API 19 the panel becomes
	 * visible at once. The showing step is posted to the handler rather than run inline, and a
	 * layout is requested first if the panel has not been measured yet.
	 */
	public final void showFolderPanel(HomeWidget widget) {
		folderShowing = true;
		currentWidget = widget;
		inflateFolderPanel();
		
		if (Build.VERSION.SDK_INT < 19) {
			folderPanel.setVisibility(View.VISIBLE);
		}
		if (folderPanel.getMeasuredWidth() == 0) {
			requestLayout();
		}
		handler.post(new WidgetCenterShowRunnable(this));
	}

	/**
	 * Expects the panel to exist, since it is read without a null check; a pending edit is
	 * committed before the hide is posted.
	 */
	public final void hideFolderPanel() {
		folderShowing = false;
		if (folderPanel.isEditing()) {
			folderPanel.commitEdit();
		}
		handler.post(new WidgetCenterHideRunnable(this));
	}

	/**
	 * After rotation, the banner is re-evaluated, since it is hidden in landscape, and the speed
	 * dial is rechecked against the fixed 6 or 4 columns.
	 */
	@Override
	protected void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
		setBannerData(bannerData);
		updateSpeedDial(true);
	}

	public final HomeWidget getDraggedWidget() {
		return currentWidget;
	}
	
	public final boolean isFolderOpen() {
		return folderShowing;
	}
	
	public final boolean isConnecting() {
		return connecting;
	}
	
	public void setIsConnecting(boolean b) {
		connecting = b;
	}
	
	/**
	 * Reads the grid's focused widget, or the panel's last widget while a folder is open. With no
	 * widget, both buttons are disabled and dimmed to 0.2. Pinning needs a non-folder item whose
	 * URL lacks the prefix; opening in the background also needs the browser to have windows.
	 * State is changed only when it differs, and the top bar must already exist.
	 */
	public final void updateButtonStates() {
		HomeWidget widget = getActiveWidget();
		NaviItem item = null;
		if (widget == null) {
			if (pinToHomeButton.isEnabled()) {
				pinToHomeButton.setEnabled(false);
				ViewUtils.setViewAlpha(pinToHomeButton, 0.2F);
			}
			if (openBackgroundButton.isEnabled()) {
				openBackgroundButton.setEnabled(false);
				ViewUtils.setViewAlpha(openBackgroundButton, 0.2F);
			}
		} else {
			item = widget.getItem();
			if (item != null) {
				if (!(item instanceof Folder) && !item.getUrl().startsWith("ext:localpage:lp_navi_android_sites")) {
					if (!pinToHomeButton.isEnabled()) {
						pinToHomeButton.setEnabled(true);
						ViewUtils.setViewAlpha(pinToHomeButton, 1.0F);
					}
				} else if (pinToHomeButton.isEnabled()) {
					pinToHomeButton.setEnabled(false);
					ViewUtils.setViewAlpha(pinToHomeButton, 0.2F);
				}
				// With no controller instance, the open-in-background button keeps its previous
				// state.
				if (com.uc.browser.BrowserController.getInstance() != null) {
					if (!(item instanceof Folder) && com.uc.browser.BrowserController.getInstance().hasWindows() 
							&& !item.getUrl().startsWith("ext:localpage:lp_navi_android_sites")) {
						if (!openBackgroundButton.isEnabled()) {
							openBackgroundButton.setEnabled(true);
							ViewUtils.setViewAlpha(openBackgroundButton, 1.0F);
						}
					} else if (openBackgroundButton.isEnabled()) {
						openBackgroundButton.setEnabled(false);
						ViewUtils.setViewAlpha(openBackgroundButton, 0.2F);
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes the top-bar buttons straight after the focus moves; setFocusPanelWidget does the
	 * same for the folder panel.
	 */
	public void setFocusWidget(HomeWidget widget) {
		widgetView.setFocusWidget(widget);
		updateButtonStates();
	}
	
	public void setFocusPanelWidget(HomeWidget widget) {
		folderPanel.setFocusWidget(widget);
		updateButtonStates();
	}
	
	/**
	 * Both the grid edit state and the folder edit state count, so isEditing stays true while a
	 * folder is being edited.
	 */
	public final boolean isInEditMode() {
		return state == 1 || state == 3;
	}
	
	public final WidgetView getWidgetView() {
		return widgetView;
	}
	
	public final FolderPanel getFolderPanel() {
		return folderPanel;
	}

	public final ScrollTriggerView getTriggerUp() {
		return triggerUp;
	}
	public final ScrollTriggerView getTriggerDown() {
		return triggerDown;
	}

	public final ScrollTriggerView getFolderTriggerUp() {
		return folderTriggerUp;
	}
	public final ScrollTriggerView getFolderTriggerDown() {
		return folderTriggerDown;
	}
	
	/**
	 * Stops any auto-scroll on each trigger that exists; the folder triggers are still null before
	 * the panel is inflated.
	 */
	public final void resetTriggers() {
		if (triggerUp != null) {
			triggerUp.stopScroll();
		}
		if (triggerDown != null) {
			triggerDown.stopScroll();
		}
		if (folderTriggerUp != null) {
			folderTriggerUp.stopScroll();
		}
		if (folderTriggerDown != null) {
			folderTriggerDown.stopScroll();
		}
	}
	
    
	public final void scrollWidgetsBy(int offset) {
		widgetView.smoothScrollBy(0, offset);
	}
		
	/**
	 * Moving to 1 from 0 enables dragging and shows the bar; every move to 1 also hides the banner
	 * close button and disables its click. Moving to 3 refreshes the folder panel, which must
	 * exist. Moving to 0 undoes edit mode only when leaving 1 or 3. Other moves, such as to 2,
	 * only store the value and notify.
	 */
	public void setState(byte newState) {
		if (topBar == null) {
			createTopBar();
		}
		if (newState == 1) {
			if (this.state == 0) {
				setAllowDrag(true);
				updateButtonStates();
				topBar.setVisibility(View.VISIBLE);
			}
			if (bannerCloseButton != null) {
				bannerCloseButton.setVisibility(View.GONE);
			}
			if (bannerImage != null) {
				bannerImage.setEnabled(false);
			}
			widgetView.markWidgetsNormal();
		} else if (newState == 3) {
			setAllowDrag(true);
			folderPanel.refreshWidgets();
			updateButtonStates();
			topBar.setVisibility(View.VISIBLE);
		} else if (newState == 0 && this.state != 0 && this.state != 2) {
			setAllowDrag(false);
			if (bannerCloseButton != null) {
				bannerCloseButton.setVisibility(View.VISIBLE);
			}
			if (bannerImage != null) {
				bannerImage.setEnabled(true);
			}
			widgetView.resetWidgetStates();
			topBar.setVisibility(View.INVISIBLE);
			if (folderShowing) {
				folderPanel.relayoutWidgets();
			}
		}
		// The callback gets the old state before the field changes, so it can tell which
		// transition happened.
		if (widgetCenterCallBack != null) {
			widgetCenterCallBack.setScrollState(this.state, newState);
		}
		this.state = newState;
	}
	
	/**
	 * Inflates against this layer to get frame layout params but attaches it separately, starting
	 * invisible. It then finds the two folder triggers inside it and gives them the current
	 * callback.
	 */
	public final FolderPanel inflateFolderPanel() {
		synchronized (WidgetCenter.class) {
			if (folderPanel == null) {
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				folderPanel = (FolderPanel) inflater.inflate(R.layout.homepage_widget_folder_panel, this, false);
				folderPanel.setVisibility(View.INVISIBLE);
				addView(folderPanel);
				folderTriggerUp = ((ScrollTriggerView) folderPanel.findViewById(R.id.folder_up_trigger));
				folderTriggerDown = ((ScrollTriggerView) folderPanel.findViewById(R.id.folder_bottom_trigger));
				folderTriggerUp.setWidgetCenterCallBack(widgetCenterCallBack);
				folderTriggerDown.setWidgetCenterCallBack(widgetCenterCallBack);
			}
		}
		return folderPanel;
	}
	
	/**
	 * While a folder is open the panel does the replacement; otherwise the grid moves the new
	 * widget after the old one.
	 */
	public final void replaceWidget(HomeWidget oldWidget, HomeWidget newWidget) {
		if (folderShowing) {
			folderPanel.replaceWidget(oldWidget, newWidget);
			return;
		}
		widgetView.moveWidgetAfter(oldWidget, newWidget);
	}
	
	final HomeWidget getActiveWidget() {
		return folderShowing ? folderPanel.getLastWidget() : widgetView.getFocusWidget();
	}
	
	public final void removeWidget(HomeWidget widget) {
		if (folderShowing) {
			folderPanel.removeWidget(widget);
		} else {
			widgetView.removeWidget(widget);
		}
	}
	
    /**
     * After the normal pass, a visible folder panel is centered in the padded area and shifted by
     * its margins. Width 720 with a 600-wide panel and no padding or margins gives left 60; height
     * 1200 with an 800-tall panel gives top 200.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	if (folderPanel != null) {
            if (folderPanel.getVisibility() == View.VISIBLE) {
            	final int paddingLeft = getPaddingLeft();
                final int width = right - left;
                final int paddingRight = getPaddingRight();
                final int paddingTop = getPaddingTop();
                final int height = bottom - top;
                final int paddingBottom = getPaddingBottom();
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) folderPanel.getLayoutParams();
                final int childWidth = folderPanel.getMeasuredWidth();
                final int childHeight = folderPanel.getMeasuredHeight();
                int childLeft = paddingLeft + (width - paddingLeft - paddingRight - childWidth) / 2
                        + lp.leftMargin - lp.rightMargin;
                int childTop = paddingTop + (height - paddingTop - paddingBottom - childHeight) / 2
                        + lp.topMargin - lp.bottomMargin;
                folderPanel.layout(childLeft, childTop, childLeft + childWidth, childTop
                        + childHeight);
            }
        }
    }
    
    /**
     * Tells the callback about the dropped widget unless the drop lands over the folder panel; the
     * payload is cast to HomeWidget.
     */
    @Override
	public final void onDrop(DragView dragView, Object object) {
		if (widgetCenterCallBack != null && !com.google.android.gcm.AppUtils.isOverFolderPanel(folderPanel, dragView)) {
			widgetCenterCallBack.onWidgetDragStart((HomeWidget) object);
		}
	}
	
	@Override
	public final void onDragEnter(Object object) {}
	
	/**
	 * Reports focus on when the drag leaves the folder panel and off when it comes back, using
	 * draggingOverFolder to fire only on each crossing.
	 */
	@Override
	public final void onDragOver(DragView dragView, Object object) {
		if (widgetCenterCallBack != null) {
			if (!draggingOverFolder && !com.google.android.gcm.AppUtils.isOverFolderPanel(folderPanel, dragView)) {
				draggingOverFolder = true;
				widgetCenterCallBack.setWidgetFocused((HomeWidget) object, true);
			} else if (draggingOverFolder && com.google.android.gcm.AppUtils.isOverFolderPanel(folderPanel, dragView)) {
				draggingOverFolder = false;
				widgetCenterCallBack.setWidgetFocused((HomeWidget) object, false);
			}
		}
	}
	
	@Override
	public final void onDragExit() {}
    

	/**
	 * With a folder open, back goes to the panel first, then steps state 2 to 0 or 3 to 1, and is
	 * consumed in any case. Without a folder, back only leaves grid edit state 1; anything else
	 * goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (folderPanel != null && folderShowing) {
				if (folderPanel.onKeyDown(keyCode, event)) {
					return true;
				}
				if (state == 2) {
					setState((byte) 0);
					return true;
				} else if (state == 3) {
					setState((byte) 1);
					return true;
				}
				return true;
			} else if (state == 1) {
				setState((byte) 0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The menu key returns to state 0 when a folder is open or the grid is in edit state 1, and is
	 * consumed in those cases.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (folderPanel != null && folderShowing) {
				setState((byte) 0);
				return true;
			} else if (state == 1) {
				setState((byte) 0);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The listener is ignored; touches on the grid go through the listener set on it in initViews.
	 */
	public void setWebableListener(WindowTouchListener listener) {}
	
	public final int getLoadProgress() {
		return 0;
	}
	
	public final int getWindowType() {
		return 1;
	}
	
	@Override
	public void goBack() {}
	@Override
	public void goForward() {}
	/**
	 * Returns null rather than an empty list, so callers must check for null; getHistoryList below
	 * does the same.
	 */
	public final ArrayList getBackForwardList() { return null; }
	public final void reload() {}
	public final boolean savePage(File file, byte type) { return false; }
	public final void setZoomLevel(int level) {}
	public final void pauseWindow() {}
	@Override
	public final String getOriginalUrl() { return null; }
	public final void loadUrl(String url, String referer) {}
	public final boolean canGoBackOrForward(int steps) { return false; }
	public final boolean canGoBack() { return false; }
	public final void resumeWindow() {}
	public final void scrollPageBy(int direction) {}
	@Override
	public void setInputBoxValue(String value) {}
	public final void clearHistory() {}
	public final void destroyWindow() {}
	@Override
	public String getUrl() { return null; }
	@Override
	public void requestFocusNodeHref(Message message) {}
	public final String getPageEncoding() { return null; }
	@Override
	public final String getSelectedText() { return null;}
	@Override
	public String getTitle() { return null; }
	@Override
	public void setContextMenuPopuped(boolean popuped) {}
	@Override
	public final void populateContextMenu(ContextMenu menu) {}
	public final boolean canGoForward() { return false; }
	public final void clearSelection() {}
	public final void freeMemory() {}
	public final void setTextSizeLevel(int level) {}
	public final boolean isLoading() { return false; }
	public final void restoreWindowState(byte[] data) {}
	@Override
	public void stopLoading() {}
	public final int getContentHeight() { return 0; }
	public final byte getLoadState() { return (byte) 0; }
	public final void notifyShown() {}
	/**
	 * Always null here, unlike getThumbnail below, which does render the view.
	 */
	public final Bitmap captureSnapshot() { return null; }
	public final String getIconUrl() { return null; }
	@Override
	public void setDrawExWebWindow(boolean draw) {}

	// The rest of the window interface: the start page has no web content, no history and no
	// scrolling pages, so these do nothing or answer "none".
	@Override
	public void flushWebState() {}
	@Override
	public String getLinkHref() { return null; }
	@Override
	public int getMaxPages() { return 0; }
	@Override
	public int getPageCount() { return 0; }
	@Override
	public String getImageSrc() { return null; }
	@Override
	public byte getPageType() { return (byte) 0; }
	/** Editing the speed dial. */
	@Override
	public boolean isEditing() { return isInEditMode(); }
	@Override
	public boolean hasInputFocus() { return false; }
	@Override
	public void stopScrollTimer() {}
	@Override
	public void startScrollTimer(int direction) {}
	@Override
	public boolean scrollWeb(int direction) { return false; }
	@Override
	public void hideMenu() {}
	@Override
	public int getTopOffset() { return 0; }
	@Override
	public void setScrollProgress(int progress) {}
	@Override
	public boolean isWebReady() { return false; }
	/** A picture of the start page as it is drawn now; null before it is laid out. */
	@Override
	public Bitmap getThumbnail() {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}
	@Override
	public void resetTouchState() {}
	/**
	 * Only schedules a redraw of this layer and its children; nothing is drawn inside the call.
	 */
	@Override
	public void requestRedraw() { invalidate(); }
	@Override
	public ArrayList getHistoryList() { return null; }
	@Override
	public boolean saveToFile(File file, byte type) { return false; }
	@Override
	public void evaluateScript(String script, String callback) {}
	@Override
	public void refreshPage() {}
	@Override
	public void resumeWebView() {}
	@Override
	public void restoreState(byte[] state) {}
	@Override
	public void showOptionsDialog() {}
	@Override
	public void setCoreHeight(int height) {}
	@Override
	public int getProgress() { return 0; }
}
