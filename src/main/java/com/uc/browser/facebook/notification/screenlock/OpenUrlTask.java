/*
 * Runnable posted by FacebookUnLockActivity that opens the given address in ActivityBrowser within
 * this app's package, passing the style as the message type.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.content.Intent;
import android.net.Uri;

import com.uc.browser.ActivityBrowser;

final class OpenUrlTask
  implements Runnable
{
  private FacebookUnLockActivity activity;
  private String url;
  private String style;

  OpenUrlTask(FacebookUnLockActivity activity, String url, String style)
  {
    this.activity = activity;
    this.url = url;
    this.style = style;
  }

  @Override
  public final void run()
  {
    // Built from the application context; the activity itself starts it.
    Intent intent = new Intent(this.activity.getApplicationContext(), ActivityBrowser.class);
    intent.setPackage(this.activity.getApplicationContext().getPackageName());
    intent.setFlags(268435456);
    intent.setAction("com.uc.browser.intent.action.LOADURL");
    try
    {
      // A parse failure leaves the intent without data, but the address still travels in the "url"
      // extra.
      intent.setData(Uri.parse(this.url));
    }
    catch (Exception localException)
    {
    }
    intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
    intent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
    intent.putExtra("url", this.url);
    intent.putExtra("msg_t", this.style);
    intent.putExtra("type_push", 2);
    this.activity.startActivity(intent);
  }
}
