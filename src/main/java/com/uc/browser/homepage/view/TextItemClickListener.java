/*
 * Click handler for one label of an ImageTextCardLayout. It opens the row item at its stored index
 * with that item's URL, reading the row at click time.
 */
package com.uc.browser.homepage.view;

import android.view.View;

import java.util.ArrayList;

import unnamed.CardItem;

final class TextItemClickListener
    implements android.view.View.OnClickListener
{

    TextItemClickListener(ImageTextCardLayout imagetextcardlayout, int i)
    {
        owner = imagetextcardlayout;
        index = i;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.data != null)
        {
            ArrayList arraylist = owner.data.getItems();
            // Labels get indexes 1 to 3, so label index k opens item k; a row too short for the
            // index is ignored.
            if (!arraylist.isEmpty() && arraylist.size() > index)
            {
                CardItem carditem = (CardItem)arraylist.get(index);
                if (carditem != null)
                    owner.onItemSelected(carditem, carditem.getUrl());
            }
        }
    }

    private int index;
    private ImageTextCardLayout owner;
}
