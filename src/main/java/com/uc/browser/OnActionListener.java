/*
 * Single no-argument callback that a source calls to report an action.
 */
package com.uc.browser;

public interface OnActionListener {
   void onAction();
}
