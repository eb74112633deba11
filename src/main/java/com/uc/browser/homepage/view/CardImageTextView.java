/*
 * Draws a card item made of an image and a one-line caption inside a plain View rather than a
 * ViewGroup. The constructor builds an ImageView and a TextView and sizes them from a style code.
 * onMeasure and onLayout measure and place the two by hand, and onDraw paints them through canvas
 * translations. A themed background drawable covers the whole area and is drawn last, and
 * setNightMode adds a mask drawn over the image. The style decides where the caption goes: below
 * the image (4), centred over it both ways (12), or overlaid on its bottom edge (any other value).
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

public class CardImageTextView extends View {

	private ImageView imageView;

	private TextView textView;
	
	private Context context;
	private Drawable background;
	/**
	 * Mask drawn over the image in night mode and null in day mode; its bounds follow the image
	 * size and are refreshed in onLayout.
	 */
	private Drawable nightMask;

	/**
	 * Read by onMeasure and onLayout as well as the constructor, so all three must agree on the
	 * same style codes.
	 */
	private int style;

	/**
	 * Kept as fields because onMeasure and onLayout read their margins directly.
	 */
	private ViewGroup.MarginLayoutParams imageParams;
	private ViewGroup.MarginLayoutParams textParams;

	public CardImageTextView(Context context, int style) {
		super(context);
		this.context = context;
		this.style = style;
		
		background = ThemeManager.getInstance().getDrawable(10368);
		// The caption width defaults to WRAP_CONTENT. Styles 1 to 3 pin it to the image width so
		// the caption band spans exactly the image, and style 12 pins its height to the image
		// height.
		textParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int imageViewWidth = 0;
		int imageViewHeight = 0;
		
		// Style codes other than 1, 2, 3, 4 and 12 leave the image at 0 by 0 pixels.
		switch (style) {
		case 1:
			imageViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_one_width);
			imageViewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_one_height);
			textParams.width = imageViewWidth;
			
			break;
		case 2:
			imageViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_two_width);
			imageViewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_two_height);
			textParams.width = imageViewWidth;
			
			break;
		case 3:
			imageViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_three_width);
			imageViewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_three_height);
			textParams.width = imageViewWidth;
			
			break;
		case 4:
			imageViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_four_width);
			imageViewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_four_height);
			
			break;
		case 12:
			imageViewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_icon_width);
			imageViewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_icon_height);
			textParams.height = imageViewHeight;
			
			break;
		}
		
		imageView = new ImageView(this.context);
		imageView.setId(R.id.home_page_card_image_view);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(ThemeManager.getInstance().getDrawable(10186));
		imageParams = new ViewGroup.MarginLayoutParams(imageViewWidth, imageViewHeight);
		imageView.setLayoutParams(imageParams);
		
		textView = new TextView(this.context);
		textView.setId(R.id.home_page_card_text_view);
		textView.setMaxLines(1);
		textView.setGravity(Gravity.CENTER);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// COMPLEX_UNIT_PX is used because getDimensionPixelSize already converted the dimension to
		// pixels; passing the value as sp would scale it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_text_size));
		// Only styles 4 and 12 give the caption a top margin. Every other style gives it a theme
		// color 110 background instead, so it reads as a band over the image.
		if (this.style == 4) {
			textParams.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_image_label_margin_top), 0, 0);
		} else if (this.style == 12) {
			textParams.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_text_margin), 0, 0);
		} else {
			textView.setBackgroundColor(ThemeManager.getInstance().getColor(110));
		}
		textView.setLayoutParams(textParams);
		
	}
	
	/**
	 * Creates the mask on the first switch to night mode and drops it on the way back; onDraw
	 * draws it only when it is non-null. The bounds set here use the image's current size, which
	 * is 0 by 0 before the first layout, so onLayout sets them again.
	 */
	public final void setNightMode(boolean mode) {
		if (mode) {
			if (nightMask == null) {
				nightMask = new ColorDrawable(context.getResources().getColor(R.color.homepage_widget_night_mode_mask));
				if (imageView != null) {
					nightMask.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
				}
			}
		} else {
			nightMask = null;
		}
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final TextView getTextView() {
		return textView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// Each child is measured against this view's own specs, with padding and the child's
		// margins taken off, before the two sizes are combined.
		measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
		measureChild(textView, widthMeasureSpec, heightMeasureSpec);

		// Under AT_MOST, the width shrinks to the wider of image and caption, margins included,
		// but never past the offered size. For example, 300 offered with a 200 px image and a 150
		// px caption gives 200. Other modes keep the spec size as it is.
		widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(
				widthSize,
				Math.max(imageView.getMeasuredWidth()
						+ imageParams.leftMargin + imageParams.rightMargin,
						textView.getMeasuredWidth() + textParams.leftMargin
								+ textParams.rightMargin)) : widthSize;

		int imagetotalHeight = imageView.getMeasuredHeight()
				+ imageParams.bottomMargin + imageParams.topMargin;
		int textotalHeight = textView.getMeasuredHeight()
				+ textParams.bottomMargin + textParams.topMargin;

		int heightSize = imagetotalHeight;

		// Style 4 stacks the caption under the image, so the heights add up. Every other style
		// overlays the caption on the image, so the taller of the two decides.
		if (style == 4) {
			heightSize = imagetotalHeight + textotalHeight;
		} else {
			heightSize = Math.max(imagetotalHeight, textotalHeight);
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Works like ViewGroup.measureChildWithMargins for views that are not real children. The cast
	 * needs MarginLayoutParams, which the constructor sets on both views. Under an EXACTLY or
	 * AT_MOST parent, a WRAP_CONTENT size becomes AT_MOST of the space left, while a fixed size
	 * always becomes EXACTLY.
	 */
	private void measureChild(View v, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
				parentWidthMeasureSpec,
				getPaddingLeft() + getPaddingRight() + lp.leftMargin
						+ lp.rightMargin, lp.width);
		final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
				parentHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom() + lp.topMargin
						+ lp.bottomMargin, lp.height);
		v.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Bounds are relative to this view, so right and bottom are the view's own width and
		// height minus padding.
		int parentLeft = getPaddingLeft();
		int parentRight = r - l - getPaddingRight();
		int parentTop = getPaddingTop();
		int parentBottom = b - t - getPaddingBottom();

		int width = imageView.getMeasuredWidth();
		int height = imageView.getMeasuredHeight();

		// Centres the image horizontally: a 300 px inner width and a 200 px image give left 50.
		// The image sits at top 0 except in style 12, where it is also centred vertically.
		int left = parentLeft + (parentRight - parentLeft - width) / 2;
		int top = 0;

		if (style == 12) {
			top = parentTop + (parentBottom - parentTop - height) / 2;
		}

		imageView.layout(left, top, left + width, top + height);
		// The mask is drawn in the image's translated coordinates, so its bounds start at 0,0 and
		// take the image's laid-out size.
		if (nightMask != null) {
			nightMask.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
		}
		
		// The caption is also centred horizontally. Its top depends on style: below the image
		// after both margins for 4, vertically centred for 12, and otherwise bottom-aligned with
		// the image so it overlays the image's lower edge.
		left = parentLeft + (parentRight - parentLeft - textView.getMeasuredWidth()) / 2;
		if (style == 4) {
			top = imageParams.bottomMargin + height + textParams.topMargin;
		} else if (style == 12){
			top = parentTop + (parentBottom - parentTop - textView.getMeasuredHeight()) / 2;
		} else {
			top = imageView.getBottom() - textView.getMeasuredHeight();
		}
		textView.layout(left, top, left + textView.getMeasuredWidth(), top + textView.getMeasuredHeight());
		
		// The background spans the whole measured area.
		if (background != null) {
			background.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (background != null && background.isStateful()) {
			background.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
			canvas.save();
			canvas.translate(imageView.getLeft(), imageView.getTop());
			imageView.draw(canvas);
			// Clipping to the mask bounds keeps the tint inside the image's rectangle.
			if (nightMask != null) {
				canvas.clipRect(nightMask.getBounds());
				nightMask.draw(canvas);
			}
			canvas.restore();
		}

		if (textView != null && textView.getVisibility() == View.VISIBLE) {
			canvas.save();
			canvas.translate(textView.getLeft(), textView.getTop());
			// Clipped so that long text cannot paint past the caption's laid-out box.
			canvas.clipRect(0, 0, textView.getWidth(), textView.getHeight());
			textView.draw(canvas);
			canvas.restore();
		}
		
		// Drawn after both image and caption, so the background paints on top of them rather than
		// behind.
		if (background != null) {
			canvas.save();
			canvas.clipRect(background.getBounds());
			background.draw(canvas);
			canvas.restore();
		}

	}

}
