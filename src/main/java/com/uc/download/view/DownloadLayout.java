/*
 * Shows a themed list of download tasks above a bottom bar that holds a delete button and
 * free-space text, and swaps in a blank placeholder when the chosen list is empty. Child views are
 * wired in onFinishInflate, so the layout must be inflated from XML before setDownloadWrapper,
 * setMode or refreshList run. refreshList picks active, paused or all tasks from the wrapper
 * according to mode and hands them to the adapter, whose item callbacks come back here and go on
 * to the DownloadLayoutListener. A guide popup and a timed delete tip are drawn over the list, and
 * the tip is placed by hand in onLayout.
 */
package com.uc.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.homepage.view.AnchorPopup;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import java.util.Vector;

import unnamed.DownloadAdapter;
import unnamed.DownloadTaskInfo;
import unnamed.AndroidUtil;
import unnamed.TaskServiceWrapper;
import unnamed.ThemeManager;
import unnamed.TipDrawable;
import unnamed.ViewUtils;

public class DownloadLayout extends RelativeLayout implements DownloadItemCallback
{
	/**
	 * Source of every task list; while it is null, refreshList, showAccelerateGuide and
	 * addExtraView do nothing.
	 */
	TaskServiceWrapper downloadWrapper = null;

	private RelativeLayout bottomLayout;
	private FrameLayout containerLayout;
	private View blankLayout;
	/*空白表提示语*/
	private TextView blankText;
	ListView listView;
	LinearLayout guideView;
	AnchorPopup guidePopup;
	private ImageView deleteImage; // 删除下载
	TextView tipView;
	private TextView spaceText;

	/*添加下载监听器*/
	DownloadLayoutListener listener;
	/*添加下载列表适配器*/
	DownloadAdapter adapter;

	/**
	 * Chooses what refreshList loads and which blank-page text is shown: 2 loads active tasks, 3
	 * paused tasks, and any other value, including the initial -1, loads all tasks.
	 */
	int mode = -1;
	/**
	 * One shared instance, so showDeleteTip can cancel a pending hide with removeCallbacks before
	 * posting it again.
	 */
	Runnable hideTipTask = new HideTipTask(this);
	Context context;
	/**
	 * Created lazily on the first showDeleteTip, bound to the looper of the thread that calls it.
	 */
	Handler handler;

