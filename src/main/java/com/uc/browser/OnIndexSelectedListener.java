/*
 * Callback that reports a selected position as an integer index.
 */
package com.uc.browser;

public interface OnIndexSelectedListener {
   void onSelected(int index);
}
