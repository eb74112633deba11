/*
 * Full-screen form for a bookmark's title, address and folder, reported to a BaseListener. The
 * constructor inflates the layout, then fills the labels, a two-item control bar, both text fields
 * and the folder spinner, and applies the theme once. Control bar clicks go to an
 * EditableDialogListener bound to this view. The back key hides the soft keyboard and sends
 * DialogAction.BACK to the callback. onConfirm is an empty hook that subclasses such as
 * EditBookmarkView override.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BarLayout;
import com.uc.browser.TitleBarTextView;
import com.uc.browser.UCEditText;
import com.uc.browser.UCSpinner;
import com.uc.browser1042.handler400.R;
import com.uc.widget.ItemClickListener;
import com.uc.widget.StripItem;

import java.util.ArrayList;

import unnamed.BaseListener;
import unnamed.DialogAction;
import unnamed.StringUtil;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class EditableDialog extends RelativeLayout
  implements ThemeListener
{
  protected UCEditText fileNameEdit;
  protected UCEditText filePathEdit;
  public UCSpinner folderSpinner;
  private StripItem nameBarItem;
  private StripItem addressBarItem;
  private BarLayout controlBar;
  /**
   * Field initializers run before the constructor body, so this listener already exists when
   * initViews registers it.
   */
  private ItemClickListener barListener = new EditableDialogListener(this);
  BaseListener callback;
  private View dialogView;

  public EditableDialog(Context paramContext, BaseListener paramBaseListener, String paramString1, String paramString2, String[] paramArrayOfString)
  {
    super(paramContext);
    this.callback = paramBaseListener;
    this.dialogView = ((RelativeLayout)LayoutInflater.from(paramContext).inflate(R.layout.bookmark_dialog_newbookmark, null));
    // -1 by -1 is MATCH_PARENT for both sides, so the inflated layout fills this view.
    addView(this.dialogView, new RelativeLayout.LayoutParams(-1, -1));
    initViews(paramString1, paramString2, paramArrayOfString);
  }

  @Override
  public final void onThemeChanged()
  {
    ThemeManager.getInstance();
    this.dialogView.setBackgroundColor(ThemeManager.getColor(40));
    this.dialogView.invalidate();
    this.controlBar.applyTheme();
    this.controlBar.invalidate();
  }

  private void initViews(String paramString1, String paramString2, String[] paramArrayOfString)
  {
    this.controlBar = ((BarLayout)findViewById(R.id.controlbar));
    // Items left from the inflated layout are cleared, so only the two items added below remain.
    this.controlBar.bar.clearItems();
    ThemeManager localThemeManager = ThemeManager.getInstance();
    int i = localThemeManager.getDimension(R.dimen.controlbar_item_width_2);
    int j = localThemeManager.getDimension(R.dimen.controlbar_height);
    int k = localThemeManager.getDimension(R.dimen.controlbar_text_size);
    int m = localThemeManager.getDimension(R.dimen.controlbar_item_paddingTop);
    this.controlBar.bar.setSize(i, j);
    getResources();
    // Each item's id equals the string id used for its text.
    this.nameBarItem = new StripItem(74, 0, 0);
    this.nameBarItem.reset();
    this.nameBarItem.setTextSize(k);
    this.nameBarItem.setText(ThemeManager.getInstance().getString(74));
    this.nameBarItem.setVerticalOffset(m);
    this.nameBarItem.setEnabled(true);
    this.controlBar.addItem(this.nameBarItem);
    this.addressBarItem = new StripItem(51, 0, 0);
    this.addressBarItem.reset();
    this.addressBarItem.setTextSize(k);
    this.addressBarItem.setText(ThemeManager.getInstance().getString(51));
    this.addressBarItem.setVerticalOffset(m);
    this.addressBarItem.setEnabled(true);
    this.controlBar.addItem(this.addressBarItem);
    this.controlBar.bar.updateVisibleItems();
    ThemeManager.getInstance();
    int n = ThemeManager.getColor(54);
    TitleBarTextView localTitleBarTextView = (TitleBarTextView)this.dialogView.findViewById(R.id.Browser_TitleBar);
    TextView localTextView = (TextView)this.dialogView.findViewById(R.id.bookmarkname);
    TextView localTextView1 = (TextView)this.dialogView.findViewById(R.id.bookmarkaddress);
    TextView localTextView2 = (TextView)this.dialogView.findViewById(R.id.t_msg);
    localTitleBarTextView.setText(ThemeManager.getInstance().getString(0));
    localTextView.setText(ThemeManager.getInstance().getString(38));
    localTextView1.setText(ThemeManager.getInstance().getString(35));
    localTextView2.setText(ThemeManager.getInstance().getString(36));
    localTextView.setTextColor(n);
    localTextView1.setTextColor(n);
    localTextView2.setTextColor(n);
    this.fileNameEdit = ((UCEditText)findViewById(R.id.bookmark_dlg_filename));
    this.fileNameEdit.cursorPosition = 64;
    this.filePathEdit = ((UCEditText)findViewById(R.id.bookmark_dlg_filepath));
    this.filePathEdit.cursorPosition = 512;
    // Only values that StringUtil.isNotEmpty accepts are written; null or empty input keeps the
    // layout's own text.
    if (StringUtil.isNotEmpty(paramString1))
      this.fileNameEdit.setText(paramString1);
    if (StringUtil.isNotEmpty(paramString2))
      this.filePathEdit.setText(paramString2);
    this.folderSpinner = ((UCSpinner)findViewById(R.id.bookmark_dlg_folder));
    this.controlBar.setOnBarItemClickListener(this.barListener);
    ArrayList localArrayList = new ArrayList();
    // Entry 0 is string 198 alone, and each folder then adds string 198 plus a slash and its name.
    // For example, folders {A, B} give three entries, and index 2 maps back to B through index -
    // 1.
    localArrayList.add(ThemeManager.getInstance().getString(198).toString());
    for (int i1 = 0; i1 < (paramArrayOfString != null ? paramArrayOfString.length : 0); i1++)
      localArrayList.add(ThemeManager.getInstance().getString(198) + "/" + paramArrayOfString[i1]);
    this.folderSpinner.setDatas(localArrayList);
    // The theme is applied last, once dialogView and controlBar are both set.
    onThemeChanged();
  }

  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // Every key-up is consumed.
    return true;
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is the back key: the keyboard is hidden using the browser window's token before
    // the callback is told. Every key-down is consumed, back or not.
    if (paramInt == 4)
    {
      ((InputMethodManager)getContext().getSystemService("input_method")).hideSoftInputFromWindow(ActivityBrowser.getInstance().getWindow().getDecorView().getWindowToken(), 0);
      this.callback.onAction(DialogAction.BACK);
    }
    return true;
  }

  /**
   * Empty in the base form, so confirming does nothing unless a subclass overrides it.
   */
  protected void onConfirm(String paramString1, String paramString2, int paramInt)
  {
  }

  public final int getControlBarHeight()
  {
    // Returns 0 until the bar has been laid out.
    return this.controlBar.getHeight();
  }
}
