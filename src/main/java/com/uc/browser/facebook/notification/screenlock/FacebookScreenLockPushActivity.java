/*
 * Shows unread Facebook message and notification summaries and lets the user open one, swipe the
 * screen away or change the feature's settings. onCreate binds the views and reads saved
 * preferences, then updateViews fills both rows from the ScreenLockManager singleton; onNewIntent
 * repeats the titles and the refresh for each later push. Tapping a row clears the unread counts,
 * saves them and hands the entry's address to FacebookUnLockActivity. Touches outside child views
 * go to a GestureDetector with ActivityGestureListener, which reads flingThreshold and
 * settingLayout and calls hideSettings or finish.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.facebook.notification.FacebookNotificationConfig;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LocaleManager;
import unnamed.StatCollector;
import unnamed.ThemeManager;

public class FacebookScreenLockPushActivity extends Activity
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
  /**
   * Starts at 100 and is replaced in onCreate with a third of the display width.
   * ActivityGestureListener reads it as a class field.
   */
  static int flingThreshold = 100;
  private TextView settingButton;
  private TextView titleView;
  private TextView messageView;
  private TextView notificationView;
  private TextView messageContentView;
  private TextView notificationContentView;
  private TextView messageUnreadView;
  private TextView notificationUnreadView;
  private TextView messageTimeView;
  private TextView notificationTimeView;
  private RelativeLayout messageContainer;
  private RelativeLayout notificationContainer;
  private GestureDetector gestureDetector;
  private SimpleDateFormat timeFormat;
  private TextView switchLabel;
  private TextView secretModeLabel;
  private CheckBox switchCheckBox;
  private CheckBox secretCheckBox;
  private View divider;
  /**
   * Package-visible because ActivityGestureListener checks whether it is shown and where it lies
   * on screen.
   */
  LinearLayout settingLayout;
  private RelativeLayout preLayout;
  private ScaleAnimation showAnimation;
  private ScaleAnimation hideAnimation;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // show over the lock screen and dismiss the keyguard
    window.addFlags(4718592);
    // onNewIntent checks the same two conditions again, and there it uses a brief wake lock
    // instead of a window flag.
    if ((FacebookNotificationConfig.screenLockLightAvailable) && (PlatformPrefs.getFbScreenlockPushLight()))
    {
      StatCollector.recordSample("fb_lock_light");
      // turn the screen on
      window.addFlags(2097152);
    }
    setContentView(R.layout.activity_fb_screenlock_push);
    // Runs ahead of every ThemeManager.getString call in this method.
    ThemeManager.getInstance().setLanguage(LocaleManager.getWebLanguageCode());
    this.settingButton = ((TextView)findViewById(R.id.tv_setting));
    this.messageContainer = ((RelativeLayout)findViewById(R.id.rtl_message_container));
    this.notificationContainer = ((RelativeLayout)findViewById(R.id.rtl_notification_container));
    this.titleView = ((TextView)findViewById(R.id.tv_title));
    this.messageView = ((TextView)findViewById(R.id.tv_message));
    this.messageContentView = ((TextView)findViewById(R.id.tv_message_content));
    this.notificationView = ((TextView)findViewById(R.id.tv_notification));
    this.notificationContentView = ((TextView)findViewById(R.id.tv_notification_content));
    this.messageUnreadView = ((TextView)findViewById(R.id.tv_message_unread));
    this.notificationUnreadView = ((TextView)findViewById(R.id.tv_notification_unread));
    this.messageTimeView = ((TextView)findViewById(R.id.tv_message_time));
    this.notificationTimeView = ((TextView)findViewById(R.id.tv_notification_time));
    this.settingLayout = ((LinearLayout)findViewById(R.id.layout_setting));
    // The setting rows are looked up inside settingLayout rather than across the whole window.
    this.switchLabel = ((TextView)this.settingLayout.findViewById(R.id.tv_switch));
    this.secretModeLabel = ((TextView)this.settingLayout.findViewById(R.id.tv_secret_mode));
    this.divider = this.settingLayout.findViewById(R.id.divider);
    this.switchCheckBox = ((CheckBox)this.settingLayout.findViewById(R.id.cb_switch));
    this.secretCheckBox = ((CheckBox)this.settingLayout.findViewById(R.id.cb_secret));
    this.preLayout = ((RelativeLayout)this.settingLayout.findViewById(R.id.rtl_pre));
    // Scales from zero to full size over 180 ms. Pivot type 1 means relative to the view itself,
    // so the pivot is the panel's top-right corner. hideAnimation is the reverse.
    this.showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 1.0F, 1, 0.0F);
    this.showAnimation.setDuration(180L);
    this.hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 1.0F, 1, 0.0F);
    this.hideAnimation.setDuration(180L);
    // Width in pixels, e.g. 720 px gives a fling threshold of 240 px.
    Display dm = getWindowManager().getDefaultDisplay();
    int width = dm.getWidth();
    flingThreshold = (width / 3);
    this.switchLabel.setText(ThemeManager.getInstance().getString(326));
    this.secretModeLabel.setText(ThemeManager.getInstance().getString(325));
    // The checkboxes take their saved state before the listeners are attached, so this initial
    // setChecked neither writes preferences back nor recolors the labels.
    this.switchCheckBox.setChecked(PlatformPrefs.getFbScreenlockPush());
    this.secretCheckBox.setChecked(PlatformPrefs.getFbScreenlockPushSecretMode());
    this.switchCheckBox.setOnCheckedChangeListener(this);
    this.secretCheckBox.setOnCheckedChangeListener(this);
    // Without secret mode, the secret-mode row and its divider are removed (8 is GONE), and
    // updateViews never shows entry text.
    if (!FacebookNotificationConfig.secretModeAvailable)
    {
      this.preLayout.setVisibility(8);
      this.divider.setVisibility(8);
    }
    // Titles must be set before updateViews, which may replace the two row titles with generic
    // labels.
    bindTitles();
    this.messageContainer.setOnClickListener(this);
    this.notificationContainer.setOnClickListener(this);
    this.settingButton.setOnClickListener(this);
    // The listener gets this activity so it can call finish or hideSettings on it.
    this.gestureDetector = new GestureDetector(this, new ActivityGestureListener(this));
    updateViews();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Resets the row titles that a previous updateViews may have replaced.
    bindTitles();
    // A panel left open from the previous push is closed before the refresh.
    if ((this.settingLayout != null) && (this.settingLayout.isShown()))
      hideSettings();
    if ((FacebookNotificationConfig.screenLockLightAvailable) && (PlatformPrefs.getFbScreenlockPushLight()))
    {
      PowerManager mPowerManager = (PowerManager)getSystemService("power");
      PowerManager.WakeLock wakelock = mPowerManager.newWakeLock(268435466, "bright");
      // The wake lock is released right after acquiring, so it is held only between these two
      // calls. The stat matches the one onCreate records for the light option.
      wakelock.acquire();
      wakelock.release();
      StatCollector.recordSample("fb_lock_light");
    }
    updateViews();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // Back is swallowed: super is not called, so the activity stays and only a stat is recorded.
    StatCollector.recordSample("fb_lock_back");
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // Runs on both focus gain and focus loss. StatusBarManager is reached by reflection, and any
    // failure, such as a missing service or method, is ignored.
    super.onWindowFocusChanged(hasFocus);
    // collapse the status bar so it cannot be pulled down over the lock screen
    try
    {
      Object obj = getSystemService("statusbar");
      Class clazz = Class.forName("android.app.StatusBarManager");
      Method m = clazz.getMethod("collapse", new Class[0]);
      m.invoke(obj, new Object[0]);
    }
    catch (Exception ex)
    {
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent e)
  {
    // consume the home key
    return keyCode == 3 ? true : super.onKeyDown(keyCode, e);
  }

  private void updateViews()
  {
    // One "fb_lock" sample is recorded per refresh, from both onCreate and onNewIntent.
    StatCollector.recordSample("fb_lock");
    ScreenLockManager manager = ScreenLockManager.getInstance();
    FacebookScreenLockItem item;
    // A row is shown only when its count is positive and a stored item exists; a positive count
    // with no item hides the row again.
    if (manager.getUnreadMsgCount() > 0)
    {
      this.messageContainer.setVisibility(0);
      item = manager.getPushMessage();
      if (item == null)
      {
        this.messageContainer.setVisibility(8);
      }
      else
      {
        // With secret mode available and on, the entry text is shown. Otherwise the text is hidden
        // and the row title becomes the generic label 323.
        if ((FacebookNotificationConfig.secretModeAvailable) && (PlatformPrefs.getFbScreenlockPushSecretMode()))
        {
          this.messageContentView.setVisibility(0);
          this.messageContentView.setText(item.getMessage());
        }
        else
        {
          this.messageContentView.setVisibility(8);
          this.messageView.setText(ThemeManager.getInstance().getString(323));
        }
        // The badge shows the stored unread count, not a count of items, since each row keeps a
        // single item.
        this.messageUnreadView.setText(formatCount(manager.getUnreadMsgCount()));
        this.messageTimeView.setText(formatTime(item.getTime()));
      }
    }
    else
    {
      this.messageContainer.setVisibility(8);
    }
    // Same steps as the message row, using the notification item and label 324.
    if (manager.getUnreadNotificationCount() > 0)
    {
      this.notificationContainer.setVisibility(0);
      item = manager.getNotificationMessage();
      if (item == null)
      {
        this.notificationContainer.setVisibility(8);
      }
      else
      {
        if ((FacebookNotificationConfig.secretModeAvailable) && (PlatformPrefs.getFbScreenlockPushSecretMode()))
        {
          this.notificationContentView.setVisibility(0);
          this.notificationContentView.setText(item.getMessage());
        }
        else
        {
          this.notificationContentView.setVisibility(8);
          this.notificationView.setText(ThemeManager.getInstance().getString(324));
        }
        this.notificationUnreadView.setText(formatCount(manager.getUnreadNotificationCount()));
        this.notificationTimeView.setText(formatTime(item.getTime()));
      }
    }
    else
    {
      this.notificationContainer.setVisibility(8);
    }
    // The if-branch is empty, so "fb_lock_pre" is recorded only when secret mode is unavailable or
    // off.
    if ((FacebookNotificationConfig.secretModeAvailable) && (PlatformPrefs.getFbScreenlockPushSecretMode()));
    else
      StatCollector.recordSample("fb_lock_pre");
  }

  private static String formatCount(int count)
  {
    // Caps the badge at two digits: 7 gives "7" and 150 gives "99+".
    return count > 99 ? "99+" : String.valueOf(count);
  }

  private String formatTime(long time)
  {
    // Created on first use and reused, with the device's default locale and time zone, so 14:05
    // local time shows as "14:05".
    if (this.timeFormat == null)
      this.timeFormat = new SimpleDateFormat("HH:mm");
    return this.timeFormat.format(new Date(time));
  }

  private void bindTitles()
  {
    // Restores the default labels 327, 321 and 322, which updateViews may overwrite.
    this.titleView.setText(ThemeManager.getInstance().getString(327));
    this.messageView.setText(ThemeManager.getInstance().getString(321));
    this.notificationView.setText(ThemeManager.getInstance().getString(322));
  }

  @Override
  public void onClick(View v)
  {
    // Each case returns except tv_setting, which falls out of the switch into the panel toggle
    // below.
    switch (v.getId())
    {
    default:
      return;
    case R.id.rtl_notification_container:
      StatCollector.recordSample("fb_lock_rd");
      StatCollector.recordSample("fb_lock_rd1");
      openItem(false);
      return;
    case R.id.rtl_message_container:
      StatCollector.recordSample("fb_lock_rd");
      StatCollector.recordSample("fb_lock_rd2");
      openItem(true);
      return;
    case R.id.tv_setting:
    }
    StatCollector.recordSample("fb_lock_set");
    // Only an INVISIBLE (4) panel is opened with the grow animation; a visible or GONE panel goes
    // through hideSettings.
    if (this.settingLayout.getVisibility() == 4)
    {
      this.settingLayout.setVisibility(0);
      this.settingLayout.startAnimation(this.showAnimation);
      return;
    }
    hideSettings();
  }

  private void openItem(boolean isMessage)
  {
    try
    {
      // Cancels both push notifications: with a tag on SDK 5 and later, without one on older
      // versions. Any failure is ignored so the counts are still reset.
      NotificationManager manager = (NotificationManager)getSystemService("notification");
      if (Build.VERSION.SDK_INT < 5)
      {
        manager.cancel(1192227);
        manager.cancel(1192228);
      }
      else
      {
        manager.cancel("GCM_FacebookPushManager", 1192227);
        manager.cancel("GCM_FacebookPushManager", 1192228);
      }
    }
    catch (Exception localException)
    {
    }
    // Both counts are zeroed and saved before the item is read. The item slots are not cleared, so
    // the entry is still available below.
    ScreenLockManager.getInstance().setUnreadMsgCount(0).setUnreadNotificationCount(0).save();
    FacebookScreenLockItem item;
    if (isMessage)
      item = ScreenLockManager.getInstance().getPushMessage();
    else
      item = ScreenLockManager.getInstance().getNotificationMessage();
    // With no stored item, nothing is launched and the activity stays open.
    if (item != null)
    {
      // The unlock trampoline dismisses the keyguard, then opens the address in the browser.
      Intent intent = new Intent(getApplicationContext(), FacebookUnLockActivity.class);
      intent.setPackage(getApplicationContext().getPackageName());
      intent.setFlags(335544320);
      intent.setAction("com.uc.browser.intent.action.LOADURL");
      // An empty address leaves the intent without data. A parse failure is ignored too, and the
      // extras are still set.
      if (!TextUtils.isEmpty(item.getHref()))
        try
        {
          intent.setData(Uri.parse(item.getHref()));
        }
        catch (Exception localException1)
        {
        }
      intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
      intent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
      intent.putExtra("url", item.getHref());
      intent.putExtra("msg_t", item.getType());
      intent.putExtra("type_push", 2);
      // FacebookUnLockActivity reads these two extras and needs both non-empty to open the
      // address; otherwise it just finishes.
      intent.putExtra("extra_msg_url", item.getHref());
      intent.putExtra("extra_msg_STYLE", item.getType());
      startActivity(intent);
      // Finishing after startActivity removes this screen so the unlock activity takes over.
      finish();
    }
  }

  final void hideSettings()
  {
    // INVISIBLE rather than GONE, so the next settings tap in onClick reopens the panel.
    this.settingLayout.setVisibility(4);
    this.settingLayout.startAnimation(this.hideAnimation);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Receives only touches that no child view consumed, such as those on the background.
    return this.gestureDetector.onTouchEvent(event);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Same fall-through layout as onClick: cb_switch leaves the switch to reach the code below.
    switch (buttonView.getId())
    {
    default:
      return;
    case R.id.cb_secret:
      // Gray marks the option as off and white as on; the new state is saved at once.
      if (!isChecked)
        this.secretModeLabel.setTextColor(Color.parseColor("#666666"));
      else
        this.secretModeLabel.setTextColor(Color.parseColor("#ffffff"));
      PlatformPrefs.setFbScreenlockPushSecretMode(isChecked);
      return;
    case R.id.cb_switch:
    }
    // Turning the push switch off records a stat; turning it on does not.
    if (!isChecked)
    {
      this.switchLabel.setTextColor(Color.parseColor("#666666"));
      StatCollector.recordSample("fb_lock_switch");
    }
    else
    {
      this.switchLabel.setTextColor(Color.parseColor("#ffffff"));
    }
    PlatformPrefs.setFbScreenlockPush(isChecked);
  }
}
