/*
 * Trampoline opened from the lock-screen push. On each resume it waits 500 ms on the main thread,
 * then either hands the address and style to OpenUrlTask or closes itself through
 * FinishActivityTask.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

public class FacebookUnLockActivity extends Activity
{
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.addFlags(524288);
    window.addFlags(4194304);
    requestWindowFeature(1);
  }

  @Override
  public void onBackPressed()
  {
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Intent intent = getIntent();
    if (intent == null)
      this.handler.postDelayed(new FinishActivityTask(this), 500L);
    else
    {
      String url = intent.getStringExtra("extra_msg_url");
      String style = intent.getStringExtra("extra_msg_STYLE");
      if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(style)))
        this.handler.postDelayed(new OpenUrlTask(this, url, style), 500L);
      else
        this.handler.postDelayed(new FinishActivityTask(this), 500L);
    }
  }
}
