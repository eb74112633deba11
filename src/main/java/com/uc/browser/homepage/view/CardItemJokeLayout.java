/*
 * Shows one joke in an inflated card that holds plain text, a titled picture or a "more" row. It
 * has two side buttons and a tappable content area, and each gets a click handler built around
 * this layout. onFinishInflate finds the views and applies the theme. bindItem picks which views
 * are visible from the item's type, and setItemIndex enables or disables the side buttons from the
 * item's position in its list. applyTheme runs again on theme changes; it recolours the views and
 * reloads the picture.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ImageCache;
import unnamed.JokeItem;
import unnamed.ViewUtils;
import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class CardItemJokeLayout extends RelativeLayout  implements ThemeListener {

	private ImageView previousImage;
	
	private ImageView nextImage;
	
	private RelativeLayout contentLayout;
	
	private TextView contentText;
	
	private TextView titleText;
	
	private ImageView contentImage;
	
	private LinearLayout moreLayout;
	
	private ImageView moreImage;
	
	private TextView moreText;
	
	JokeItem item;
	
	JokeCardItemListener listener;

	public CardItemJokeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		previousImage = (ImageView) findViewById(R.id.homepage_card_item_joke_previous_image);
		previousImage.setOnClickListener(new JokeLikeClickListener(this));
		
		nextImage = (ImageView) findViewById(R.id.homepage_card_item_joke_next_image);
		nextImage.setOnClickListener(new JokeDislikeClickListener(this));
		
		contentLayout = (RelativeLayout) findViewById(R.id.homepage_card_item_joke_content_layout);
		contentLayout.setOnClickListener(new JokeShareClickListener(this));
		
		contentText = (TextView) contentLayout.findViewById(R.id.homepage_card_item_joke_content_text);
		titleText = (TextView) contentLayout.findViewById(R.id.homepage_card_item_joke_title_text);
		contentImage = (ImageView) contentLayout.findViewById(R.id.homepage_card_item_joke_content_image);
		
		moreLayout = (LinearLayout) contentLayout.findViewById(R.id.homepage_card_item_joke_more_layout);
		moreImage = (ImageView) moreLayout.findViewById(R.id.homepage_card_item_joke_more_image);
		moreText = (TextView) moreLayout.findViewById(R.id.homepage_card_item_joke_more_text);
		
		applyTheme();

	}
	
	public void setOnCardItemJokeListener(JokeCardItemListener jokeCardItemListener) {
		listener = jokeCardItemListener;
	}
	
	public final void bindItem(JokeItem item) {
		// A null item is stored but leaves the previous joke on screen. Each type branch sets the
		// visibility of all four content views, so nothing from an earlier type stays visible. A
		// type outside the three handled changes nothing.
		this.item = item;
		if (this.item != null) {
			if (this.item != null && contentLayout != null) {
				int style = this.item.getItemType();
				if (style == JokeItem.TYPE_TEXT) {
					String content = this.item.getText();
					if (!TextUtils.isEmpty(content)) {
						// The content is HTML and is rendered as styled text; empty or null
						// content clears the text.
						contentText.setText(Html.fromHtml(content));					
					} else {
						contentText.setText("");
					}
	
					contentText.setVisibility(VISIBLE);
					titleText.setVisibility(GONE);
					contentImage.setVisibility(GONE);
					moreLayout.setVisibility(GONE);
				} else if (style == JokeItem.TYPE_URL) {
					String title = this.item.getTitle();
					// The title appears only when there is one, and its visibility is changed only
					// when it differs.
					if (TextUtils.isEmpty(title)) {
						if (titleText.getVisibility() == VISIBLE) {
							titleText.setVisibility(GONE);
						}
					} else {
						if (titleText.getVisibility() != VISIBLE) {
							titleText.setVisibility(VISIBLE);
						}
						titleText.setText(title);					
					}
					// Shows the cached picture, or the placeholder when none is cached.
					updateContentImage();
					
					contentText.setVisibility(GONE);
			    	contentImage.setVisibility(VISIBLE);
			    	moreLayout.setVisibility(GONE);
				} else if (style == JokeItem.TYPE_MORE) {
					moreText.setText(this.item.getMore());
					
					contentText.setVisibility(GONE);
			    	titleText.setVisibility(GONE);
		    		contentImage.setVisibility(GONE);
					moreLayout.setVisibility(VISIBLE);
				}
			}
		}

	}
	
	/**
	 * Enables previousImage and nextImage from the item's position among size items. With size 5:
	 * index 0 disables previousImage and enables nextImage, index 4 does the reverse, and index 2
	 * enables both. Fewer than 2 items disables both. Each button is touched only when its state
	 * must change.
	 */
	public void setItemIndex(int index, int size) {
		if (size < 2) {
		    if (previousImage.isEnabled()) {
		        ViewUtils.setViewEnabled(previousImage, false);
		    }
		    if (nextImage.isEnabled()) {
		        ViewUtils.setViewEnabled(nextImage, false);
		    }
		} else if (index == 0) {
		    if (previousImage.isEnabled()) {
		        ViewUtils.setViewEnabled(previousImage, false);
		    }
		    if (!nextImage.isEnabled()) {
		        ViewUtils.setViewEnabled(nextImage, true);
		    }
		} else if (index == size - 1) {
		    if (!previousImage.isEnabled()) {
		        ViewUtils.setViewEnabled(previousImage, true);
		    }
		    if (nextImage.isEnabled()) {
		        ViewUtils.setViewEnabled(nextImage, false);
		    }
		} else {
			if (!previousImage.isEnabled()) {
		        ViewUtils.setViewEnabled(previousImage, true);
		    }
			if (!nextImage.isEnabled()) {
		        ViewUtils.setViewEnabled(nextImage, true);
		    }
		}
	}
	
	/**
	 * A cached drawable counts only if it holds a bitmap. If it does, the picture is shown, as a
	 * night copy in night mode, and the background is removed. If not, the image is cleared and
	 * theme drawable 10186 is set as background instead.
	 */
	private void updateContentImage() {
		if (item != null && contentImage != null) {
			boolean hasBitmap = false;
			BitmapDrawable drawable = ImageCache.getInstance().getFromFile(
					item.getIconPath());
			if (drawable != null){
				Bitmap bm = drawable.getBitmap();
				if (bm != null) {
					hasBitmap = true;
				}
			}
    		if (hasBitmap) {
				if (ThemeManager.isNightMode()) {
					contentImage.setImageDrawable(com.google.android.gcm.AppUtils.nightCopy(drawable));					
    			} else {
    				contentImage.setImageDrawable(drawable);					
    			}
    			contentImage.setBackgroundDrawable(null);
    		}else {
				contentImage.setImageDrawable(null);
				contentImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10186));					
			}
		}

	}


	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	/**
	 * The null checks let this run before onFinishInflate without touching views not yet found.
	 */
	public final void applyTheme() {
		if (previousImage != null) {
			previousImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10075));
			com.google.android.gcm.AppUtils.setBackground(previousImage, ThemeManager.getInstance().getDrawable(10368));
		}
		
		if (nextImage != null) {
			nextImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10076));
			com.google.android.gcm.AppUtils.setBackground(nextImage, ThemeManager.getInstance().getDrawable(10368));
		}
		
		if (contentLayout != null) {
			contentLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
		}
		
		if (contentText != null) {
			contentText.setTextColor(ThemeManager.getInstance().getColor(120));
		}
		
		if (titleText != null) {
			titleText.setTextColor(ThemeManager.getInstance().getColor(111));
			// The title gets theme color 110 as background, the same color CardImageTextView uses
			// for its caption band.
			titleText.setBackgroundColor(ThemeManager.getInstance().getColor(110));
		}
		
		
		if (moreImage != null) {
			moreImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10187));
		}
		
		if (moreText != null) {
			moreText.setTextColor(ThemeManager.getInstance().getColor(121));
		}
		
		// Rerun here so the picture swaps between plain and night copies on a theme change.
		updateContentImage();
	}


}
