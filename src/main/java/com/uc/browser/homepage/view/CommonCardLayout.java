/*
 * Builds a home-page card entirely in code. The card has a title row, a vertical content area
 * below it, an optional footer row below the content and a drop-down menu under the title that
 * starts hidden. The constructor creates the fixed views and then runs the update helpers, which
 * add or remove optional views according to the current Card; setCardData reruns the same helpers
 * so one layout can be rebound to another card. Lazily created views stay in fields and are
 * re-added only when indexOfChild reports them absent, so repeated updates do not duplicate
 * children. The layout is also a ThemeManager listener, and onThemeChanged re-applies drawables
 * and colors to whichever views exist at that moment.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.Card;
import unnamed.CardCache;
import unnamed.LoadingDrawable;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

/**
 * Positioning depends on the IDs set on each child, because the BELOW, LEFT_OF and RIGHT_OF rules
 * refer to siblings by ID rather than by reference.
 */
public class CommonCardLayout extends RelativeLayout implements ThemeListener {
    private Context context;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView moreImage;
    private ImageView titleDivider;
    private LinearLayout contentLayout;
    private ImageView labelImage;
    private ImageView newImage;
    private ImageView refreshImage;
    private ImageView moreDivider;
    private TextView moreButton;
    private ImageView previousImage;
    private ImageView nextImage;
    private RelativeLayout moreLayout;
    /**
     * Package-private so the static toggleMoreMenu helper can reach it; it is closed again by
     * dispatchTouchEvent when a touch lands outside it.
     */
    LinearLayout moreMenu;
    private Button topButton;
    private ImageView topDivider;
    private Button deleteButton;
    /**
     * May be null; each update helper checks for null first and then leaves its optional views as
     * they are.
     */
    Card cardData;
    CardActionListener cardListener;
    /**
     * Pixel value of homepage_card_margin, used as the title's left inset and the menu's right
     * inset.
     */
    private int margin;
    /**
     * Created on first use, bound to the main looper.
     */
    private Handler handler;
    /**
     * Non-null only while a loading animation is running or has just ended; updateRefreshAnimation
     * uses this to tell the idle state from the just-finished state.
     */
    private LoadingDrawable refreshDrawable;

