/*
 * Starts a still capture by asking the camera to autofocus first, then shooting when the focus
 * callback arrives. Both flags are shared with the callback object, which clears focusRequested
 * before shooting and clears captureInProgress once the picture has been delivered.
 */
package com.uc.browser;

final class CameraCapture
{
  private CameraController host = null;
  
  boolean focusRequested = false;
  
  boolean captureInProgress = false;
  
  CameraCapture(CameraController paramCameraController) {
    this.host = paramCameraController;
  }
  
  /**
   * Returns false without touching the camera while a capture is running. Otherwise it returns
   * true once focusing has been requested, or the result of takePicture when autoFocus throws.
   */
  public final boolean requestFocus()
  {
    boolean bool = true;
    if (captureInProgress)
    {
      bool = false;
    }
    else
    {
      try {
			host.camera.autoFocus(this.host.preview);
		} catch (Exception e) {
			// No focus callback will come: the picture is taken unfocused, as onAutoFocus takes
			// it whatever the focus result.
			return takePicture();
		}
      focusRequested = true;
    }
    
    return bool;
  }
  
  /**
   * Returns false, leaving captureInProgress unset, if the camera refuses the shot. host.preview
   * receives both the shutter and the JPEG callbacks, and no raw callback is passed.
   */
  final boolean takePicture()
  {
    boolean bool = true;
    focusRequested = false;
    
    try
    {
      host.camera.takePicture(host.preview, null, host.preview);
    }
    catch (Exception localException)
    {
      bool = false;
    }
    if (bool) captureInProgress = true;
    return bool;
  }
}
