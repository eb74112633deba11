/*
 * Builds and runs the window-switcher panel: a content area holding a MultiWindowListLayout, a
 * divider and a button that opens a new window. showWindowList rebuilds the list from a fresh
 * TabSnapshotList each time, with one item per snapshot entry showing its title, URL and snapshot
 * icon, then fades the frame and the panel in. As the list's ListItemListener, the panel switches
 * to or closes windows, and updateWindowItem refreshes one item from its live window. Theme
 * changes recolor the divider, button area and button.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser1042.handler400.R;

import java.util.Vector;

import unnamed.AppContext;
import unnamed.ListItemListener;
import unnamed.MessageIds;
import unnamed.MultiWindowItemView;
import unnamed.NaviManager;
import unnamed.StatCollector;
import unnamed.StringUtil;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class MultiWindowViewEx extends RelativeLayout implements
		View.OnClickListener, ThemeListener, ListItemListener {
	private RelativeLayout contentLayout;
	private Button newWindowButton;
	private ImageView divider;

	/**
	 * Replaced on each showWindowList and emptied by stopRefresh.
	 */
	private TabSnapshotList windowData;

	// 添加动画
	private SAnimLinearLayout frameLayout;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	/**
	 * Created anew in each showWindowList; updateWindowItem, stopRefresh and onItemRemoved act on
	 * the latest one.
	 */
	private MultiWindowListLayout listLayout;
	
	/**
	 * Static and public: set each time the panel shows or hides, and read by
	 * SAnimLinearLayout.draw for its elapsed-time log.
	 */
	public static long animationStartTime = 0;

	public MultiWindowViewEx(Context context) {
		super(context);
		initViews(context);
	}
	
	public MultiWindowViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MultiWindowViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        initViews(context);
    }

	/**
	 * The views looked up below come from the inflated layout, and onThemeChanged must follow
	 * those lookups because it colors them. Registering as a theme listener repeats that coloring
	 * on later theme changes.
	 */
	private void initViews(Context context) {
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_in_menubox);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out_menubox);
		LayoutInflater.from(context).inflate(R.layout.multiwindow_manager_ex,
				this, true);
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		divider = (ImageView) findViewById(R.id.multi_window_divider);
		newWindowButton = (Button) findViewById(R.id.new_window_button);
		newWindowButton.setOnClickListener(this);
		newWindowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.multiwindow_new_window_button_textsize));
		newWindowButton.setText(ThemeManager.getInstance().getString(84));
		onThemeChanged();
		ThemeManager.getInstance().addListener(this);
	}

	/**
	 * Only ever re-enables the button: when it is disabled and the window count is below the
	 * limit, it is enabled and restyled.
	 */
	private void updateNewWindowButton() {
		WebWindowManager windowManager = BrowserController.getInstance()
				.getWindowList();
		if (windowManager != null) {
			int count = windowManager.getWindowCount();
			if (newWindowButton.isEnabled()) {
				if (count >= WebWindowManager.maxWindowCount) {
				}
			} else {
				if (count < WebWindowManager.maxWindowCount) {
					newWindowButton.setEnabled(true);
					applyTheme();
				}
			}
		}
	}

	public final void showWindowList(Context context) {
		animationStartTime = System.currentTimeMillis();
		if (null == frameLayout ) {
			frameLayout = (SAnimLinearLayout) findViewById(R.id.frame);
		}
		// Clearing the log makes SAnimLinearLayout.draw create a fresh buffer on its next frame.
		frameLayout.timingLog = null;

		updateNewWindowButton();

		windowData = new TabSnapshotList();

		listLayout = new MultiWindowListLayout(context);

		// Items are built in snapshot order, so each item's index is used as the window index in
		// the manager lookup below.
		final int count = windowData.getCount();
		int index = 0;
		Vector<MultiWindowItemView> windows = new Vector<MultiWindowItemView>();

		while (index < count) {
			HistoryEntry entry = (HistoryEntry) windowData.getWindow(index);
			String title = entry.title;
			String url = entry.url;

			MultiWindowItemView item = new MultiWindowItemView();

			// An empty title falls back to a fixed default name.
			if (StringUtil.isEmpty(title)) {
				title = "Acme Navigator";
			}

			item.setTitle(title);

			// Only ordinary pages get a subtitle; addresses starting with ext: or with the local
			// page prefix get none.
			if (url != null && !url.startsWith("ext:")
					&& !url.startsWith(NaviManager.getLocalPagePrefix())) {
				item.setSubtitle(url);
			}

			// The selected entry is put into its loading state instead of getting an icon. Other
			// entries take their window's snapshot, or a null icon when no manager or window is
			// found.
			if (entry.selected) {
				item.startLoading();
			} else {
				WebWindowManager manager = BrowserController.getInstance()
						.getWindowList();
				Bitmap bmp = null;
				if (manager != null) {
					WindowUCWeb webWindow = manager.getWindow(index);
					if (webWindow != null) {
						bmp = webWindow.getSnapshot();
					}
				}

				item.setIcon(bmp);
			}

			windows.add(item);

			index++;
		}

		// The old list is removed before the new layout is added, so only one list is shown.
		contentLayout.removeAllViews();

		listLayout.itemList.setItems(windows);
		listLayout.itemList.setSelectedIndex(windowData.getCurrentIndex());
		LayoutParams tempLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(listLayout, tempLayoutParams);

		listLayout.itemList.setItemListener(this);

		// The 50 ms refresh is scheduled only when some item reports it is loading.
		if (listLayout.hasActiveItem()) {
			listLayout.scheduleRefresh();
		}

		setBackgroundColor(ThemeManager.getInstance().getColor(151));
		frameLayout.setWillNotDraw(false);

		frameLayout.startAnimation(fadeInAnimation);
		fadeInAnimation.setAnimationListener(new PanelAnimationListener());
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.alpha_in_multiwindow));
	}

	public final void hideWithAnimation(Animation.AnimationListener listener) {
		// 0xffffff has zero alpha, so the panel background becomes fully transparent while the
		// frame fades out.
		setBackgroundColor(0xffffff);
	    animationStartTime = System.currentTimeMillis();
	    if( null == frameLayout) {
	        frameLayout = (SAnimLinearLayout) findViewById( R.id.frame );
	    }
	    frameLayout.timingLog = null;
		// The caller's listener receives the fade-out callbacks.
		fadeOutAnimation.setAnimationListener(listener);
		frameLayout.startAnimation(fadeOutAnimation);
	}

	/**
	 * Stops the pending list refresh and empties the snapshot data, both taken from the last
	 * showWindowList.
	 */
	public final void stopRefresh() {
		listLayout.cancelRefresh();
		windowData.clear();
	}

	/**
	 * Finds the item by the window's index in the manager, and ignores null inputs and windows not
	 * found (index below zero). The item leaves its loading state and takes the window's current
	 * title, subtitle and snapshot; unlike showWindowList, the subtitle is cleared to empty for
	 * ext: and local pages.
	 */
	public final void updateWindowItem(WindowUCWeb window) {
		WebWindowManager manager = BrowserController.getInstance()
				.getWindowList();
		if (manager == null || window == null) {
			return;
		}

		int index = manager.indexOfWindow(window);
		if (index < 0) {
			return;
		}

		MultiWindowItemView item = (MultiWindowItemView) listLayout.itemList
				.getItem(index);

		if (item != null) {
			item.stopLoading();
			item.setTitle(window.getCurrentTitle());

			String url = window.getCurrentUrl();
			if (url != null && !url.startsWith("ext:")
					&& !url.startsWith(NaviManager.getLocalPagePrefix())) {
				item.setSubtitle(url);
			} else {
				item.setSubtitle("");
			}

			item.setIconSilently(window.getSnapshot());
		}
	}
	 
	@Override
	public void onClick(View v) {
		// At the window limit a toast is shown instead; otherwise three messages open the start
		// page in a new window and announce it. Either way the panel is dismissed and the click is
		// recorded.
		if (BrowserController.getInstance() != null
				&& BrowserController.getInstance().getWindowList() != null) {
			WebWindowManager manager = BrowserController.getInstance().getWindowList();
			if (manager.getWindowCount() >= WebWindowManager.maxWindowCount) {
				Toast.makeText(getContext(),
						ThemeManager.getInstance().getString(769),
						Toast.LENGTH_SHORT).show();
			}
			else {
			    AppContext.messageBus.sendMessage(MessageIds.OPEN_URL_IN_WINDOW, 1, 0, "ext:startpage");
			    AppContext.messageBus.sendEmptyMessage(MessageIds.NEW_WINDOW_OPENED);
			    AppContext.messageBus.sendEmptyMessage(MessageIds.NEW_WINDOW_SHOWN);
			}
			BrowserController.getInstance().dismissPageList();
            StatCollector.record("ms21");
		}
	}

	@Override
	public final void onThemeChanged() {
		divider.setBackgroundColor(ThemeManager.getInstance().getColor(211));
		RelativeLayout buttonPane = (RelativeLayout) findViewById(R.id.button_area);
		buttonPane.setBackgroundColor(ThemeManager.getInstance().getColor(149));
		// Also sets the frameLayout reference, so its null checks in showWindowList and
		// hideWithAnimation already find it after construction.
		frameLayout = (SAnimLinearLayout) findViewById(R.id.frame);
		applyTheme();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout( changed, l, t, r, b);
	}

	@Override
	public final void onItemSelected(int windowPos) {
		// The switch is posted as a message, and the panel is dismissed right away.
		BrowserController.getInstance().postMessage(MessageIds.SWITCH_WINDOW,
		        windowPos, Integer.valueOf(0));
		BrowserController.getInstance().dismissPageList();
	}

	@Override
	public final void onItemRemoved(int windowPos) {
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().closeWindow(windowPos);
		}
		// Closing the last window leaves a new one with the start page: the list shows it.
		if (listLayout.itemList.getItemCount() == 0)
			showWindowList(getContext());
		// Runs last so the count after closing can re-enable the button.
		updateNewWindowButton();
	}

	private void applyTheme() {
		if (newWindowButton != null) {
			Drawable newWindowButtonBg = ThemeManager.getInstance().getDrawable(10342);
			newWindowButton.setBackgroundDrawable(newWindowButtonBg);
			// The empty state set matches any state, so it must stay last: ColorStateList uses the
			// first entry that matches. Both entries use the same theme color, so the text color
			// does not change on press.
			int[][] states = {
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled,
							android.R.attr.state_window_focused }, new int[] {} };

			int[] colors = new int[] {
					ThemeManager.getInstance().getColor(12),
					ThemeManager.getInstance().getColor(12), };
			newWindowButton.setTextColor(new ColorStateList(states, colors));
		}
	}
}
