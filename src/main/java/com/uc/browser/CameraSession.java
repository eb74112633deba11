/*
 * Opens and closes the device camera stored on the controller and routes preview and capture
 * requests to the controller's helpers. opened guards these calls: takePicture and resumePreview
 * return false until open() succeeds, while pausePreview works regardless. close() stops the
 * preview, releases the camera and clears opened, so open() can run again.
 */
package com.uc.browser;

import android.hardware.Camera;

import unnamed.StringUtil;

final class CameraSession {
   private CameraController controller;
   private boolean opened;

   CameraSession(CameraController controller, byte unused) {
      this(controller);
   }

   /**
    * True only once the camera is opened, and only while the holder is previewing or has a start
    * pending.
    */
   public final boolean isPreviewing() {
      return this.opened && this.controller.surfaceCallback != null && (this.controller.surfaceCallback.previewing || this.controller.surfaceCallback.startPending);
   }

   private CameraSession(CameraController controller) {
      this.controller = controller;
      this.opened = false;
   }

   /**
    * Capture starts with a focus request on the focus helper, and its result is returned.
    */
   public final boolean takePicture() {
      return !this.opened?false:this.controller.focus.requestFocus();
   }

   public final boolean resumePreview() {
      return this.opened && this.controller.surfaceCallback != null?this.controller.surfaceCallback.startPreview():false;
   }

   public final boolean pausePreview() {
      return this.controller.surfaceCallback == null?true:this.controller.surfaceCallback.stopPreview();
   }

   /**
    * When already opened, it does nothing and returns true. If Camera.open throws, it is treated
    * like a null camera and returns false.
    */
   public final boolean open() {
      boolean success = true;
      if(!this.opened) {
         try {
            this.controller.camera = Camera.open();
         } catch (Exception e) {
            this.controller.camera = null;
         }

         if(this.controller.camera == null) {
            success = false;
         } else if(!this.controller.previewState.applyParameters()) {
            this.controller.camera.release();
            this.opened = false;
            success = false;
         } else {
            this.opened = true;
         }
      }

      return success;
   }

   /**
    * Works with no camera open. It always returns true and asks StringUtil to collect garbage
    * after the release.
    */
   public final boolean close() {
      this.pausePreview();
      if(this.controller.camera != null) {
         this.controller.camera.release();
      }

      this.controller.camera = null;
      this.opened = false;
      StringUtil.collectGarbage();
      return true;
   }
}
