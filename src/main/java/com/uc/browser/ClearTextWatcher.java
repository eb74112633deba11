/*
 * Watches a UCEditText and, each time its text becomes empty, asks the field to update its text
 * color for the current selection range. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.uc.browser;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearTextWatcher implements TextWatcher {
   private UCEditText editText;

   ClearTextWatcher(UCEditText editText) {
      this.editText = editText;
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Empty text is the only case handled; typing into a non-empty field leaves the color alone.
      if(editable.length() <= 0) {
         this.editText.updateTextColor(this.editText.getSelectionStart(), this.editText.getSelectionEnd());
      }

   }
}
