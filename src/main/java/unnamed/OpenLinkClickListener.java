/*
 * On a view click, passes entry 5 of the stored URL array to the browser controller's invalid-URL
 * toast; the array needs at least six entries.
 */
package unnamed;

import android.view.View;

import com.uc.browser.BrowserController;

final class OpenLinkClickListener implements View.OnClickListener {
   private String[] urls;

   OpenLinkClickListener(String[] urls) {
      this.urls = urls;
   }
   @Override
   public final void onClick(View view) {
	      BrowserController.getInstance().showInvalidUrlToast(this.urls[5]);
	   }
}