    /** Shows the title's drop-down menu if it is hidden, hides it otherwise. */
    static void toggleMoreMenu(CommonCardLayout layout) {
        if (layout.moreMenu != null) {
            if (layout.moreMenu.getVisibility() == View.VISIBLE) {
                layout.moreMenu.setVisibility(View.GONE);
            } else {
                layout.moreMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters here: the title and content layouts receive their IDs before
     * updateContentLabel and updateMoreSection run, because the footer divider is placed BELOW the
     * content layout's ID. The menu is added after the content and footer, and RelativeLayout
     * draws children in index order, so the open menu is drawn on top of them.
     */
    public CommonCardLayout(Context context, Card cardData) {
        super(context);
        this.cardData = cardData;
        this.context = context;
        ThemeManager.getInstance().addListener(this);
        margin = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_margin);
        titleLayout = new RelativeLayout(this.context);
        titleLayout.setId(R.id.home_page_card_title_layout);
        // The title_height dimension also sizes the square title buttons and the footer row, so
        // changing it resizes all three.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_height));
        addView(titleLayout, titleLayoutParams);
        titleText = new TextView(this.context);
        titleText.setId(R.id.home_page_card_title_text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value returned by
        // getDimensionPixelSize is applied without further scaling.
        titleText.setTextSize(0, this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_text_size));
        if (this.cardData != null) {
            titleText.setText(this.cardData.getTitle());
        }
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(margin, 0, 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(titleText, titleParams);
        moreImage = new ImageView(this.context);
        moreImage.setId(R.id.home_page_card_title_more_image);
        moreImage.setScaleType(ImageView.ScaleType.CENTER);
        moreImage.setOnClickListener(new CommonCardTapListener(this));
        int buttonSize = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_height);
        // Square button, as wide as the title row is tall, pinned to the right edge; the refresh
        // icon is later placed LEFT_OF this view's ID.
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(moreImage, moreParams);
        titleDivider = new ImageView(this.context);
        titleDivider.setId(R.id.home_page_card_title_divider_image);
        // One pixel high and pinned to the bottom of the title row, so it marks the row's lower
        // edge.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayout.addView(titleDivider, dividerParams);
        contentLayout = new LinearLayout(this.context);
        contentLayout.setId(R.id.home_page_card_content_layout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, R.id.home_page_card_title_layout);
        addView(contentLayout, contentParams);
        // Runs before any caller can add content; if the label is needed, it becomes the only
        // child of contentLayout.
        updateContentLabel();
        updateMoreSection();
        int moreMenuWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_more_layout_item_width);
        int moreMenuItemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_more_layout_item_height);
        int moreMenuItemMarginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_more_layout_item_margin_left);
        moreMenu = new LinearLayout(this.context);
        moreMenu.setId(R.id.home_page_card_title_more_layout);
        moreMenu.setOrientation(LinearLayout.VERTICAL);
        // Fixed width, right-aligned directly under the title row and inset from the right by
        // margin; it starts GONE.
        RelativeLayout.LayoutParams moreMenuParams = new RelativeLayout.LayoutParams(moreMenuWidth, LayoutParams.WRAP_CONTENT);
        moreMenuParams.addRule(RelativeLayout.BELOW, R.id.home_page_card_title_layout);
        moreMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreMenuParams.setMargins(0, 0, margin, 0);
        addView(moreMenu, moreMenuParams);
        moreMenu.setVisibility(View.GONE);
        topButton = new Button(this.context);
        topButton.setId(R.id.home_page_card_top_button);
        topButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topButton.setPadding(moreMenuItemMarginLeft, 0, 0, 0);
        topButton.setText(ThemeManager.getInstance().getString(400));
        topButton.setOnClickListener(new CommonCardRefreshListener(this));
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, moreMenuItemHeight);
        moreMenu.addView(topButton, topParams);
        topDivider = new ImageView(this.context);
        topDivider.setId(R.id.home_page_card_top_divider_image);
        LinearLayout.LayoutParams topDividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        moreMenu.addView(topDivider, topDividerParams);
        deleteButton = new Button(this.context);
        deleteButton.setId(R.id.home_page_card_delete_button);
        deleteButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        deleteButton.setPadding(moreMenuItemMarginLeft, 0, 0, 0);
        deleteButton.setText(ThemeManager.getInstance().getString(77));
        deleteButton.setOnClickListener(new CommonCardMoreListener(this));
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, moreMenuItemHeight);
        moreMenu.addView(deleteButton, deleteParams);
        // onThemeChanged runs last so that the theme reaches every view created above, including
        // the optional refresh icon and badge.
        updateRefreshButton();
        updateNewBadge();
        onThemeChanged();
    }

    /**
     * With a null card the title keeps its old text, the footer is removed because
     * updateMoreSection falls through to hideMoreViews, and the other three helpers change
     * nothing.
     */
    public final void setCardData(Card cardData) {
        this.cardData = cardData;
        if (this.cardData != null) {
            titleText.setText(this.cardData.getTitle());
        }
        updateMoreSection();
        updateRefreshButton();
        updateContentLabel();
        updateNewBadge();
    }

    public final Card getCardData() {
        return cardData;
    }

    /**
     * Each added view fills the width, wraps its height and is stacked below the previous one; a
     * null view is ignored. A later updateContentLabel that has to attach the label clears
     * everything added here.
     */
    public final void addContentView(View view) {
        if (contentLayout != null && view != null) {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayout.addView(view, viewParams);
        }
    }

    /**
     * This also detaches the label image, but the labelImage field keeps it, so the next
     * updateContentLabel finds it missing and re-adds it.
     */
    public final void clearContent() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;
        // A touch outside the open drop-down menu only closes it.
        if (moreMenu == null || moreMenu.getVisibility() != View.VISIBLE || ViewUtils.isTouchInside(moreMenu, this, event)) {
            handled = super.dispatchTouchEvent(event);
        } else {
            moreMenu.setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    /**
     * The footer appears only when the card is non-null, hasMoreSection is true, and hasTypeFlag1
     * or hasTypeFlag8 is true; any other case runs hideMoreViews. With only hasTypeFlag1 the
     * footer shows a full-width text button, with only hasTypeFlag8 it shows the previous and next
     * images, and with both the button sits between the two images.
     */
    private void updateMoreSection() {
        if (cardData != null && cardData.hasMoreSection()) {
            boolean hasMoreButton = cardData.hasTypeFlag1();
            boolean hasPagination = cardData.hasTypeFlag8();
            if (hasMoreButton || hasPagination) {
                if (moreDivider == null) {
                    moreDivider = new ImageView(context);
                    moreDivider.setId(R.id.home_page_card_more_divider_image);
                }
                // The divider sits BELOW the content layout, and moreLayout sits BELOW the
                // divider, so the footer follows whatever height the content takes.
                if (indexOfChild(moreDivider) == -1) {
                    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                    dividerParams.addRule(RelativeLayout.BELOW, R.id.home_page_card_content_layout);
                    addView(moreDivider, dividerParams);
                }
                if (moreLayout == null) {
                    moreLayout = new RelativeLayout(context);
                    moreLayout.setId(R.id.home_page_card_more_layout);
                }
                if (indexOfChild(moreLayout) == -1) {
                    int layoutHeight = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_height);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, layoutHeight);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.home_page_card_more_divider_image);
                    addView(moreLayout, layoutParams);
                }
                if (hasMoreButton) {
                    if (moreButton == null) {
                        moreButton = new TextView(context);
                        moreButton.setId(R.id.home_page_card_more_button);
                        moreButton.setText(ThemeManager.getInstance().getString(270));
                        moreButton.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_text_size));
                        moreButton.setGravity(Gravity.CENTER);
                        ThemeManager.getInstance();
                        moreButton.setTextColor(ThemeManager.getColor(101));
                        moreButton.setOnClickListener(new CommonCardOpenListener(this));
                    }
                    // The button is detached and re-added with new params on every call, because
                    // its RIGHT_OF and LEFT_OF rules depend on whether pagination is present this
                    // time.
                    ViewUtils.removeFromParent(moreButton);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    if (hasPagination) {
                        // These rules name the IDs of images that are added later in this call;
                        // RelativeLayout resolves ID rules at measure time, so adding them in that
                        // order still works.
                        buttonParams.addRule(RelativeLayout.RIGHT_OF, R.id.home_page_card_more_previous_image);
                        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.home_page_card_more_next_image);
                    }
                    moreLayout.addView(moreButton, buttonParams);
                }
                if (hasPagination) {
                    // The same padding on both sides widens each wrap-content image around its
                    // icon.
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_margin);
                    if (previousImage == null) {
                        previousImage = new ImageView(context);
                        previousImage.setId(R.id.home_page_card_more_previous_image);
                        previousImage.setOnClickListener(new CommonCardPinListener(this));
                        previousImage.setPadding(padding, 0, padding, 0);
                    }
                    if (moreLayout.indexOfChild(previousImage) == -1) {
                        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        moreLayout.addView(previousImage, leftParams);
                    }
                    if (nextImage == null) {
                        nextImage = new ImageView(context);
                        nextImage.setId(R.id.home_page_card_more_next_image);
                        nextImage.setOnClickListener(new CommonCardShareListener(this));
                        nextImage.setPadding(padding, 0, padding, 0);
                    }
                    if (moreLayout.indexOfChild(nextImage) == -1) {
                        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        moreLayout.addView(nextImage, rightParams);
                    }
                    updateMoreTheme();
                    // Returning here skips hidePagingImages, which would otherwise remove the
                    // images just attached.
                    return;
                }
                // Only the button is wanted, so images left over from an earlier paginated state
                // are removed.
                hidePagingImages();
                updateMoreTheme();
                return;
            }
        }
        hideMoreViews();
    }

    /**
     * Each footer field is set to null after its view is detached, so the next updateMoreSection
     * that shows the footer builds new views with fresh listeners and params.
     */
    private void hideMoreViews() {
        if (moreDivider != null) {
            ViewUtils.removeFromParent(moreDivider);
            moreDivider = null;
        }
        if (moreButton != null) {
            ViewUtils.removeFromParent(moreButton);
            moreButton = null;
        }
        hidePagingImages();
        if (moreLayout != null) {
            ViewUtils.removeFromParent(moreLayout);
            moreLayout = null;
        }
    }

    private void hidePagingImages() {
        if (previousImage != null) {
            ViewUtils.removeFromParent(previousImage);
            previousImage = null;
        }
        if (nextImage != null) {
            ViewUtils.removeFromParent(nextImage);
            nextImage = null;
        }
    }

    /**
     * A disabled button is drawn at 30% alpha and also stops taking clicks; before the menu exists
     * the call does nothing.
     */
    public void setTopViewEnable(boolean enabled) {
        if (topButton != null) {
            if (enabled) {
                ViewUtils.setViewAlpha(topButton, 1.0f);
            } else {
                ViewUtils.setViewAlpha(topButton, 0.3f);
            }
            topButton.setEnabled(enabled);
        }
    }

    public final void refreshNewBadge() {
        updateNewBadge();
    }

    /**
     * The badge is shown while cardData.isHidden() is true and removed once it is false. The
     * drawable is reassigned on every call, even when the badge is already attached. It sits
     * RIGHT_OF the title text, with a left margin taken from the refresh_margin_right dimension.
     */
    private void updateNewBadge() {
        if (cardData != null) {
            if (cardData.isHidden()) {
                if (newImage == null) {
                    newImage = new ImageView(context);
                    newImage.setId(R.id.home_page_card_title_new_image);
                    newImage.setScaleType(ImageView.ScaleType.CENTER);
                }
                newImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10208));
                if (titleLayout.indexOfChild(newImage) == -1) {
                    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    int pinWidth = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_refresh_margin_right);
                    newParams.setMargins(pinWidth, 0, 0, 0);
                    newParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    newParams.addRule(RelativeLayout.RIGHT_OF, R.id.home_page_card_title_text);
                    titleLayout.addView(newImage, newParams);
                }
                return;
            }
            // The view is removed and the field cleared only if it is attached; a detached but
            // non-null badge is kept.
            if (newImage != null && titleLayout.indexOfChild(newImage) != -1) {
                titleLayout.removeView(newImage);
                newImage = null;
            }
        }
    }

    /**
     * The refresh icon exists only while cardData.hasContent() is true. In the other case the icon
     * is removed and any loading drawable is released, so a later show starts from the idle state.
     */
    private void updateRefreshButton() {
        if (cardData != null) {
            if (cardData.hasContent()) {
                if (refreshImage == null) {
                    refreshImage = new ImageView(context);
                    refreshImage.setId(R.id.home_page_card_title_refresh_image);
                    refreshImage.setScaleType(ImageView.ScaleType.CENTER);
                    refreshImage.setOnClickListener(new CommonCardEditListener(this));
                }
                // Runs before the icon is attached, so the icon already has its drawable and
                // clickable state when it first appears.
                updateRefreshAnimation();
                if (titleLayout.indexOfChild(refreshImage) == -1) {
                    int buttonSize = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_height);
                    RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    // Square, LEFT_OF the title's more image, with a right margin from the
                    // refresh_margin_right dimension that separates the two buttons.
                    refreshParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.homepage_card_title_refresh_margin_right), 0);
                    refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    refreshParams.addRule(RelativeLayout.LEFT_OF, R.id.home_page_card_title_more_image);
                    titleLayout.addView(refreshImage, refreshParams);
                }
            } else {
                if (refreshImage != null && titleLayout.indexOfChild(refreshImage) != -1) {
                    titleLayout.removeView(refreshImage);
                    refreshImage = null;
                }
                if (refreshDrawable != null) {
                    refreshDrawable.release();
                    refreshDrawable = null;
                }
            }
        }
    }

    /**
     * Three states. While the card is pinned, a LoadingDrawable animates and the icon ignores
     * clicks. When the card is unpinned and no drawable is held, the idle icon and background are
     * shown and the icon is clickable. When the card is unpinned but a drawable is still held,
     * loading has just ended. A pinned-then-unpinned call pair therefore goes spinner, then done
     * icon, then on the next call the idle icon.
     */
    public final void updateRefreshAnimation() {
        if (refreshImage != null && cardData != null) {
            if (cardData.isPinned()) {
                if (refreshDrawable == null) {
                    refreshDrawable = new LoadingDrawable();
                }
                refreshImage.setImageDrawable(refreshDrawable);
                refreshImage.setBackgroundDrawable(null);
                refreshImage.setClickable(false);
                // start runs on every pinned call, including repeats from onThemeChanged.
                refreshDrawable.start();
            } else if (refreshDrawable == null) {
                refreshImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10194));
                refreshImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
                refreshImage.setClickable(true);
            } else {
                // Loading just finished: show the done icon for a moment.
                refreshImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10191));
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // CommonCardRunnable runs 3000 ms later on the main thread. The icon is not made
                // clickable here, so it stays unclickable until a later call reaches the idle
                // branch.
                handler.postDelayed(new CommonCardRunnable(this), 3000L);
                refreshDrawable.release();
                // Clearing the field makes the next unpinned call take the idle branch instead of
                // repeating the done branch.
                refreshDrawable = null;
            }
        }
    }

    /**
     * The label is needed when the card has no content or CardCache is not dirty. For example,
     * with hasContent true and isDirty false the label is shown; only with content and a dirty
     * cache is it removed.
     */
    private void updateContentLabel() {
        if (cardData != null && contentLayout != null) {
            boolean needShowLabel = !cardData.hasContent() || !CardCache.getInstance().isDirty();
            if (needShowLabel) {
                if (labelImage == null) {
                    labelImage = new ImageView(context);
                    labelImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    labelImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10186));
                }
                if (contentLayout.indexOfChild(labelImage) == -1) {
                    // Attaching the label first empties contentLayout, so any content added
                    // through addContentView is dropped.
                    contentLayout.removeAllViews();
                    int labelHeight = context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_one_height);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, labelHeight);
                    contentLayout.addView(labelImage, labelParams);
                }
                return;
            }
            if (labelImage != null && contentLayout.indexOfChild(labelImage) != -1) {
                contentLayout.removeView(labelImage);
                labelImage = null;
            }
        }
    }

    /**
     * Runs from the constructor and from ThemeManager callbacks; the null checks cover optional
     * views that do not exist for the current card.
     */
    @Override
    public final void onThemeChanged() {
        Drawable background = ThemeManager.getInstance().getDrawable(10183);
        com.google.android.gcm.AppUtils.setBackground(this, background);
        if (titleText != null) {
            ThemeManager.getInstance();
            titleText.setTextColor(ThemeManager.getColor(96));
        }
        if (moreImage != null) {
            moreImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10193));
            moreImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
        }
        // This is not only theming: calling updateRefreshAnimation here can move the icon from
        // just-finished to the done icon and schedule the delayed runnable.
        updateRefreshAnimation();
        updateMoreTheme();
        ThemeManager.getInstance();
        // One divider color is shared by the title divider and the menu divider; updateMoreTheme
        // reads the same color for the footer divider.
        int dividerColor = ThemeManager.getColor(98);
        if (titleDivider != null) {
            titleDivider.setBackgroundDrawable(new ColorDrawable(dividerColor));
        }
        if (moreMenu != null) {
            moreMenu.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10188));
        }
        if (deleteButton != null) {
            com.google.android.gcm.AppUtils.setBackground(deleteButton, ThemeManager.getInstance().getDrawable(10370));
            ThemeManager.getInstance();
            deleteButton.setTextColor(ThemeManager.getColor(96));
        }
        if (topButton != null) {
            com.google.android.gcm.AppUtils.setBackground(topButton, ThemeManager.getInstance().getDrawable(10370));
            ThemeManager.getInstance();
            topButton.setTextColor(ThemeManager.getColor(96));
        }
        if (topDivider != null) {
            topDivider.setBackgroundDrawable(new ColorDrawable(dividerColor));
        }
        if (labelImage != null) {
            labelImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10186));
        }
        if (newImage != null) {
            newImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10208));
        }
    }

    /**
     * Applies the theme only to footer views that currently exist; updateMoreSection calls it
     * after attaching views, and onThemeChanged calls it as well.
     */
    private void updateMoreTheme() {
        ThemeManager.getInstance();
        int dividerColor = ThemeManager.getColor(98);
        if (moreDivider != null) {
            moreDivider.setBackgroundDrawable(new ColorDrawable(dividerColor));
        }
        if (moreButton != null) {
            moreButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10370));
            ThemeManager.getInstance();
            moreButton.setTextColor(ThemeManager.getColor(101));
        }
        if (previousImage != null) {
            previousImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10075));
            com.google.android.gcm.AppUtils.setBackground(previousImage, ThemeManager.getInstance().getDrawable(10368));
        }
        if (nextImage != null) {
            nextImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10076));
            com.google.android.gcm.AppUtils.setBackground(nextImage, ThemeManager.getInstance().getDrawable(10368));
        }
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setOnCardLayoutListener(CardActionListener listener) {
        cardListener = listener;
    }
}
