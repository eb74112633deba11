/*
 * Receives the camera's focus, shutter and JPEG callbacks for one capture. A completed focus
 * triggers the shot. The JPEG bytes are decoded to a reduced bitmap, rotated if needed and handed
 * to the listener, and then the capture flag on host.focus is cleared so another capture can
 * start.
 */
package com.uc.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

final class CameraPictureCallback implements Camera.AutoFocusCallback, Camera.PictureCallback, Camera.ShutterCallback
{
  private CameraController host = null;
  
  private CameraCallback pictureListener = null;
  
  CameraPictureCallback(CameraController paramCameraController, CameraCallback paramCameraCallback)
  {
    this.host = paramCameraController;
    this.pictureListener = paramCameraCallback;
  }

  // Rotates to portrait when needed and scales the bitmap down to at most 800 pixels wide.
  private Bitmap rotateAndScaleBitmap(Bitmap paramBitmap)
  {
    Bitmap localBitmap = null;
    if (paramBitmap != null)
    {
      Matrix localMatrix = new Matrix();
      // The bitmap is turned a quarter turn only when previewState reports 0; any other state
      // keeps the camera's orientation.
      if (host.previewState.getState() == 0) {
        localMatrix.postRotate(90.0F);
      }
      int i = paramBitmap.getWidth();
      if (i > 800)
      {
        // The scale is taken from the source width before rotation and applied to both axes. For
        // example, a 1296x972 bitmap becomes 800x600, or 600x800 when rotated.
        float f = 800.0F / i;
        localMatrix.postScale(f, f);
      }
      try
      {
        // createBitmap can return the source itself when nothing changes, which is why the caller
        // compares before recycling. Any failure, out-of-memory errors included, leaves null.
        localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);

      }
      catch (Exception localException) {}catch (Error localError) {}
    }
    return localBitmap;
  }
  
  public final void onAutoFocus(boolean paramBoolean, Camera paramCamera)
  {
    // The focus result is ignored, so the picture is taken whether or not focusing succeeded. It
    // is taken only for the current camera and only when a focus was requested, so a stale or
    // repeated callback does nothing.
    if ((host.camera == paramCamera) && 
      (host.focus.focusRequested))
    {
      host.focus.focusRequested = false;
      host.focus.takePicture();
    }
  }

  public final void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera)
  {
    // Preview is paused as soon as the JPEG arrives, before any decoding work.
    host.session.pausePreview();
    Object localObject1 = null;
    if ((paramArrayOfByte != null) && (paramCamera != null))
    {
      Object localObject2;
      try
      {
        BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
        // The first pass reads only the dimensions so the full decode can be subsampled. For
        // example, a width of 2592 gives inSampleSize 3, which the decoder rounds down to 2,
        // yielding a 1296-pixel-wide bitmap that rotateAndScaleBitmap then brings down to 800.
        localOptions1.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(paramArrayOfByte, 0, paramArrayOfByte.length, localOptions1);
        int i = localOptions1.outWidth;
        localOptions1 = new BitmapFactory.Options();
        if (i > 800) {
          localOptions1.inSampleSize = (i / 800);
        }
        localObject2 = BitmapFactory.decodeByteArray(paramArrayOfByte, 0, paramArrayOfByte.length, localOptions1);
        if (localObject2 != null)
        {
          localObject1 = rotateAndScaleBitmap((Bitmap)localObject2);
          // The intermediate bitmap is recycled only when a new one was made, so the bitmap passed
          // on is never the one recycled.
          if (!((Bitmap)localObject2).equals(localObject1)) {
            ((Bitmap)localObject2).recycle();
          }
          System.gc();
        }
        

      }
      catch (Exception localException) {}catch (Error localError) {}
    }

    // The listener is told even when decoding failed or the data was missing, and then it receives
    // null.
    if (pictureListener != null)
    {
      pictureListener.onPictureTaken((Bitmap)localObject1);
    }
    // Cleared last, so requestFocus accepts a new capture only after this result has been
    // delivered.
    host.focus.captureInProgress = false;
  }
  
  public final void onShutter()
  {
    if (pictureListener != null) {
      pictureListener.onCapture();
    }
  }
}
