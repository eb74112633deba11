/*
 * An Android View that hosts a SettingListController and hands it layout bounds, drawing, touches
 * and key events. The view is also the controller's ChangeListener, turning repaint requests into
 * invalidate. A preselected row index and sub index, set with setSelectData, are replayed as
 * clicks whenever layout reports changed bounds. After destroy the controller is null, so drawing,
 * touch, key and setter calls do nothing or return false.
 */
package com.uc.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.widget.ChangeListener;

public class SettingScreen extends View
  implements ChangeListener
{
  private SettingListController listController;
  /**
   * Row indexes to click after layout; -1 means no click.
   */
  private int selectedIndex = -1;
  private int subIndex = -1;

  public SettingScreen(Context paramContext)
  {
    this(paramContext, null);
  }

  public SettingScreen(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView();
  }

  private void initView()
  {
    setFocusable(true);
    setFocusableInTouchMode(true);
    this.listController = new SettingListController(this);
  }

  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Runs only when the bounds changed. The controller gets the new bounds, and the stored clicks
    // run again, so every size change replays them.
    if ((this.listController != null) && (paramBoolean))
    {
      this.listController.resize(paramInt1, paramInt2, paramInt3, paramInt4);
      // Replay the preselected item (and sub item) once the layout is known
      if ((this.selectedIndex != -1) && (this.selectedIndex != 7))
      {
        // The sub index is clicked after the first index, against the rows listed once that first
        // click has taken effect.
        this.listController.onItemClick2(this.selectedIndex);
        if (this.subIndex != -1)
          this.listController.onItemClick2(this.subIndex);
      }
    }
  }

  @Override
  public void onDraw(Canvas paramCanvas)
  {
    if (this.listController != null)
      this.listController.drawContent(paramCanvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return this.listController == null ? false : this.listController.dispatchTouchEvent(paramMotionEvent);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    return this.listController == null ? false : this.listController.dispatchKeyEvent(paramKeyEvent);
  }

  @Override
  public final void requestRepaint()
  {
    invalidate();
  }

  /**
   * Releases the shown group's item tree and drops the controller. After this, setSettingGroup and
   * the listener setters have no effect.
   */
  public final void destroy()
  {
    this.listController.release();
    this.listController = null;
  }

  public final void setSettingGroup(SettingGroup paramSettingGroup)
  {
    if (this.listController != null)
      this.listController.showGroup(paramSettingGroup);
  }

  public void setBackListener(BackListener paramBackListener)
  {
    if (this.listController != null)
      this.listController.setBackListener(paramBackListener);
  }

  public void setSettingGroupChangeListener(GroupChangeListener paramGroupChangeListener)
  {
    if (this.listController != null)
      this.listController.setGroupChangeListener(paramGroupChangeListener);
  }

  /**
   * Only stores the indexes; they take effect at the next layout with changed bounds.
   */
  public void setSelectData(int paramInt1, int paramInt2)
  {
    this.selectedIndex = paramInt1;
    this.subIndex = paramInt2;
  }
}
