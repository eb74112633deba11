/*
 * A section header drawn inside a settings list: a title line followed by a 3-pixel divider, both
 * in theme colours. Because it is a group, the list controller places its children directly after
 * it as ordinary rows. When the title is empty, getHeight returns zero and onDraw draws nothing,
 * so an untitled header takes no space.
 */
package com.uc.setting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

public final class SettingHeaderGroup extends SettingGroup
{
  private Drawable divider;
  private int dividerColor;
  private int dividerHeight;
  private String title2;
  private int titleHeight;
  private TextPaint titlePaint;
  private int titleMarginBottom;

  public SettingHeaderGroup(String paramString)
  {
    super(null);
    this.title2 = paramString;
    ThemeManager localThemeManager = ThemeManager.getInstance();
    this.paddingTop = localThemeManager.getDimension(R.dimen.setting_headgroup_padding_top);
    this.paddingBottom = 0;
    this.titleMarginBottom = localThemeManager.getDimension(R.dimen.setting_headgroup_title_margin_bottom);
    this.dividerHeight = 3;
    this.dividerColor = ThemeManager.getColor(23);
    this.divider = new ColorDrawable(this.dividerColor);
    this.titlePaint = new TextPaint(1);
    this.titlePaint.setTextSize(localThemeManager.getDimension(R.dimen.setting_headgroup_title_text_size));
    Paint localPaint = this.titlePaint;
    // Line height of the title font (descent minus ascent, rounded). getHeight uses it for layout
    // and onDraw uses it for vertical centring.
    this.titleHeight = localPaint != null ? Math.round(localPaint.descent() - localPaint.ascent()) : 0;
    this.titlePaint.setColor(ThemeManager.getColor(22));
    setBackground(new ColorDrawable(ThemeManager.getColor(87)));
    // Disabling makes select skip the action, so clicking a header does nothing. Clearing the
    // arrow leaves the right side empty.
    disable();
    this.arrowDrawable = null;
  }

  @Override
  public final int getHeight()
  {
    // Height is recomputed on every call from the title line, the gap, the divider and both
    // paddings. For example, a 20-pixel title, 6 margin, 3 divider, 12 top padding and 0 bottom
    // gives 41.
    this.height = 0;
    if (!TextUtils.isEmpty(this.title2))
      this.height = (this.titleHeight + this.titleMarginBottom + this.dividerHeight + this.paddingTop + this.paddingBottom);
    return this.height;
  }

  @Override
  public final void onDraw(Canvas paramCanvas)
  {
    if ((!TextUtils.isEmpty(this.title2)) && (this.titlePaint != null))
    {
      int i = paramCanvas.save();
      drawBackground(paramCanvas);
      paramCanvas.translate(this.paddingLeft, this.paddingTop);
      Paint.FontMetrics localFontMetrics = this.titlePaint.getFontMetrics();
      // Baseline inside the title line. Since ascent is negative and titleHeight is descent minus
      // ascent, this reduces to minus ascent. For example, ascent -15 and descent 5 give
      // titleHeight 20 and a baseline of 15.
      int j = (int)((this.titleHeight - localFontMetrics.ascent - localFontMetrics.descent) / 2.0F);
      paramCanvas.drawText(this.title2, 0.0F, j, this.titlePaint);
      paramCanvas.translate(0.0F, this.titleHeight + this.titleMarginBottom);
      // The divider spans the width between the horizontal paddings and is clipped to it.
      // Restoring to the saved count undoes both translations and the clip.
      Rect localRect = new Rect(0, 0, getWidth() - this.paddingLeft - this.paddingRight, this.dividerHeight);
      this.divider.setBounds(localRect);
      paramCanvas.clipRect(localRect);
      this.divider.draw(paramCanvas);
      paramCanvas.restoreToCount(i);
    }
  }
}
