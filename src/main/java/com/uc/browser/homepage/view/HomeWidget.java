/*
 * Builds a draggable homepage tile for one NaviItem, either a bookmark or a Folder. The tile has
 * an icon area with a press overlay, a close button pinned to the icon's top-left corner, and a
 * one-line title underneath. refresh picks the icon and backgrounds from the item's kind, and it
 * runs on every theme change. loadItemDrawable resolves an icon from the image cache, a raw
 * resource, a generated IconDrawable or a theme default. As a drop target, the tile reports drag
 * events to HomepageCallback, and onDragOver uses the overlapping flag to send cover and swap
 * events once per crossing of a 60% overlap.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.homepage.HomepageCallback;
import com.uc.browser1042.handler400.R;
import com.uc.platform.BitmapHelper;
import com.uc.view.drag.DragLayer;
import com.uc.view.drag.DragView;

import unnamed.Folder;
import unnamed.FolderDrawable;
import unnamed.IconDrawable;
import unnamed.ImageCache;
import unnamed.LoadingDrawable;
import unnamed.NaviItem;
import unnamed.NaviManager;
import unnamed.Picture2;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * 桌面应用的Item，热点快捷方式（书签和文件夹）
 * 实现桌面快捷方式的拖拽
 */
public class HomeWidget extends DragLayer implements ThemeListener {
	
	/**
	 * 浮层是否占据遮盖住Widget
	 */
	private boolean overlapping = false;
	/**
	 * 内容图标和背景布局的父布局
	 */
	private RelativeLayout topLayout = null;
	
	/**
	 * 内容背景布局
	 */
	private RelativeLayout contentLayout = null;
	/**
	 * 内容图标
	 */
	private ImageView contentImage = null;
	/**
	 * 内容图标按下状态和文件夹状态背景图片
	 */
	private ImageView contentImagePress = null;
	/**
	 * 删除按键图片
	 */
	private ImageView closeButton = null;
	/**
	 * 标题文字控件
	 */
	private TextView titleText = null;
	/**
	 * Widget的状态
	 */
	private int state = 0;
	/**
	 * 显示位置类型
	 */
	private int showInWhere = 0;
	/**
	 * 对应的数据项
	 */
	private NaviItem item;
	/**
	 * Created lazily in updateContentImage while the item is not a Folder and has flag 16, and
	 * released once a real icon replaces it on screen.
	 */
	private LoadingDrawable loadingDrawable;
	/**
	 * Receives drag notifications; while it is null, every drag hook does nothing.
	 */
	HomepageCallback callBack;
	
	/**
	 * 功能：构造函数
	 * 参数：context为上下文，item为NaviItem对象
	 */
	public HomeWidget(Context context, NaviItem item) {
		super(context);

		// Once registered, every theme change reaches onThemeChanged, which calls refresh.
		ThemeManager.getInstance().addListener(this);
		
		this.item = item;
		
		int radiusValue = context.getResources().getDimensionPixelSize(R.dimen.homepage_widget_content_layout_icon_drawable_corner_radius);
		
		Resources resources = context.getResources();

		RelativeLayout relativeLayout = new RelativeLayout(context);

		topLayout = new RelativeLayout(context);
		topLayout.setId(R.id.home_widget_top_layout);
		int topLayoutPaddingPixel = resources.getDimensionPixelSize(R.dimen.homepage_widget_top_layout_padding);
		// The bottom padding is 0, so the title's topMargin alone sets the gap below the icon.
		topLayout.setPadding(topLayoutPaddingPixel, topLayoutPaddingPixel, topLayoutPaddingPixel, 0);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeLayout.addView(topLayout, topLayoutParams);

		contentLayout = new RelativeLayout(context);
		contentLayout.setId(R.id.home_widget_content_layout);
		int contentLayoutWidthPixel = resources.getDimensionPixelSize(R.dimen.homepage_widget_content_layout_width);
		int contentLayoutHeightPixel = resources.getDimensionPixelSize(R.dimen.homepage_widget_content_layout_height);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				contentLayoutWidthPixel, contentLayoutHeightPixel);
		// contentImagePress goes into topLayout after contentLayout and has the same size, so it
		// draws over the icon area; it stays hidden until a touch-down in onTouchEvent.
		topLayout.addView(contentLayout, contentLayoutParams);

