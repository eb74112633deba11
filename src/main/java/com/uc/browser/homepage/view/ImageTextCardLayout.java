/*
 * Shows a card row as one image followed by three equal-width text labels. The constructor builds
 * the four views once, and refresh applies theme colors and the night-mode mask. updateData fills
 * the views from the row's first four items: item 0 becomes the image, loaded through ImageCache
 * with ImageLoadCallback2, and items 1 to 3 become label text. ImageItemClickListener and
 * TextItemClickListener read the stored row again at click time.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;
import unnamed.ImageCache;
import unnamed.ThemeManager;

public final class ImageTextCardLayout extends WidgetCard {
    /**
     * ImageLoadCallback2 sets this view's background directly.
     */
    ImageView imageView;

    /**
     * The three labels in display order; entry k shows item k + 1.
     */
    private List textViews;

    /**
     * Field initializers run after the superclass constructor returns, so this reads whatever
     * context that constructor left in the inherited field.
     */
    private LinearLayout container = new LinearLayout(context);

    public ImageTextCardLayout(Context context, CardRow cardRow) {
        super(context, cardRow);
        container.setOrientation(LinearLayout.HORIZONTAL);
        textViews = new ArrayList();

        // Slot 0 becomes the image view and slots 1 to 3 become labels.
        for (int i = 0; i < 4; i++) {
            int marginLeftRight = this.context.getResources().getDimensionPixelSize(
                    R.dimen.homepage_card_item_margin_left_right);
            int marginText = this.context
                    .getResources()
                    .getDimensionPixelSize(R.dimen.homepage_card_item_text_margin);
            int w = this.context.getResources().getDimensionPixelSize(
                    R.dimen.homepage_card_item_image_label_icon_width);
            int h = this.context.getResources()
                    .getDimensionPixelSize(
                            R.dimen.homepage_card_item_image_label_icon_height);

            if (i == 0) {
                imageView = new ImageView(this.context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                com.google.android.gcm.AppUtils.setBackground(
                        imageView,
                        ThemeManager.getInstance().getDrawable(10186));
                imageView.setOnClickListener(new ImageItemClickListener(this));
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        w, h);
                p.gravity = Gravity.CENTER_VERTICAL;
                // Side margins go on the left, top and bottom, and the smaller text margin goes on
                // the right, next to the first label.
                p.setMargins(marginLeftRight, marginLeftRight, marginText,
                        marginLeftRight);
                container.addView(imageView, p);
            } else {
                TextView textView = new TextView(this.context);
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.homepage_card_item_text_size));
                // The slot number i doubles as the index of the item this label opens.
                textView.setOnClickListener(new TextItemClickListener(this,
                        i));
                // Zero width with weight 1 splits the width left after the image equally among the
                // three labels.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER_VERTICAL;
                p.weight = 1.0F;
                container.addView(textView, p);
                textViews.add(textView);
            }
        }
        refresh();
        updateData(data);
    }

    @Override
    public final void refresh() {
        if (textViews != null) {
            Iterator iterator = textViews.iterator();

            while (iterator.hasNext()) {
                TextView textView = (TextView) iterator.next();
                textView.setTextColor(ThemeManager.getInstance().getColor(104));
                textView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
            }

        }
        // The photo lives in the view's background, which leaves the image drawable free for the
        // night-mode mask drawn over it; day mode clears the mask.
        if (imageView != null)
            if (ActivityBrowser.isNightModeOn())
                imageView.setImageDrawable(
                        new ColorDrawable(this.context.getResources().getColor(
                                R.color.homepage_widget_night_mode_mask)));
            else
                imageView.setImageDrawable(null);
    }

    @Override
    public final void updateData(CardRow data) {
        // The row is stored even when it is not ready or valid. Click listeners then use it while
        // the views keep their earlier content.
        this.data = data;
        if (this.data != null && this.data.isReady() && this.data.isValid()) {
            ArrayList items = this.data.getItems();
            if (!items.isEmpty()) {
                // Items are read by position: with items A, B, C and D, A's picture goes to the
                // image view and B, C and D go to labels 0, 1 and 2.
                for (int i = 0; i < 4; i++) {
                    CardItem item = (CardItem) items.get(i);
                    if (i == 0) {
                        // If loadBitmap returns a drawable holding a bitmap, the layering is done
                        // here at once; ImageLoadCallback2 does the same for any bitmap it is
                        // handed.
                        BitmapDrawable drawable = ImageCache
                                .getInstance()
                                .loadBitmap(item, new ImageLoadCallback2(this));
                        if (drawable != null && drawable.getBitmap() != null) {
                            // The bitmap is the bottom layer, with the theme drawable drawn over
                            // it.
                            Drawable darray[] = { drawable,
                                    ThemeManager.getInstance().getDrawable(10368) };
                            if ((darray[0] != null) && (darray[1] != null)) {
                                LayerDrawable layerDrawable = new LayerDrawable(darray);
                                com.google.android.gcm.AppUtils.setBackground(imageView, layerDrawable);
                            }
                        }
                    } else {
                        TextView textView = (TextView) textViews
                                .get(i - 1);
                        textView.setText(item.getTitle());
                    }
                }
            }

        }
    }

    @Override
    protected final List createItems(CardRow cardrow) {
        // Views are built directly in the constructor, so no item list is produced.
        return null;
    }

    @Override
    public final View createView() {
        return container;
    }
}
