/*
 * Shows a view as a popup through the app's popup manager, placed either against a target view or
 * in the bottom-right corner of the popup container. anchorTo and showAt record the placement in
 * fields, then call show, which wraps the content in an AnchorPopupContainer built once and
 * reused. That container's layout pass calls back into layoutContent, which reads the same fields
 * to position the content, and its click listener forwards to clickListener. The background is
 * applied on each show, but the touchable choice is fixed when the container is first built.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser.BrowserController;
import com.uc.platform.DeviceInfo;
import unnamed.AppContext;
import unnamed.ViewHost;
import unnamed.ViewUtils;

public final class AnchorPopup {
   private Context context;
   private Drawable background;
   /**
    * Created lazily by the first show and kept afterwards, so later shows and dismiss work on the
    * same instance.
    */
   ViewGroup container;
   View anchorView;
   View.OnClickListener clickListener;
   /**
    * Read when the container is first built, to decide whether it gets a click listener, and by
    * the container's onKeyDown on every key.
    */
   boolean notTouchable = false;
   /**
    * Used only when anchored is false; layoutContent reads its low three bits for the column and
    * the bits in 112 for the row.
    */
   int gravity;
   View target;
   /**
    * anchorX 0, 1, 5 and 7 put the content left of the target, right of it, flush with its left
    * edge or flush with its right edge; anchorY 2, 3, 6 and 8 put it above, below, top-aligned or
    * bottom-aligned.
    */
   int anchorX;
   int anchorY;
   /**
    * Horizontal shift added after the anchorX placement; the gravity path does not read it.
    */
   int offsetX;
   boolean anchored = false;

   public AnchorPopup(Context context) {
      this.context = context;
   }

   /**
    * Nothing happens if content or target is null; the position is worked out at layout time from
    * where the target is then.
    */
   public final void anchorTo(View content, View target, int offsetX) {
      if(content != null && target != null) {
         this.anchored = true;
         // 5 keeps the target's left edge and 6 keeps its top edge in layoutContent, so the
         // content sits on the target's top-left corner, shifted offsetX pixels right.
         this.anchorX = 5;
         this.anchorY = 6;
         this.offsetX = offsetX;
         this.anchorView = content;
         this.target = target;
         this.show();
      }
   }

   public final void showAt(View content) {
      if(content != null) {
         this.anchored = false;
         // 85 & 7 = 5 and 85 & 112 = 80, which layoutContent turns into right and bottom
         // alignment: a 200 by 100 view in a 480 by 800 container lands at left 280, top 700
         // before the toolbar offset.
         this.gravity = 85;
         this.offsetX = 0;
         this.anchorView = content;
         this.show();
      }
   }

   private void show() {
      if(this.anchorView != null) {
         ViewHost popupManager;
         if((popupManager = AppContext.getPopupManager()) != null) {
            // Built only once, so a setNotTouchable call after the first show leaves the click
            // listener choice unchanged.
            if(this.container == null) {
               this.container = new AnchorPopupContainer(this, this.context);
               if(this.notTouchable) {
                  this.container.setOnClickListener(null);
               } else {
                  this.container.setOnClickListener(new AnchorPopupClickListener(this));
               }
            }

            this.container.setBackgroundDrawable(this.background);
            // A view can have only one parent, so the content is detached from an earlier show or
            // another layout before being added.
            ViewUtils.removeFromParent(this.anchorView);
            ViewGroup.LayoutParams params;
            if((params = this.anchorView.getLayoutParams()) == null) {
               // -2 is WRAP_CONTENT for both sides, so content without its own parameters is
               // measured at its natural size.
               params = new ViewGroup.LayoutParams(-2, -2);
            }

            this.container.addView(this.anchorView, params);
            // Without a popup manager nothing is shown, and a container just built stays
            // unattached.
            popupManager.showView(this.container, null);
         }
      }
   }

   public final void setBackground(Drawable background) {
      this.background = background;
   }

   /**
    * Clears notTouchable, but a container already built keeps its listener choice; the forwarding
    * listener reads clickListener at click time, so a new listener takes effect at once where one
    * exists.
    */
   public final void setClickListener(View.OnClickListener listener) {
      this.clickListener = listener;
      this.notTouchable = false;
   }

   /**
    * Removes the container from the popup manager but keeps it and its content, so the next show
    * reuses them.
    */
   public final void dismiss() {
      if(this.container != null) {
         ViewHost popupManager;
         if((popupManager = AppContext.getPopupManager()) != null) {
            popupManager.removeView(this.container, null);
         }
      }

   }

   public final void setNotTouchable() {
      this.notTouchable = true;
   }

   // Places the content beside the target view when anchored, otherwise by gravity inside the container.
   void layoutContent() {
      int top = 0;
      if(this.anchorView != null) {
         if(this.anchored) {
            if(this.target != null) {
               int[] location = new int[2];
               // Window coordinates of the target; the device's window top offset is subtracted at
               // the end.
               this.target.getLocationInWindow(location);
               int left = location[0];
               int targetTop = location[1];
               int targetWidth = this.target.getMeasuredWidth();
               int targetHeight = this.target.getMeasuredHeight();
               int width = this.anchorView.getMeasuredWidth();
               switch(this.anchorX) {
               case 0:
                  left -= this.anchorView.getMeasuredWidth();
                  break;
               case 1:
                  left += targetWidth;
                  break;
               case 5:
                  break;
               case 7:
                  left = left + targetWidth - width;
                  break;
               // An unknown anchorX puts the content at the left edge; an unknown anchorY leaves
               // top at 0.
               default:
                  left = 0;
               }

               left += this.offsetX;
               int height = this.anchorView.getMeasuredHeight();
               switch(this.anchorY) {
               case 2:
                  top = targetTop - height;
                  break;
               case 3:
                  top = targetTop + targetHeight;
                  break;
               case 6:
                  top = targetTop;
                  break;
               case 8:
                  top = targetTop + targetHeight - height;
                  break;
               default:
                  break;
               }

               // Example: target at (30, 120), offsetX 10 and a window top offset of 50 give left
               // 40, top 70 for anchorX 5 and anchorY 6.
               top += 0 - DeviceInfo.getInstance().getWindowTopOffset();
               this.anchorView.layout(left, top, left + width, top + height);
            }
         } else if(this.container != null) {
            int containerWidth = this.container.getMeasuredWidth();
            int containerHeight = this.container.getMeasuredHeight();
            int width = this.anchorView.getMeasuredWidth();
            int left;
            // Masks 7 and 112 separate the horizontal and vertical choices; unmatched values fall
            // back to left and top.
            switch(this.gravity & 7) {
            case 1:
               left = (containerWidth - width) / 2;
               break;
            case 3:
               left = 0;
               break;
            case 5:
               left = containerWidth - width;
               break;
            default:
               left = 0;
            }

            int height = this.anchorView.getMeasuredHeight();
            switch(this.gravity & 112) {
            case 16:
               top = (containerHeight - height) / 2;
               break;
            case 80:
               top = containerHeight - height;
               break;
            default:
               break;
            }

            // Gravity-placed content moves up by the toolbar offset, while anchored content uses
            // the window top offset instead.
            top += 0 - BrowserController.getInstance().getToolbarOffset();
            this.anchorView.layout(left, top, left + width, top + height);
         }
      }

   }
}
