/*
 * Receives capture events and the resulting picture bitmap from the camera code.
 */
package com.uc.browser;

import android.graphics.Bitmap;

public interface CameraCallback {
   void onCapture();

   void onPictureTaken(Bitmap picture);
}
