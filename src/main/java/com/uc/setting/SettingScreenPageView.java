/*
 * A full settings page. A title bar sits at the top and a text button at the bottom, and a
 * SettingScreen is stretched between them by RelativeLayout rules that refer to the other two
 * views' ids. The page remembers the group it shows and passes the group, the back listener and
 * the group-change listener down to the screen. destroy tears down the screen, after which
 * setSettingGroup and setSettingGroupChangeListener do nothing.
 */
package com.uc.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.UCTitleBar;
import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

public class SettingScreenPageView extends RelativeLayout
{
  /**
   * Receives back presses from this page's onKeyDown and, through the screen, from the list
   * controller.
   */
  BackListener screenPageListener;
  /**
   * Value paired with the bottom text by setBottomText; it is package-visible so other classes
   * here can read it.
   */
  String bottomValue;
  private TextView bottomView;
  private SettingGroup settingGroup;
  private SettingScreen settingScreen;
  private UCTitleBar titleBar;

  public SettingScreenPageView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  public SettingScreenPageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews();
  }

  private void initViews()
  {
    ThemeManager localThemeManager = ThemeManager.getInstance();
    this.titleBar = new UCTitleBar(getContext());
    // A resource constant serves here as a view id, so the screen's layout rule can refer to the
    // title bar.
    this.titleBar.setId(R.array.country_codes);
    this.titleBar.setOnClickListener(new TitleClickListener(this));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    addView(this.titleBar, localLayoutParams1);
    this.settingScreen = new SettingScreen(getContext());
    // Plain numeric ids; the bottom view is given 2131099651, which the screen's ABOVE rule below
    // points to.
    this.settingScreen.setId(2131099650);
    this.settingScreen.setFocusable(true);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
    // Rules 3 and 2 are RelativeLayout BELOW and ABOVE, so the screen fills the space between the
    // title bar and the bottom view.
    localLayoutParams2.addRule(3, R.array.country_codes);
    localLayoutParams2.addRule(2, 2131099651);
    addView(this.settingScreen, localLayoutParams2);
    this.bottomView = new TextView(getContext());
    this.bottomView.setId(2131099651);
    // Unit 0 is raw pixels, so the theme dimension is used as is.
    this.bottomView.setTextSize(0, localThemeManager.getDimension(R.dimen.setting_page_view_reset_to_default_text_size));
    // Gravity 17 centres the text both ways.
    this.bottomView.setGravity(17);
    this.bottomView.setTextColor(ThemeManager.getColor(27));
    this.bottomView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10382));
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
    // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the bottom view to the page's bottom edge.
    localLayoutParams3.addRule(12);
    this.bottomView.setOnClickListener(new ResetClickListener(this));
    addView(this.bottomView, localLayoutParams3);
  }

  /**
   * The group is remembered only while the screen still exists, so getSettingGroup returns the
   * group last handed to it.
   */
  public final void setSettingGroup(SettingGroup paramSettingGroup)
  {
    if (this.settingScreen != null)
    {
      this.settingGroup = paramSettingGroup;
      this.settingScreen.setSettingGroup(paramSettingGroup);
    }
  }

  /**
   * The same listener gets the back key from this page and from the screen's controller when that
   * controller has no earlier group.
   */
  public void setScreenPageListener(BackListener paramBackListener)
  {
    this.screenPageListener = paramBackListener;
    this.settingScreen.setBackListener(paramBackListener);
  }

  public void setSettingGroupChangeListener(GroupChangeListener paramGroupChangeListener)
  {
    if (this.settingScreen != null)
      this.settingScreen.setSettingGroupChangeListener(paramGroupChangeListener);
  }

  public void setBottomText(CharSequence paramCharSequence, String paramString)
  {
    this.bottomView.setText(paramCharSequence);
    this.bottomValue = paramString;
  }

  public void setBottomViewVisible(int paramInt)
  {
    this.bottomView.setVisibility(paramInt);
  }

  public void setTitle(String paramString)
  {
    if (this.titleBar != null)
      this.titleBar.setText(paramString);
  }

  public final void invalidateScreen()
  {
    this.settingScreen.requestRepaint();
  }

  /**
   * The screen reference is cleared, so a second call does nothing.
   */
  public final void destroy()
  {
    if (this.settingScreen != null)
    {
      this.settingScreen.destroy();
      this.settingScreen = null;
    }
  }

  public final SettingGroup getSettingGroup()
  {
    return this.settingGroup;
  }

  public final int getBottomViewHeight()
  {
    return this.bottomView.getHeight();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Key code 4 is KEYCODE_BACK. It is reported as handled even when no listener is set, so it
    // never reaches the base handling.
    if (paramInt == 4)
    {
      if (this.screenPageListener != null)
        this.screenPageListener.onBack();
    }
    else
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    return bool;
  }
}
