/*
 * Plays the search dialog's entrance animation when the dialog is shown. It hides the text views,
 * animates the address-bar drawable, fades in the engine icon layout over 303 ms, and then slides
 * the tab bar in over 180 ms. The slide's AnimationEndListener shows the hidden views again and
 * raises the keyboard.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

final class ShowAnimationListener
    implements android.content.DialogInterface.OnShowListener
{

    ShowAnimationListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onShow(DialogInterface dialoginterface)
    {
        // Visibility 4 is View.INVISIBLE, so the views keep their layout space while hidden. If
        // tabContainer or editText is null, no end listener is attached and this path never shows
        // them again.
        searchBox.suggestionList.setVisibility(4);
        searchBox.searchBarText.setVisibility(4);
        searchBox.editText.setVisibility(4);
        if(searchBox.addressBarDrawable != null)
        {
            searchBox.addressBarDrawable.animate(303L);
        }
        if(searchBox.tabContainer != null && searchBox.editText != null)
        {
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(303L);
            alphaanimation.setInterpolator(new AccelerateInterpolator(3F));
            searchBox.engineIconLayout.startAnimation(alphaanimation);
            // Slide the tab bar down once the fade-in has finished
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, -ThemeManager.getInstance().getDimension(R.dimen.download_tab_height), 0.0F);
            // The bar starts one download_tab_height above its place and ends at offset 0. With
            // the 303 ms start offset, the slide runs from 303 to 483 ms.
            translateanimation.setDuration(180L);
            translateanimation.setStartOffset(303L);
            searchBox.tabContainer.startAnimation(translateanimation);
            // The end callback fires on a later frame, so setting the listener just after
            // startAnimation still catches it.
            translateanimation.setAnimationListener(new AnimationEndListener(this));
        }
    }

    final SearchDialog searchBox;
}