		contentImage = new ImageView(context);
		contentImage.setBackgroundColor(0x00000000);
		contentImage.setId(R.id.home_widget_content_image);
		RelativeLayout.LayoutParams contentImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(contentImage, contentImageParams);

		contentImagePress = new ImageView(context);
		contentImagePress.setId(R.id.home_widget_content_image_press);
		contentImagePress.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams contentImagePressParams = new RelativeLayout.LayoutParams(
				contentLayoutWidthPixel, contentLayoutHeightPixel);
		topLayout.addView(contentImagePress, contentImagePressParams);

		titleText = new TextView(context);
		titleText.setId(R.id.home_widget_title_text);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		
		int textSizePixel = resources.getDimensionPixelSize(R.dimen.homepage_widget_text_size);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePixel);
		// This needs item, which was assigned above, because it reads the item's title.
		updateTitleText();
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BELOW works only because topLayout was given its id earlier.
		titleTextParams.addRule(RelativeLayout.BELOW, R.id.home_widget_top_layout);
		titleTextParams.topMargin = resources.getDimensionPixelSize(R.dimen.homepage_widget_text_margin);
		relativeLayout.addView(titleText, titleTextParams);

		closeButton = new ImageView(context);
		closeButton.setId(R.id.home_widget_close_button);
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new HomeWidgetClickListener(this));
		int closeButtonWidth = resources.getDimensionPixelSize(R.dimen.homepage_widget_close_button_width);
		int closeButtonHeight = resources.getDimensionPixelSize(R.dimen.homepage_widget_close_button_height);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				closeButtonWidth,
				closeButtonHeight);
		// These two rules pin the close button to the icon's top-left corner, and adding it last
		// makes it draw above topLayout.
		closeButtonParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_widget_top_layout);
		closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, R.id.home_widget_top_layout);
		relativeLayout.addView(closeButton, closeButtonParams);

		addView(relativeLayout);
	}

	public final NaviItem getItem() {
		return item;
	}

	/**
	 * Only the reference changes; the icon and title keep showing the old item until refresh or
	 * updateTitleText runs.
	 */
	public void setItem(NaviItem item) {
		this.item = item;
		return;
	}

	public void setWidgetCallBack(HomepageCallback callback) {
		callBack = callback;
	}

	/**
	 * Folders get the folder padding and every other item gets the icon padding; refresh then
	 * redraws the icon inside the new padding.
	 */
	public final void updatePadding() {
		int paddingValue;
		Context context = getContext();
		if (item instanceof Folder) {
			paddingValue = context.getResources().getDimensionPixelSize(R.dimen.homepage_widget_content_layout_folder_padding);
		} else {
			String url = item.getUrl();
			paddingValue = context.getResources().getDimensionPixelSize(R.dimen.homepage_widget_content_layout_icon_padding);
		}
		contentLayout.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
		refresh();
	}

	/**
	 * 功能：刷新控件
	 * 参数：无
	 * 返回值：无
	 */
	@Override
	public final void onThemeChanged() {
		refresh();
	}

	/**
	 * There are three cases. A Folder gets a composite icon and folder backgrounds. The
	 * "ext:addwidget" entry gets a fixed theme icon and no background. Every other item goes
	 * through updateContentImage and gets a press background. The close button and title colour
	 * are reapplied in every case.
	 */
	public final void refresh() {
		if (item instanceof Folder) {
			Drawable icon = createIcon();
			contentImage.setImageDrawable(icon);
			contentLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10219));
			contentImagePress.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10220));
		} else {
			String url = item.getUrl();
			if ("ext:addwidget".equals(url)) {
				contentLayout.setBackgroundDrawable(null);
				contentImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10213));
			} else {
				updateContentImage();
				contentImagePress.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10216));
			}
		}
		closeButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10217));
		updateTitleColor();
	}

	/**
	 * A showInWhere of 1 selects theme colour 95; any other value, including the default 0,
	 * selects 88.
	 */
	public final void updateTitleColor() {
		if (showInWhere == 1) {
			titleText.setTextColor(ThemeManager.getInstance().getColor(95));
		} else {
			titleText.setTextColor(ThemeManager.getInstance().getColor(88));
		}
	}

	/**
	 * The close button shows only in states 1 and 3, and only for items that are not
	 * folder-flagged. Entering state 2 hides the whole tile and blanks the title. Leaving state 2,
	 * for example going from 2 to 0, restores visibility and the title. State 5 hides the press
	 * overlay. this.state is assigned last because the branch that leaves state 2 compares against
	 * the previous value.
	 */
	public void setState(int state) {
		if (!item.isFolderFlagged()) {
			if ((state == 1) || (state == 3)) {
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.INVISIBLE);
			}
		}
		
		if (state == 2) {
			setVisibility(View.GONE);
			titleText.setText("");
		} else if (this.state == 2) {
			setVisibility(View.VISIBLE);
			String title = item.getTitle();
			titleText.setText(title);
		}
		if (state == 5) {
			contentImagePress.setVisibility(View.INVISIBLE);
		}
		this.state = state;
	}

	public void setShowInWhere(int showInWhere) {
		this.showInWhere = showInWhere;
	}

	/**
	 * 功能：按下时显示按下状态的图标
	 * 参数：event为触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 0 is MotionEvent.ACTION_DOWN, and every other action (move, up, cancel) reverts.
		// The add-widget entry swaps its own icon instead of showing the overlay. Both paths
		// return the DragLayer result unchanged.
		Drawable icon;
		int action = event.getAction();
		String url = item.getUrl();
		if ("ext:addwidget".equals(url)) {
			if (contentImage != null) {
				if (action == 0) {
					icon = ThemeManager.getInstance().getDrawable(10214);
					contentImage.setImageDrawable(icon);
				} else {
					icon = ThemeManager.getInstance().getDrawable(10213);
					contentImage.setImageDrawable(icon);
				}
			}
			return super.onTouchEvent(event);
		}
		if (contentImagePress != null) {
			if (action == 0) {
				contentImagePress.setVisibility(View.VISIBLE);
			} else {
				contentImagePress.setVisibility(View.INVISIBLE);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 功能：更新内容图标
	 * 参数：无
	 * 返回值：无
	 */
	public final void updateContentImage() {
		// Most-visited items keep their current image. In night mode the icon alpha is 102, which
		// is 40% of 255. The loading spinner is released only while it is the drawable on screen.
		if (!item.isMostVisited()) {
			if (!(item instanceof Folder) && item.hasFlag(16)) {
				if (loadingDrawable == null) {
					loadingDrawable = new LoadingDrawable();
				}
				contentImage.setImageDrawable(loadingDrawable);
				loadingDrawable.start();
			} else {
				Drawable drawable = createIcon();
				if (ThemeManager.isNightMode()) {
					drawable.setAlpha(102);
				} else {
					drawable.setAlpha(255);
				}
				if ((loadingDrawable != null) && (contentImage.getDrawable() == loadingDrawable)) {
					loadingDrawable.release();
					loadingDrawable = null;
				}
				contentImage.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * 功能：数据变化后刷新标题
	 * 参数：无
	 * 返回值：无
	 */
	public final void refreshAfterChange() {
		// Only editable items that are not most-visited get their title reloaded and have flag 8
		// cleared.
		if (item.isEditable()) {
			if (!item.isMostVisited()) {
				updateTitleText();
				item.removeFlag(8);
			}
		}
	}

	/**
	 * A most-visited item shows theme string 396 in place of its own title.
	 */
	public final void updateTitleText() {
		if (NaviManager.isMostVisited(item)) {
			titleText.setText(ThemeManager.getInstance().getString(396));
		} else {
			String text = item.getTitle();
			titleText.setText(text);
		}
	}

	/**
	 * A folder shows at most its first four children. With seven children, n becomes 4 and
	 * children 4 to 6 are ignored. A child whose drawable is neither a BitmapDrawable nor an
	 * IconDrawable leaves a null slot in the array. Every other child is scaled to a square of the
	 * folder thumb size.
	 */
	private Drawable createIcon() {
		Drawable icon;
		if (item instanceof Folder) {
			Folder folder = (Folder) item;
			int n = folder.getChildCount();
			if (n > 4) {
				n = 4;
			}
			Bitmap[] bitmaps = new Bitmap[n];
			for (int i = 0; i < n; i++) {
				Drawable drawable = loadItemDrawable(getContext(), folder.getChild(i));
				Bitmap bitmap = null;
				if (drawable instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
				} else if (drawable instanceof IconDrawable) {
					bitmap = ((IconDrawable) drawable).getBitmap();
				}
				if (bitmap != null) {
					int size = getResources().getDimensionPixelSize(R.dimen.homepage_folder_thumb_size);
					bitmaps[i] = BitmapHelper.scaleBitmap(bitmap, size, size);
				}
			}
			icon = new FolderDrawable(bitmaps);
		} else {
			icon = loadItemDrawable(getContext(), item);
		}
		return icon;
	}

	/**
	 * 功能：加载item的Drawable
	 * 参数：context为上下文，item为NaviItem对象
	 * 返回值：item对应的Drawable
	 */
	public static Drawable loadItemDrawable(Context context, NaviItem item) {
		// Icon paths of length 0 or 1 skip straight to the generated icon. A visible, undeleted
		// item looks in ImageCache. A hidden or deleted item loads a raw resource of that name
		// from the app package. On a miss, an IconDrawable is built from the title and URL, and if
		// that is null, theme drawable 10195 is used.
		Drawable icon = null;
		String iconPath = item.getIconPath();
		if ((iconPath != null) && (iconPath.length() > 1)) {
			if (!item.isHidden() && !item.isDeleted()) {
				icon = ImageCache.getInstance().getCached(item.getIconPath());
				if (icon != null) {
					return icon;
				}
			} else {
				String resourcePackage = com.google.android.gcm.AppUtils.getPackageName();
				Picture2 p = Picture2.fromResourceName(
						com.google.android.gcm.AppUtils.getResources(),
						iconPath, 
						"raw", 
						resourcePackage);
				if (p != null) {
					return new BitmapDrawable(p.bitmap);
				}
			}
		}
		
		icon = IconDrawable.create(context, item.getTitle(), item.getUrl());
		if (icon == null) {
			icon = ThemeManager.getInstance().getDrawable(10195);
		}
		return icon;
	}

	public final boolean isFolder() {
		return item instanceof Folder;
	}

	/**
	 * dragObject is cast to HomeWidget, so every drag source reaching this tile must be a
	 * HomeWidget.
	 */
	@Override
	public final void onDrop(DragView dragView, Object dragObject) {
		
		if (callBack != null) {
			callBack.onWidgetDropped((HomeWidget) dragObject, this);
			overlapping = false;
		}
	}

	@Override
	public final void onDragEnter(Object dragObject) {

		if (callBack != null) {
			callBack.onWidgetHover((HomeWidget) dragObject, this);
		}
		
	}

	/**
	 * Nothing happens when the dragged widget is a Folder or this item is a top site. The overlap
	 * is the intersection rectangle, with width equal to min(rights) minus max(lefts). For
	 * example, a drag view at x=100 and a target at x=140, both 80 wide and both at the same y and
	 * 80 high, overlap by 40×80=3200 of 6400, a ratio of 0.5. Reaching 0.6 sends onWidgetCover
	 * once, and dropping back below 0.6 afterwards sends onWidgetSwap once.
	 */
	@Override
	public final void onDragOver(DragView dragView, Object dragObject) {
		int parentCoord[] = new int[2];	
		int childCoord[] = new int[2];
		
		HomeWidget dragWidget = (HomeWidget) dragObject;
		// 如果拖拽对象不为文件夹
		if (callBack != null && !(dragWidget.item instanceof Folder) ) {
		
			if (!item.isTopSites()) {
				// 计算浮动对象与碰撞对象之间的重叠面积
				int overlappingArea = 0;
				if (dragView != null && this != null) {
					dragView.getLocationOnScreen(parentCoord);
					this.getLocationOnScreen(childCoord);
					int overlappingWidth = Math.min(parentCoord[0]
							+ dragView.getWidth(), childCoord[0] + this.getWidth())
							- Math.max(parentCoord[0], childCoord[0]);
					int overlappingHeight = Math.min(parentCoord[1]
							+ dragView.getHeight(), childCoord[1] + this.getHeight())
							- Math.max(parentCoord[1], childCoord[1]);
					overlappingArea = overlappingWidth * overlappingHeight;
				}

				float alpha = overlappingArea / (float) (this.getWidth() * this.getHeight());	
				// 重叠率达到60%时通知回调
				if (alpha >= 0.6f && !overlapping) {
					overlapping = true;
					callBack.onWidgetCover(this);
				} else if(overlapping && alpha < 0.6f) {
					overlapping = false;
					callBack.onWidgetSwap((HomeWidget) dragObject, this);
				}
			}
		}
	}

	/**
	 * overlapping is cleared only when a callback exists, matching onDrop.
	 */
	@Override
	public final void onDragExit() {
		if (callBack != null) {
			callBack.onWidgetRelease(this);
			overlapping = false;
		}
	}
}
