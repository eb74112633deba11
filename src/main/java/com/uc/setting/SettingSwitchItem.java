/*
 * A settings row with an on/off mark drawn at the right edge, over the spot of the base arrow. The
 * integer type picks the pair of theme drawables and the selection behaviour. Type 0 flips the
 * checked state on each selection, while type 1 with a non-negative switch value acts as a radio
 * choice that can only be turned on. Each such change stores the new Boolean value, reports it to
 * the listener and notifies the parent, whereas setChecked changes the state without any report.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import unnamed.ThemeManager;

public final class SettingSwitchItem extends SettingItem
{
  private Drawable checkedDrawable;
  private boolean checked;
  /**
   * Integer sent with a radio selection; it is -1 unless set by the six-argument constructor.
   */
  private int switchValue = -1;
  private int type;

  private SettingSwitchItem(String paramString1, String paramString2, String paramString3, boolean paramBoolean, int paramInt, SettingValueListener paramSettingValueListener)
  {
    super(paramString2, paramString3, paramString1, Boolean.valueOf(paramBoolean), paramSettingValueListener);
    this.checked = paramBoolean;
    // Each type loads its own pair of drawables: the unchecked look is stored as the arrow, and
    // the checked look is drawn on top of it.
    if (paramInt == 0)
    {
      this.arrowDrawable = ThemeManager.getInstance().getDrawable(10046);
      this.checkedDrawable = ThemeManager.getInstance().getDrawable(10047);
    }
    else
    {
      this.arrowDrawable = ThemeManager.getInstance().getDrawable(10282);
      this.checkedDrawable = ThemeManager.getInstance().getDrawable(10283);
    }
    this.type = paramInt;
  }

  public SettingSwitchItem(String paramString, int paramInt1, int paramInt2, boolean paramBoolean, SettingValueListener paramSettingValueListener)
  {
    this(paramString, ThemeManager.getInstance().getString(paramInt1), ThemeManager.getInstance().getString(paramInt2), paramBoolean, paramSettingValueListener);
  }

  public SettingSwitchItem(String paramString1, String paramString2, String paramString3, boolean paramBoolean, SettingValueListener paramSettingValueListener)
  {
    this(paramString1, paramString2, paramString3, paramBoolean, 0, paramSettingValueListener);
  }

  public SettingSwitchItem(String paramString1, String paramString2, String paramString3, boolean paramBoolean, SettingValueListener paramSettingValueListener, int paramInt)
  {
    this(paramString1, paramString2, paramString3, paramBoolean, 1, paramSettingValueListener);
    // This constructor always uses type 1, so the item behaves as a radio option reporting
    // paramInt.
    this.switchValue = paramInt;
  }

  public final void setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
  }

  @Override
  public final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // The checked mark is drawn only while the item is enabled, using the same right inset and
    // vertical centring as the arrow.
    if ((this.checked) && (isEnabled()) && (this.checkedDrawable != null))
    {
      this.checkedDrawable.setBounds(getWidth() - this.checkedDrawable.getIntrinsicWidth() - this.arrowMarginRight, (getHeight() - this.checkedDrawable.getIntrinsicHeight()) / 2, getWidth() - this.arrowMarginRight, (getHeight() + this.checkedDrawable.getIntrinsicHeight()) / 2);
      this.checkedDrawable.draw(paramCanvas);
    }
  }

  @Override
  public final void setActionListener(SettingListController paramSettingListController)
  {
    boolean bool = true;
    // Type 1 acts as a radio option, type 0 as a toggle
    if ((this.switchValue >= 0) && (this.type == 1) && (!this.checked))
    {
      this.checked = true;
      setValue(Boolean.valueOf(this.checked), this.switchValue);
      notifyParent();
    }
    else if (this.type == 0)
    {
      // Flips the state, so two selections in a row report false and then true, or true and then
      // false.
      this.checked = this.checked ? false : bool;
      setValue(Boolean.valueOf(this.checked));
      notifyParent();
    }
  }
}
