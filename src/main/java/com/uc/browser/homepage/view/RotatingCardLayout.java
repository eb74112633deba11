/*
 * Shows a row's items one at a time in a single NewsCardView, together with the row's timestamp.
 * initCard builds the view from item 0 once, and showCard swaps in another item and records its
 * position in index. navigate steps through the items with wraparound, and clicks on the shown
 * item go to the card listener with that item's URL.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;

public final class RotatingCardLayout extends WidgetCard
    implements NewsCardItemListener
{

    public RotatingCardLayout(Context context, CardRow cardrow)
    {
        super(context, cardrow);
        index = 0;
        initCard();
    }

    private void initCard()
    {
        // Runs only while no pager exists and a row is set, so repeated calls keep the first view.
        if (cardPager == null && data != null)
        {
            ArrayList arraylist = data.getItems();
            if (!arraylist.isEmpty())
            {
                CardItem carditem = (CardItem)arraylist.get(0);
                if (carditem != null)
                {
                    cardPager = new NewsCardView(context, carditem);
                    cardPager.setNewsListener(this);
                    cardPager.setTime(data.getTimestamp());
                    if (cardPager.getView() != null)
                    {
                        container = new FrameLayout(context);
                        // Full width and wrap-content height (-1, -2).
                        container.addView(cardPager.getView(), new android.widget.FrameLayout.LayoutParams(-1, -2, 51));
                    }
                }
            }
        }
    }

    private void showCard(int i)
    {
        if (data != null)
        {
            ArrayList arraylist = data.getItems();
            if (!arraylist.isEmpty())
            {
                int j = arraylist.size();
                // Out-of-range positions leave the shown item and index unchanged.
                if (i >= 0 && i < j)
                {
                    CardItem carditem = (CardItem)arraylist.get(i);
                    if (carditem != null)
                    {
                        if (cardPager == null)
                            initCard();
                        cardPager.setItem(carditem);
                        // The timestamp is applied again on each switch, so a row replaced by
                        // updateData shows its own time.
                        cardPager.setTime(data.getTimestamp());
                        index = i;
                    }
                }
            }
        }
    }

    @Override
    public final void updateData(CardRow cardrow)
    {
        data = cardrow;
        if (data != null)
            showCard(0);
    }

    @Override
    public final void refresh()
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
        return container;
    }

    @Override
    public final void navigate(boolean flag)
    {
        if (data != null)
        {
            ArrayList arraylist = data.getItems();
            if (!arraylist.isEmpty())
            {
                int i = arraylist.size();
                // Wraps at both ends: with three items, true from index 0 goes to 2, and false
                // from index 2 goes to 0.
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
                showCard(index);
                // The listener is notified after every step on a non-empty row.
                if (listener != null)
                    listener.onCardClick(data);
            }
        }
    }

    @Override
    public final void onItemClick(CardItem carditem)
    {
        if (listener != null && carditem != null)
            listener.onItemSelected(carditem, carditem.getUrl());
    }

    private FrameLayout container;
    private NewsCardView cardPager;
    private int index;
}
