/*
 * Click listener with an empty body; setting it makes a view clickable without any action running.
 */
package com.uc.browser;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
   }
}
