/*
 * Tracks a two-value preview state and pushes picture and preview sizes to the opened camera.
 * CameraSession.open calls applyParameters right after Camera.open, while controller.camera is
 * set.
 */
package com.uc.browser;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.Vector;

final class CameraPreviewState {
   private CameraController controller;
   /**
    * 0 after construction and setIdle, 1 after setPreviewing.
    */
   private int state;

   CameraPreviewState(CameraController controller, byte unused) {
      this(controller);
   }

   private CameraPreviewState(CameraController controller) {
      this.controller = controller;
      this.state = 0;
   }

   public final int getState() {
      return this.state;
   }

   public final void setPreviewing() {
      this.state = 1;
   }

   public final void setIdle() {
      this.state = 0;
   }

   // Picks the narrowest listed size that is at least 800 wide, else 320x240.
   private static Point parsePictureSize(String sizes) {
      // A parse failure, such as an entry without an "x", ends parsing before selection, so the
      // 320x240 fallback is used. Example: "640x480,1024x768,2048x1536" yields 1024x768, the
      // smallest width that reaches 800, while "640x480" alone yields the fallback.
      Point best = null;

      try {
         String[] entries = sizes.split(",");
         Vector candidates = new Vector();
         if(entries.length > 0) {
            for(String entry : entries) {
               String[] dimensions = entry.split("x");
               candidates.add(new Point(Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1])));
            }

            int count = candidates.size();

            for(int i = 0; i < count; ++i) {
               Point candidate = (Point)candidates.get(i);
               if(candidate.x >= 800 && (best == null || best.x > candidate.x)) {
                  best = candidate;
               }
            }
         }
      } catch (Throwable e) {
      }

      if(best == null) {
         best = new Point(320, 240);
      }

      return best;
   }

   final boolean applyParameters() {
      Camera.Parameters parameters = this.controller.camera.getParameters();
      // "picture-size-values" is the camera's comma-separated list of supported sizes. When it is
      // absent, the camera's own picture size is kept.
      String sizes = parameters.get("picture-size-values");
      if(sizes != null) {
         Point size = parsePictureSize(sizes);
         parameters.setPictureSize(size.x, size.y);
      }

      // The preview size is fixed at 320x240 whatever the picture size.
      parameters.setPreviewSize(320, 240);

      // A camera that rejects the parameters is still reported as ready, since both branches
      // return true.
      try {
         this.controller.camera.setParameters(parameters);
         return true;
      } catch (Exception e) {
         return true;
      }
   }
}
