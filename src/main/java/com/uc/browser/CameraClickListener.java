package com.uc.browser;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {
   private ActivityCamera activity;

   CameraClickListener(ActivityCamera activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // resumePreview starts the preview on the holder. If that fails, the activity finishes with
      // result 1.
      if(this.activity.previewController.getSession().resumePreview()) {
         this.activity.showPreviewView();
      } else {
         this.activity.setResult(1);
         this.activity.finish();
      }

   }
}
