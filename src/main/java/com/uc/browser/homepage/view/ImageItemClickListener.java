/*
 * Click handler for the image slot of an ImageTextCardLayout. It opens the row's first item at
 * that item's URL through the owner's onItemSelected.
 */
package com.uc.browser.homepage.view;

import android.view.View;

import java.util.ArrayList;

import unnamed.CardItem;

final class ImageItemClickListener
    implements android.view.View.OnClickListener
{

    ImageItemClickListener(ImageTextCardLayout imagetextcardlayout)
    {
        owner = imagetextcardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.data != null)
        {
            ArrayList arraylist = owner.data.getItems();
            if (!arraylist.isEmpty() && arraylist.size() >= 0)
            {
                // The image view always stands for item 0; the text labels map to items 1 to 3
                // through TextItemClickListener.
                CardItem carditem = (CardItem)arraylist.get(0);
                if (carditem != null)
                    owner.onItemSelected(carditem, carditem.getUrl());
            }
        }
    }

    private ImageTextCardLayout owner;
}
