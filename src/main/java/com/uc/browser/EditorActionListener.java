/*
 * Makes the Enter key in a UCEditText close the soft keyboard instead of being handled by the
 * field.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
   private UCEditText editText;

   EditorActionListener(UCEditText editText) {
      this.editText = editText;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      // 66 is the Enter key code. Both the down and up events are consumed, but the keyboard is
      // hidden only on the up event (action 1). A null event or any other key returns false and
      // leaves default handling in place.
      if(event != null && event.getKeyCode() == 66) {
         if(event.getAction() == 1) {
            ((InputMethodManager)this.editText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            handled = true;
         } else {
            handled = true;
         }
      } else {
         handled = false;
      }

      return handled;
   }
}