	public DownloadLayout(final Context context, final AttributeSet res)
	{
		super(context, res);
		// Child views do not exist yet at this point; they are looked up in onFinishInflate.
		this.context = context;
		ThemeManager.getInstance();
		this.setBackgroundColor(ThemeManager.getColor(87));
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		final ThemeManager tm = ThemeManager.getInstance();

		containerLayout = (FrameLayout) this
				.findViewById(R.id.download_facebook_container_layout);
		// 加载底部底层
		bottomLayout = (RelativeLayout) this
				.findViewById(R.id.download_bottom_layout);
		// 初始化BottomLayout
		bottomLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10302));
		// Registering any click listener makes the bar clickable, so taps on it stop there instead
		// of reaching views underneath.
		bottomLayout.setOnClickListener(new EmptyClickListener());

		deleteImage = (ImageView) bottomLayout
				.findViewById(R.id.download_layout_bottom_delete_image);
		deleteImage.setImageDrawable(tm.getDrawable(10108));
		deleteImage.setBackgroundDrawable(tm.getDrawable(10361));
		deleteImage.setOnClickListener(new DeleteClickListener(this));
		deleteImage.setOnLongClickListener(new DeleteLongClickListener(this));

		spaceText = (TextView) bottomLayout
				.findViewById(R.id.download_available_space_text);
		spaceText.setTextColor(ThemeManager.getColor(341));

		listView = (ListView) this.findViewById(R.id.download_layout_listview);
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(23)));
		listView.setDividerHeight(1);

		listView.setBackgroundColor(ThemeManager.getColor(87));
		listView.setFooterDividersEnabled(false);

		// The adapter reports row actions back through this object's DownloadItemCallback methods.
		adapter = new DownloadAdapter(this.getContext());
		adapter.setItemCallback(this);
		com.google.android.gcm.AppUtils.prepareScrollBar(listView);

		// 加载listView
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));

		// refreshList uses blankLayout without a null check, so the inflated XML must contain this
		// view.
		if (blankLayout == null)
		{
			blankLayout = this.findViewById(R.id.download_blank_layout);
			blankLayout.setBackgroundColor(ThemeManager.getColor(87));
			final ImageView bgImage = (ImageView) blankLayout
					.findViewById(R.id.download_blank_page_icon);
			bgImage.setImageDrawable(ThemeManager.getInstance()
					.getDrawable(10105));
			blankText = (TextView) blankLayout
					.findViewById(R.id.download_blank_page_text);
			blankText.setTextColor(ThemeManager.getColor(159));

			// mode is normally still -1 here, so the all-tasks text is set; refreshList replaces
			// it whenever the list turns out empty.
			updateBlankText();
		}

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The popup was anchored to a bar's on-screen position, which a rotation or other
		// configuration change invalidates, so the guide is closed rather than moved.
		dismissGuide();
	}

	public final boolean isGuideShowing()
	{
		// Both references are set together in showAccelerateGuide and cleared together in
		// dismissGuide.
		return (guidePopup != null) && (guideView != null);
	}

	final public void dismissGuide()
	{
		if ((guidePopup != null) && (guideView != null))
		{
			guidePopup.dismiss();
			guideView = null;
			guidePopup = null;
		}
	}

	/**
	 * 显示下载加速引导，锚定在屏幕上半部分最后一个可见的进度条上
	 */
	void showAccelerateGuide()
	{
		// Shown at most once overall, because of the PlatformPrefs flag, and never in mode 3.
		if ((downloadWrapper != null) && (mode != 3)
				&& !PlatformPrefs.getHasShowDownloadAccelerateLayout())
		{
			// Only the active-task list is searched for an anchor, whatever the current mode.
			final Vector taskList = downloadWrapper.getActiveTasks();
			if ((taskList != null) && !taskList.isEmpty())
			{
				ProgressBar anchorBar = null;
				final int halfHeight = com.google.android.gcm.AppUtils.getScreenHeight() / 2;
				final int[] location = new int[2];
				for (final DownloadTaskInfo task : (Vector<DownloadTaskInfo>) taskList)
				{
					// Tasks whose state is 3 are skipped, and of the rest only rows currently on
					// screen (findItemView returns non-null) with a visible progress bar can
					// become the anchor.
					if (task.getState() != 3)
					{
						final DownloadItemView itemView = adapter.findItemView(listView, task);
						if (itemView != null)
						{
							final ProgressBar bar = itemView.getProgressBar();
							if (bar.getVisibility() == View.VISIBLE)
							{
								bar.getLocationOnScreen(location);
								// The loop keeps overwriting anchorBar, so the anchor is the last
								// qualifying bar in task order whose top is above half of AppUtils.getScreenHeight().
								// If that value is 1200, a bar at y=500 qualifies and one at y=700
								// does not.
								if (location[1] < halfHeight)
								{
									anchorBar = bar;
								}
							}
						}
					}
				}

				// If no bar qualifies, nothing is shown and the preference flag stays unset, so a
				// later call can try again.
				if (anchorBar != null)
				{
					// The inflated guide view and the popup are reused across calls; only the
					// content and anchor are set again.
					if (guideView == null)
					{
						guideView = (LinearLayout) LayoutInflater.from(context)
								.inflate(R.layout.download_accelerate_guide, null);
					}
					if (guidePopup == null)
					{
						guidePopup = new AnchorPopup(context);
						guidePopup.setBackground(new ColorDrawable(0xB2000000));
						guidePopup.setClickListener(new GuidePopupListener(this));
					}

					final int tipsWidth = context.getResources()
							.getDimensionPixelSize(R.dimen.download_accelerate_guide_tips_layout_width);
					final LinearLayout tipsLayout = (LinearLayout) guideView
							.findViewById(R.id.download_accelerate_guide_tips_layout);
					final Drawable[] tipsDrawables = {
							ThemeManager.getInstance().getDrawable(10306),
							ThemeManager.getInstance().getDrawable(10307),
							ThemeManager.getInstance().getDrawable(10308) };
					final TipDrawable tipsBackground = new TipDrawable(tipsDrawables);
					tipsBackground.setRatio(0.2F);
					com.google.android.gcm.AppUtils.setBackground(tipsLayout, tipsBackground);

					// 引导中的进度条与锚点进度条同样大小
					final ProgressBar guideBar = (ProgressBar) guideView
							.findViewById(R.id.download_accelerate_guide_progress_bar);
					final ViewGroup.LayoutParams lp = guideBar.getLayoutParams();
					final int barWidth = anchorBar.getMeasuredWidth();
					lp.width = barWidth;
					lp.height = anchorBar.getMeasuredHeight();
					guideBar.setLayoutParams(lp);
					// Centres a wider tips box over the bar: with a 100 px bar and a 160 px tips
					// width, xOffset is -(160 - 100) / 2 = -30, shifting the popup 30 px left; a
					// bar at least as wide as the tips gets 0.
					final int xOffset = (barWidth < tipsWidth) ? -(tipsWidth - barWidth) / 2 : 0;

					final GradientDrawable background = new GradientDrawable();
					background.setColor(ThemeManager.getColor(165));
					background.setCornerRadius(5.0F);
					final GradientDrawable progress = new GradientDrawable();
					progress.setCornerRadius(5.0F);
					final ClipDrawable progressClip = new ClipDrawable(progress,
							Gravity.LEFT, ClipDrawable.HORIZONTAL);
					final GradientDrawable secondary = new GradientDrawable();
					secondary.setCornerRadius(5.0F);
					final Drawable[] layers = { background,
							new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL),
							progressClip };
					final LayerDrawable progressDrawable = new LayerDrawable(layers);
					// These ids tell ProgressBar which layer is background, secondary and primary
					// progress; each ClipDrawable reveals its colour from the left in proportion
					// to its level.
					progressDrawable.setId(0, android.R.id.background);
					progressDrawable.setId(1, android.R.id.secondaryProgress);
					progressDrawable.setId(2, android.R.id.progress);
					progress.setColor(ThemeManager.getColor(168));
					secondary.setColor(ThemeManager.getColor(169));
					guideBar.setProgressDrawable(progressDrawable);
					// Fixed sample values draw a bar 30% filled, with the secondary segment
					// reaching to 40%.
					guideBar.setProgress(30);
					guideBar.setSecondaryProgress(40);

					final TextView tipText = (TextView) guideView
							.findViewById(R.id.download_accelerate_guide_tip_text);
					tipText.setText(ThemeManager.getInstance().getString(228));
					tipText.setTextColor(ThemeManager.getColor(349));

					final TextView okButton = (TextView) guideView
							.findViewById(R.id.download_accelerate_guide_ok_button);
					okButton.setText(ThemeManager.getInstance().getString(487));
					okButton.setTextColor(ThemeManager.getColor(348));
					final int buttonColor = ThemeManager.getColor(347);
					final Drawable[] buttonLayers = { new ColorDrawable(buttonColor),
							ThemeManager.getInstance().getDrawable(10368) };
					okButton.setBackgroundDrawable(new LayerDrawable(buttonLayers));
					okButton.setOnClickListener(new GuideOkClickListener(this));

					guideView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					guidePopup.anchorTo(guideView, anchorBar, xOffset);

					// Recorded only after the popup is anchored; from then on the check at the top
					// of this method skips the guide.
					PlatformPrefs.markDownloadAccelerateLayoutShown();
				}
			}
		}
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setDownloadLayoutListener(final DownloadLayoutListener listener)
	{
		this.listener = listener;
	}

	public void setDownloadWrapper(final TaskServiceWrapper wrapper)
	{
		this.downloadWrapper = wrapper;
		if (this.downloadWrapper != null)
		{
			// Loads the list at once, then posts RefreshListTask on the main looper to run 50 ms
			// later.
			refreshList();

			new Handler(Looper.getMainLooper()).postDelayed(new RefreshListTask(
					this), 50);
		}
	}

	public final int getFirstVisiblePosition()
	{
		// Returns 0 before inflation; DownloadManagerLayout pairs this with getFirstChildTop to
		// open the edit view at the same scroll spot.
		return (listView == null) ? 0 : listView.getFirstVisiblePosition();
	}

	public final int getFirstChildTop()
	{
		int top = 0;

		if (listView != null)
		{
			final View v = listView.getChildAt(0);
			if (v != null)
			{
				// Top edge of the first visible row, negative when that row is partly scrolled
				// off; stays 0 when the list has no children.
				top = v.getTop();
			}
		}
		return top;
	}

	/**
	 * 将额外的视图添加到列表底部或容器布局中
	 * @param view
	 */
	final public void addExtraView(final View view)
	{
		// A view that already has a parent is ignored, since adding it again would throw.
		if ((view != null) && (downloadWrapper != null)
				&& (view.getParent() == null))
		{
			if (this.downloadWrapper.useFooterView())
			{
				// On older Android versions addFooterView is only allowed before setAdapter, so
				// the adapter is detached around it; removing first keeps the same footer from
				// being added twice, and exceptions from either call are swallowed.
				listView.setAdapter(null);
				try
				{
					listView.removeFooterView(view);
					listView.addFooterView(view);
				} catch (Exception e)
				{
				}
				listView.setAdapter(adapter);
			} else
			{
				final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.TOP);
				// Without footer mode, the view is overlaid in the container at full width, pinned
				// to the top-left.
				containerLayout.addView(view, params);
			}
		}
	}

	//显示本地磁盘信息
	public void setAvailableSpaceTextView(final String availableSpace,
			final Drawable dl)
	{
		// Empty text hides the label with GONE so it takes no space; the bar's background is
		// replaced either way, and a null drawable clears it.
		if (StringSplitter.isNotEmpty(availableSpace))
		{
			spaceText.setText(availableSpace);
			spaceText.setVisibility(View.VISIBLE);
		} else
		{
			spaceText.setVisibility(View.GONE);
		}
		bottomLayout.setBackgroundDrawable(dl);

	}

	// 所有或下载中或已下载首页的空白表字眼
	private void updateBlankText()
	{
		if (blankText != null)
		{
			if (mode == 2)
			{
				blankText.setText(ThemeManager.getInstance().getString(475));
			} else if (mode == 3)
			{
				blankText.setText(ThemeManager.getInstance().getString(474));
			} else
			{
				blankText.setText(ThemeManager.getInstance().getString(473));
			}

		}
	}

	public final void setMode(final int mode)
	{
		// Only an actual change reloads the list; setting the same mode again does nothing.
		if (this.mode != mode)
		{
			this.mode = mode;
			refreshList();
		}

	}

	public final int getMode()
	{
		return this.mode;
	}

	public final void refreshList()
	{
		if (this.downloadWrapper != null)
		{
			Vector taskList = null;

			if (mode == 2)
			{
				taskList = downloadWrapper.getActiveTasks();
			} else if (mode == 3)
			{
				taskList = downloadWrapper.getPausedTasks();
			} else
			{
				taskList = downloadWrapper.getAllTasks();
			}
			// An empty or null list shows the blank page only when the list has no footer; with a
			// footer the list stays visible so the footer can still be seen.
			if ((taskList == null) || taskList.isEmpty())
			{ // 列表下载为0
				if (listView.getFooterViewsCount() == 0)
				{
					updateBlankText();
					blankLayout.setVisibility(View.VISIBLE);
					deleteImage.setVisibility(View.GONE);
					// INVISIBLE keeps the list in layout, unlike GONE, while the blank page covers
					// its place.
					listView.setVisibility(View.INVISIBLE);
				} else
				{ // 列表下载为0但是有footerView
					if (blankLayout.getVisibility() == View.VISIBLE)
					{
						blankLayout.setVisibility(View.GONE);
					}
					if (deleteImage.getVisibility() == View.VISIBLE)
					{
						deleteImage.setVisibility(View.GONE);
					}
					if (listView.getVisibility() != View.VISIBLE)
					{
						listView.setVisibility(View.VISIBLE);
					}
					adapter.setTasks(taskList);
				}
			} else
			{
				// Each visibility is changed only when it differs from the current one.
				if (listView.getVisibility() != View.VISIBLE)
				{
					listView.setVisibility(View.VISIBLE);
				}
				if (deleteImage.getVisibility() != View.VISIBLE)
				{
					deleteImage.setVisibility(View.VISIBLE);
				}
				if (blankLayout != null
						&& blankLayout.getVisibility() == View.VISIBLE)
				{
					blankLayout.setVisibility(View.GONE);
				}

				adapter.setTasks(taskList);
			}
		}
	}

	public final void selectTask(final DownloadTaskInfo task)
	{
		if (task != null)
		{
			adapter.selectTask(listView, task);
		}
	}

	public final void deselectTask(final DownloadTaskInfo task)
	{
		if (task != null)
		{
			adapter.deselectTask(listView, task);
		}
	}

	/**
	 * 在删除按钮上方显示提示，2秒后自动隐藏
	 */
	void showDeleteTip()
	{
		if (tipView == null)
		{
			tipView = new TextView(context);
			tipView.setTextColor(ThemeManager.getColor(163));
			tipView.setTextSize(10.667F);
		}
		// Id 117 is how onLayout recognises this child as the delete tip; a tip with any other id
		// would be laid out at 0,0,0,0.
		tipView.setId(117);
		tipView.setText(ThemeManager.getInstance().getString(117));
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = AndroidUtil.dipToPx(context, 10.0F);
		lp.rightMargin = 0;
		tipView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10126));
		// Detaching first lets repeated calls re-add the same TextView without an
		// already-has-parent error, and the fade-in plays on each add.
		ViewUtils.removeFromParent(tipView);
		final Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(150L);
		tipView.setAnimation(animation);
		this.addView(tipView, lp);
		if (tipView != null)
		{
			if (handler == null)
			{
				handler = new Handler();
			}
			// A pending hide is cancelled, so each call keeps the tip up for a full 2000 ms from
			// now.
			handler.removeCallbacks(hideTipTask);
			handler.postDelayed(hideTipTask, 2000L);
		}
	}

	void hideDeleteTip()
	{
		if (tipView != null)
		{
			this.removeView(tipView);
			// Cleared so onLayout stops placing it and the next showDeleteTip builds a new
			// TextView.
			tipView = null;
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b)
	{
		// The tip's layout params carry no RelativeLayout rules, so after normal layout it is
		// moved by hand to sit just above the bottom bar.
		super.onLayout(changed, l, t, r, b);

		if (tipView != null)
		{
			if (this.indexOfChild(tipView) >= 0)
			{
				final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView
						.getLayoutParams();

				int tLeft = 0;
				int tTop = 0;
				int tRight = 0;
				int tBottom = 0;

				if (tipView.getId() == 117)
				{
					// Example: deleteImage.getLeft() 20, leftMargin 15, bottomLayout top 900 and a
					// 120 x 30 tip give bounds left 35, top 870, right 155, bottom 900.
					tLeft = deleteImage.getLeft() + lp.leftMargin;
					tTop = bottomLayout.getTop() - tipView.getMeasuredHeight();
					tRight = tLeft + tipView.getMeasuredWidth();
					tBottom = bottomLayout.getTop();
				}
				tipView.layout(tLeft, tTop, tRight, tBottom);
			}
		}
	}

	@Override
	public final void onItemOpen(final DownloadTaskInfo task)
	{
		if (listener != null)
		{
			listener.onTaskCancel(task);
		}
	}

	@Override
	public final void onItemDelete(final DownloadTaskInfo task)
	{
		// A null task is dropped here and in onItemCheck, while onItemOpen passes it through
		// unchanged.
		if ((listener != null) && (task != null))
		{
			listener.onTaskRename(task);
		}
	}

	@Override
	public final void onItemCheck(final DownloadTaskInfo task)
	{
		if ((listener != null) && (task != null))
		{
			listener.onTaskRetry(task);
		}
	}
}
