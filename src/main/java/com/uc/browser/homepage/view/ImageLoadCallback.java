package com.uc.browser.homepage.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.ImageCallback;

/**
 * Puts a bitmap that ImageCache delivered later into an image view.
 */
final class ImageLoadCallback implements ImageCallback {
	private android.widget.ImageView imageView;

	ImageLoadCallback(android.widget.ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onLoaded(Bitmap bitmap) {
		// A null bitmap leaves the current image unchanged.
		if (bitmap != null) {
			imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
		}
	}
}
