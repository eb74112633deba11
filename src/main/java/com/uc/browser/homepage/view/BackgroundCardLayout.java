/*
 * A card with no items whose whole view is a full-width, one-pixel-high image view painted with a
 * theme color, giving a thin themed strip. The constructor builds the view and colors it through
 * refresh, and updateData ignores new rows.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import unnamed.CardRow;
import unnamed.ThemeManager;

public final class BackgroundCardLayout extends WidgetCard
{

    public BackgroundCardLayout(Context context, CardRow cardrow)
    {
        super(context, cardrow);
        background = new FixedHeightImageView(this.context);
        refresh();
    }

    @Override
    public final void refresh()
    {
        if (background != null)
        {
            ThemeManager.getInstance();
            int i = ThemeManager.getColor(98);
            // The color is fetched again on every refresh, so a theme change recolors the strip.
            background.setBackgroundDrawable(new ColorDrawable(i));
        }
    }

    @Override
    public final void updateData(CardRow cardrow)
    {
    }

    @Override
    protected final List createItems(CardRow cardrow)
    {
        return null;
    }

    @Override
    public final View createView()
    {
        return background;
    }

    private ImageView background;
}
