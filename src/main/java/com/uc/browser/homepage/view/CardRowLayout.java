/*
 * Lays out a card row as a set of text items. createItems turns each CardItem of the row into a
 * TypedTextCardView that reports clicks back to this card. The constructor then places each item's
 * view into a CardRowTextLayout with per-position margins, and createView returns that layout.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;

public final class CardRowLayout extends WidgetCard
{

    public CardRowLayout(Context context, CardRow cardrow)
    {
        super(context, cardrow);
        // A null item list leaves textLayout null, so createView then returns null as well.
        List list = items;
        if (list != null)
        {
            textLayout = new CardRowTextLayout(this.context);
            int i = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_text_margin);
            int j = this.context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_margin_left_right);
            for (int k = 0; k < list.size(); k++)
            {
                HomeItemView homeitemview = (HomeItemView)list.get(k);
                // Both sizes are wrap-content (-2); the margins below are then set per position.
                android.view.ViewGroup.MarginLayoutParams marginlayoutparams = new android.view.ViewGroup.MarginLayoutParams(-2, -2);
                marginlayoutparams.bottomMargin = j;
                marginlayoutparams.topMargin = j;
                marginlayoutparams.rightMargin = i;
                marginlayoutparams.leftMargin = i;
                // Inner edges get the text margin i and outer edges the side margin j. With three
                // items, item 0 has left j and right i, item 1 has i on both sides, and item 2 has
                // left i and right j. A single item only takes the first branch, so its right
                // margin stays i.
                if (k == 0)
                    marginlayoutparams.leftMargin = j;
                else
                if (k == -1 + list.size())
                    marginlayoutparams.rightMargin = j;
                textLayout.addView(homeitemview.getView(), marginlayoutparams);
            }

        }
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected final List createItems(CardRow cardrow)
    {
        ArrayList arraylist = cardrow.getItems();
        List list;
        // An empty row yields null rather than an empty list.
        if (arraylist.isEmpty())
        {
            list = null;
        } else
        {
            int i = arraylist.size();
            ArrayList arraylist1 = new ArrayList();
            int j = 0;
            do
            {
                list = arraylist1;
                if (j >= i)
                    break;
                CardItem carditem = (CardItem)arraylist.get(j);
                TypedTextCardView typedtextcardview = new TypedTextCardView(context, carditem, cardrow.getType());
                // Each item view sends its clicks to this card.
                typedtextcardview.setItemListener(this);
                arraylist1.add(typedtextcardview);
                j++;
            } while (true);
        }
        return list;
    }

    @Override
    public final View createView()
    {
        return textLayout;
    }

    private CardRowTextLayout textLayout;
}
