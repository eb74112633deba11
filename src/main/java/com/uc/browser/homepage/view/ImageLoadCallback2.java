/*
 * Receives a bitmap for an ImageTextCardLayout and shows it as the background of the owner's image
 * view, stacked under a theme drawable in a LayerDrawable. This is the same layering updateData
 * applies when loadBitmap returns a bitmap directly.
 */
package com.uc.browser.homepage.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import unnamed.ImageCallback;
import unnamed.ThemeManager;

final class ImageLoadCallback2
    implements ImageCallback
{

    ImageLoadCallback2(ImageTextCardLayout imagetextcardlayout)
    {
        owner = imagetextcardlayout;
    }

    @Override
    public final void onLoaded(Bitmap bitmap)
    {
        // A null bitmap leaves the current background untouched.
        if (bitmap != null)
        {
            Drawable darray[] = {
                new BitmapDrawable(bitmap), ThemeManager.getInstance().getDrawable(10368)
            };
            if (darray[0] != null && darray[1] != null)
            {
                LayerDrawable layerdrawable = new LayerDrawable(darray);
                com.google.android.gcm.AppUtils.setBackground(owner.imageView, layerdrawable);
            }
        }
    }

    private ImageTextCardLayout owner;
}
