/*
 * A list row for edit mode that pairs a check box with a DownloadItemView switched into edit mode.
 * Both views are looked up in onFinishInflate, so setChecked, isChecked, setTask and bindTask only
 * work once the row has been inflated from a layout. setTask and bindTask hand the task to the
 * inner view's setTask and updateTask respectively.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.DownloadTaskInfo;
import unnamed.Progressable;

public class DownloadEditItem extends LinearLayout
{
  private CheckBox checkBox;
  /**
   * Kept for onFinishInflate, which builds the check box drawable from it.
   */
  private Context context;
  private DownloadItemView itemView;
  
  public DownloadEditItem(Context paramContext)
  {
    super(paramContext);
	context = paramContext;
  }
  
  public DownloadEditItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    checkBox = ((CheckBox)findViewById(R.id.download_edit_item_checkbox));
    checkBox.setOnCheckedChangeListener(new CheckedChangeListener());
    Drawable localDrawable = com.google.android.gcm.AppUtils.multiChoiceCheckBox(context);
    // setCompoundDrawables draws a drawable at its current bounds, so they are set to its minimum
    // size first; without this the mark would have empty bounds.
    localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
    checkBox.setCompoundDrawables(null, null, localDrawable, null);
    itemView = ((DownloadItemView)findViewById(R.id.download_edit_item_right_layout));
    itemView.setEditMode(true);
  }
  
  public void setEditeItemListener(Progressable paramProgressable) {}

  public void setChecked(boolean paramBoolean)
  {
    checkBox.setChecked(paramBoolean);
  }
  
  public void setCheckBoxClickListener(View.OnClickListener paramOnClickListener)
  {
    checkBox.setOnClickListener(paramOnClickListener);
  }
  
  public final boolean isChecked()
  {
    return checkBox.isChecked();
  }
  
  public void setTask(DownloadTaskInfo paramTaskInfo)
  {
    itemView.setTask(paramTaskInfo);
  }
 
  public final void bindTask(DownloadTaskInfo paramTaskInfo)
  {
    itemView.updateTask(paramTaskInfo);
  }
}
