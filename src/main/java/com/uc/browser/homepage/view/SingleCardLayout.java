/*
 * Shows a row's items one at a time in a JokeNewsCardView that reports item clicks to this card.
 * Each call to onVisibilityChanged moves to the neighbouring item, wrapping at both ends, so the
 * shown item changes whenever the card's visibility changes. updateData resets the card to the
 * first item.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;

public final class SingleCardLayout extends WidgetCard
{

    public SingleCardLayout(Context context, CardRow cardrow)
    {
        super(context, cardrow);
        index = 0;
        initCard();
    }

    private void initCard()
    {
        // The pager is built once from item 0. If the pager has no view, container stays null and
        // createView then returns null.
        if (cardPager == null)
        {
            ArrayList arraylist = data.getItems();
            if (!arraylist.isEmpty())
            {
                CardItem carditem = (CardItem)arraylist.get(0);
                if (carditem != null)
                {
                    cardPager = new JokeNewsCardView(context, carditem);
                    cardPager.setItemListener(this);
                    if (cardPager.getView() != null)
                    {
                        container = new FrameLayout(context);
                        container.addView(cardPager.getView(), new android.widget.FrameLayout.LayoutParams(-1, -2, 51));
                    }
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean flag)
    {
        super.onVisibilityChanged(flag);
        ArrayList arraylist = data.getItems();
        if (!arraylist.isEmpty())
        {
            int i = arraylist.size();
            // Example with three items: true from index 0 gives 2, and false from index 2 gives 0.
            if (flag)
            {
                index = -1 + index;
                if (index < 0)
                    index = i - 1;
            } else
            {
                index = 1 + index;
                if (index >= i)
                    index = 0;
            }
            if (cardPager == null)
                initCard();
            // The step is applied to index before showCard checks it; showCard stores it again
            // only when the item at that position is not null.
            showCard(index);
        }
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void updateData(CardRow cardrow)
    {
        data = cardrow;
        // A null row is stored, but nothing is shown or cleared.
        if (data != null)
            showCard(0);
    }

    private void showCard(int i)
    {
        if (data != null)
        {
            ArrayList arraylist = data.getItems();
            if (!arraylist.isEmpty())
            {
                int j = arraylist.size();
                // Out-of-range positions are ignored.
                if (i >= 0 && i < j)
                {
                    CardItem carditem = (CardItem)arraylist.get(i);
                    if (carditem != null)
                    {
                        if (cardPager == null)
                            initCard();
                        cardPager.setItem(carditem);
                        index = i;
                    }
                }
            }
        }
    }

    @Override
    protected final List createItems(CardRow cardrow)
    {
        return null;
    }

    @Override
    public final View createView()
    {
        return container;
    }

    private JokeNewsCardView cardPager;
    private FrameLayout container;
    /**
     * Position of the item on screen, stepped by onVisibilityChanged.
     */
    private int index;
}
