/*
 * Groups the camera handle and the helper objects that share it. Each helper is given this
 * controller and reads or writes its fields, such as camera, which CameraSession opens and
 * releases. create() is the only way to build one. Without a SurfaceView there is no preview
 * holder, so previews cannot resume and pausing simply returns true.
 */
package com.uc.browser;

import android.hardware.Camera;
import android.view.SurfaceView;

public final class CameraController {
   Camera camera;
   CameraPictureCallback preview;
   CameraCapture focus;
   CameraPreviewHolder surfaceCallback;
   CameraPreviewState previewState;
   CameraSession session;

   final CameraSession getSession() {
      return this.session;
   }

   public final CameraPreviewState getPreviewState() {
      return this.previewState;
   }

   private CameraController(SurfaceView surfaceView, CameraCallback callback) {
      this.preview = new CameraPictureCallback(this, callback);
      this.focus = new CameraCapture(this);
      if(surfaceView != null) {
         // Type 3 is the push-buffer surface type that older camera previews need.
         surfaceView.getHolder().setType(3);
         this.surfaceCallback = new CameraPreviewHolder(this, surfaceView);
      } else {
         this.surfaceCallback = null;
      }

      this.previewState = new CameraPreviewState(this, (byte)0);
      this.session = new CameraSession(this, (byte)0);
   }

   @Override
   public final void finalize() {
      // The preview is stopped before the camera is released.
      this.session.pausePreview();
      this.session.close();
   }

   public static CameraController create(SurfaceView surfaceView, CameraCallback callback) {
      return new CameraController(surfaceView, callback);
   }
}
