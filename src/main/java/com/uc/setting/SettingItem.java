/*
 * A single row of a settings list. It draws a title, an optional subtitle, an optional line along
 * the bottom edge and an optional right-hand drawable. Selection goes through select, which resets
 * the mode and calls setActionListener only when enabled. Subclasses override that method to act
 * as toggles or groups, while the base version passes its key to the value listener. setSize and
 * onDraw wrap the subtitle with the same width formula, so a multi-line subtitle both enlarges the
 * row and is drawn line by line.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.uc.browser1042.handler400.R;
import com.uc.widget.BaseWidget;

import unnamed.StringUtil;
import unnamed.ThemeManager;

public class SettingItem extends BaseWidget
{
  /**
   * Right inset of the arrow, also used by SettingSwitchItem for its checked mark. Twice this
   * value is taken off the width when wrapping the subtitle.
   */
  public int arrowMarginRight;
  private int disabledColor;
  private int disabledSubtitleColor;
  private Drawable extraDrawable;
  private int extraDrawableHeight;
  /**
   * Identifier sent with every selection and value change. It stays null for items built with the
   * two-string constructor.
   */
  private String key;
  /**
   * Receives selections and value changes; when it is null, both are silently dropped.
   */
  private SettingValueListener listener;
  private int pressedSubtitleColor;
  private int pressedTitleColor;
  private String subtitle;
  private int subtitleColor;
  private int subtitleTextSize = ThemeManager.getInstance().getDimension(R.dimen.bookmark_weburl_font);
  private int textMarginLeft;
  private String title;
  private int titleColor;
  private int titleTextSize = ThemeManager.getInstance().getDimension(R.dimen.bookmark_webname_font);
  private Object value;
  protected Drawable arrowDrawable;

  public SettingItem(String paramString1, String paramString2)
  {
    Object localObject = ThemeManager.getInstance();
    this.titleColor = ((ThemeManager)localObject).getColor(24);
    this.subtitleColor = ((ThemeManager)localObject).getColor(25);
    this.disabledColor = ((ThemeManager)localObject).getColor(127);
    this.disabledSubtitleColor = ((ThemeManager)localObject).getColor(128);
    this.pressedTitleColor = ((ThemeManager)localObject).getColor(24);
    this.pressedSubtitleColor = ((ThemeManager)localObject).getColor(25);
    this.textMarginLeft = ThemeManager.getInstance().getDimension(R.dimen.setting_headgroup_item_text_margin_left);
    this.arrowMarginRight = ThemeManager.getInstance().getDimension(R.dimen.setting_headgroup_item_arrow_margin_right);
    this.title = paramString1;
    this.subtitle = paramString2;
    setClickable(false);
    int i = ThemeManager.getInstance().getColor(23);
    // Every item starts with a 1-pixel line in a theme colour along its bottom edge. onDraw
    // centres the text in the height above that line.
    setExtraDrawable(new ColorDrawable(i), 1);
  }

  public SettingItem()
  {
    this(ThemeManager.getInstance().getString(544), ThemeManager.getInstance().getString(-1));
  }

  public SettingItem(String paramString1, String paramString2, String paramString3, Object paramObject, SettingValueListener paramSettingValueListener)
  {
    this(paramString1, paramString2);
    this.key = paramString3;
    this.value = paramObject;
    this.listener = paramSettingValueListener;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }

  public final void setExtraDrawable(Drawable paramDrawable, int paramInt)
  {
    this.extraDrawable = paramDrawable;
    this.extraDrawableHeight = paramInt;
  }

  @Override
  public void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int i = paramCanvas.save();
    // Two-line layout: the title sits above the subtitle, and both are centred together in the
    // space above the bottom line.
    if (!TextUtils.isEmpty(this.subtitle))
    {
      this.paint.setTextSize(this.titleTextSize);
      this.paint.setColor(getCurrentColor());
      Paint localPaint3 = new Paint(1);
      localPaint3.setTextSize(this.subtitleTextSize);
      // The subtitle colour follows the same rule as getCurrentColor: the pressed colour in mode 2
      // and the disabled colour whenever the item is disabled.
      int i3 = getMode() == 2 ? this.pressedSubtitleColor : this.subtitleColor;
      localPaint3.setColor(!this.enabled ? this.disabledSubtitleColor : i3);
      float f1 = getTextHeight(localPaint3);
      // f2 is the combined height of one title line and one subtitle line.
      float f2 = getTextHeight(this.paint) + f1;
      int i4 = this.arrowDrawable != null ? this.arrowDrawable.getIntrinsicWidth() : 0;
      // Subtitle lines that fit between the left margin and the arrow
      char[][] arrayOfChar = StringUtil.wrapText(this.subtitle, getWidth() - i4 - (this.arrowMarginRight << 1), localPaint3);
      float f3;
      float f4;
      if (this.extraDrawable != null)
      {
        f3 = (getHeight() - this.extraDrawableHeight - f2) / 2.0F;
        f4 = (f2 + (getHeight() - this.extraDrawableHeight)) / 2.0F;
      }
      else
      {
        f3 = (getHeight() - f2) / 2.0F;
        f4 = (f2 + getHeight()) / 2.0F;
      }
      if ((arrayOfChar != null) && (arrayOfChar.length > 1))
      {
        paramCanvas.drawText(this.title, this.textMarginLeft, f3 - this.paint.ascent() - 4.0F, this.paint);
        for (int i5 = 0; i5 < arrayOfChar.length; i5++)
          paramCanvas.drawText(String.valueOf(arrayOfChar[i5]), this.textMarginLeft, f4 - localPaint3.ascent() * i5 - 2.0F, localPaint3);
      }
      else
      {
        // Single-line case: the title's top is aligned at f3 and the subtitle's descent ends at
        // f4.
        paramCanvas.drawText(this.title, this.textMarginLeft, f3 - this.paint.ascent(), this.paint);
        paramCanvas.drawText(this.subtitle, this.textMarginLeft, f4 - localPaint3.descent(), localPaint3);
      }
      if (this.extraDrawable != null)
      {
        int i6 = paramCanvas.save();
        // The bottom line is drawn inside its own save, so its translation and clip do not move
        // the arrow drawn later.
        paramCanvas.translate(0.0F, getHeight() - this.extraDrawableHeight);
        Rect localRect1 = new Rect(0, 0, getWidth() - this.paddingLeft - this.paddingRight, this.extraDrawableHeight);
        this.extraDrawable.setBounds(localRect1);
        paramCanvas.clipRect(localRect1);
        this.extraDrawable.draw(paramCanvas);
        paramCanvas.restoreToCount(i6);
      }
    }
    else
    {
      this.paint.setTextSize(this.titleTextSize);
      this.paint.setColor(getCurrentColor());
      if (this.extraDrawable != null)
      {
        // Title-only rows centre the text vertically in the space above the bottom line, with the
        // baseline at (available height - descent - ascent) / 2.
        paramCanvas.drawText(this.title, this.textMarginLeft, (getHeight() - this.extraDrawableHeight - this.paint.descent() - this.paint.ascent()) / 2.0F, this.paint);
        int j = paramCanvas.save();
        paramCanvas.translate(0.0F, getHeight() - this.extraDrawableHeight);
        Rect localRect2 = new Rect(0, 0, getWidth() - this.paddingLeft - this.paddingRight, this.extraDrawableHeight);
        this.extraDrawable.setBounds(localRect2);
        paramCanvas.clipRect(localRect2);
        this.extraDrawable.draw(paramCanvas);
        paramCanvas.restoreToCount(j);
      }
      else
      {
        paramCanvas.drawText(this.title, this.textMarginLeft, (getHeight() - this.paint.descent() - this.paint.ascent()) / 2.0F, this.paint);
      }
    }
    // The arrow keeps its intrinsic size, is centred vertically and is inset arrowMarginRight from
    // the right edge.
    if (this.arrowDrawable != null)
    {
      this.arrowDrawable.setBounds(getWidth() - this.arrowDrawable.getIntrinsicWidth() - this.arrowMarginRight, (getHeight() - this.arrowDrawable.getIntrinsicHeight()) / 2, getWidth() - this.arrowMarginRight, (getHeight() + this.arrowDrawable.getIntrinsicHeight()) / 2);
      this.arrowDrawable.draw(paramCanvas);
    }
    paramCanvas.restoreToCount(i);
  }

  private static float getTextHeight(Paint paramPaint)
  {
    return paramPaint.descent() - paramPaint.ascent();
  }

  @Override
  public String toString()
  {
    return "[" + this.title + ", " + this.subtitle + "]";
  }

  /**
   * Entry point for clicks. The mode is reset to 0 even for disabled items, but the action runs
   * only when the item is enabled.
   */
  public final void select(SettingListController paramSettingListController)
  {
    setMode((byte)0);
    if (this.enabled)
      setActionListener(paramSettingListController);
  }

  /**
   * Base action: tells the listener that the item with this key was selected. Subclasses replace
   * it with group or switch behaviour.
   */
  public void setActionListener(SettingListController paramSettingListController)
  {
    setMode((byte)0);
    if (this.listener != null)
      this.listener.onItemSelected(this.key, this);
  }

  /**
   * Stores the value and reports it with the key and an extra integer. SettingSwitchItem uses that
   * integer to send its switch value.
   */
  public final void setValue(Object paramObject, int paramInt)
  {
    this.value = paramObject;
    if (this.listener != null)
      this.listener.onValueChanged(this.key, this.value, paramInt);
  }

  public final void setValue(Object paramObject)
  {
    this.value = paramObject;
    if (this.listener != null)
      this.listener.onValueChanged(this.key, this.value);
  }

  public final String getKey()
  {
    return this.key;
  }

  /**
   * enable and disable notify the parent only when the state actually changes, so repeated calls
   * notify nothing.
   */
  public final void disable()
  {
    if (this.enabled)
    {
      this.enabled = false;
      notifyParent();
    }
  }

  public final void enable()
  {
    if (!this.enabled)
    {
      this.enabled = true;
      notifyParent();
    }
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * Disabled takes priority over pressed: the pressed colour is used in mode 2 only while the item
   * is enabled.
   */
  private int getCurrentColor()
  {
    int i = getMode() == 2 ? this.pressedTitleColor : this.titleColor;
    return !this.enabled ? this.disabledColor : i;
  }

  /**
   * The requested height grows when the subtitle wraps. The wrap width matches onDraw, so the
   * added rows fit what is drawn there.
   */
  @Override
  public final void setSize(int paramInt1, int paramInt2)
  {
    if (!TextUtils.isEmpty(this.subtitle))
    {
      Paint localPaint = new Paint(1);
      localPaint.setTextSize(this.subtitleTextSize);
      int i = this.arrowDrawable != null ? this.arrowDrawable.getIntrinsicWidth() : 0;
      char[][] arrayOfChar = StringUtil.wrapText(this.subtitle, paramInt1 - i - (this.arrowMarginRight << 1), localPaint);
      // Grow the item by one line height per extra subtitle line
      if ((arrayOfChar != null) && (arrayOfChar.length > 1))
      {
        float f = getTextHeight(localPaint);
        // For example, a subtitle text height of 16 and three wrapped lines add 16 * 2 + 4 = 36
        // pixels.
        paramInt2 = (int)(paramInt2 + (f * (arrayOfChar.length - 1) + 4.0F));
      }
    }
    super.setSize(paramInt1, paramInt2);
  }
}
