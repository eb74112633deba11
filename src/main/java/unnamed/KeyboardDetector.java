/*
 * Guesses whether the soft keyboard is shown by comparing a view's height with the height of its
 * window's visible display frame; a taller view means part of the window is covered. Example: a
 * height of 1920 against a visible frame of 1100 gives true.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class KeyboardDetector {
   private static Rect visibleRect = new Rect();
   /**
    * The root is found from the view passed on each call and is not kept between calls.
    */
   private static ViewParent rootView;

   /**
    * Walks getParent() up to the topmost parent; if that parent is a View it is measured,
    * otherwise the passed view is, and a view with no parent is measured directly. The static Rect
    * is overwritten on each call.
    */
   public static boolean isKeyboardShown(View view) {
      if(rootView == null) {
         ViewParent current = view.getParent();

         while(true) {
            ViewParent next;
            if(current == null) {
               next = null;
            } else {
               next = current.getParent();
            }

            if(next == null) {
               rootView = current;
               break;
            }

            current = next;
         }
      }

      Object target = rootView;
      rootView = null;
      if(target instanceof View) {
         target = (View)target;
      } else {
         target = view;
      }

      boolean shown;
      if(target == null) {
         shown = false;
      } else {
         ((View)target).getWindowVisibleDisplayFrame(visibleRect);
         if(((View)target).getHeight() > visibleRect.height()) {
            shown = true;
         } else {
            shown = false;
         }
      }

      return shown;
   }
}
