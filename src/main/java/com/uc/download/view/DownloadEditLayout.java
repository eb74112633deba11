/*
 * Builds the download edit screen: a ListView backed by a TaskListAdapter of checkable tasks, a
 * bottom bar with delete, redownload and more images, a pop-up more menu with detail, rename,
 * wallpaper and ringtone buttons, and a short-lived tip label. The constructors create the
 * adapter, and onFinishInflate looks up and themes the views and binds their listeners.
 * setTaskMode must come before setDownloadWrapper, because the latter reloads tasks at once using
 * the mode. Whenever the checked set changes, updateTitle and refreshButtons bring the count text
 * and button states in line with the adapter, and moreShowing ties the menu to touch dispatch.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.UCTitleBar;
import com.uc.browser1042.handler400.R;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.DownloadTaskInfo;
import unnamed.FileTypeHelper;
import unnamed.AndroidUtil;
import unnamed.TaskListAdapter;
import unnamed.TaskServiceWrapper;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public class DownloadEditLayout extends RelativeLayout
{
  private ListView listView;
  private UCTitleBar titleBar;
  private ImageView deleteImage;
  private RelativeLayout bottomLayout;
  private ImageView redownloadImage;
  private ImageView moreImage;
  private TaskServiceWrapper downloadWrapper;
  /**
   * Receives selectAll after each task checked through setSelectedTask, and cancelEdit when a
   * reload finds no tasks.
   */
  DownloadEditCallback listener;
  TaskListAdapter adapter;
  Handler handler;
  /**
   * Chooses the task source in reloadTasks: 2 gives active tasks, 3 paused ones, and anything
   * else, including this initial -1, all tasks.
   */
  private int taskMode = -1;
  View moreLayout;
  /**
   * True from showMoreMenu until hideMoreMenu; while set, dispatchTouchEvent swallows touches
   * outside the menu.
   */
  boolean moreShowing = false;
  private Button detailButton;
  private Button renameButton;
  private Button wallpaperButton;
  private Button ringtoneButton;
  private ImageView divider;
  private ImageView divider1;
 
  Context context;

  /**
   * Created lazily by showTip and dropped by removeTip; its view id holds the tip's string id so
   * that onLayout can find the button to sit above.
   */
  TextView tipView;

  /**
   * Posted by showTip two seconds after each tip is shown.
   */
  Runnable hideTipRunnable = new RefreshRunnable(this);

  // Shows a hint above the bottom bar for the given string id and hides it again after two seconds
  static void showTip(DownloadEditLayout paramLayout, int paramInt)
  {
    if (paramLayout.tipView == null)
    {
      // The label is built once and reused until removeTip clears the field.
      paramLayout.tipView = new TextView(paramLayout.context);
      paramLayout.tipView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10126));
      TextView localTextView = paramLayout.tipView;
      ThemeManager.getInstance();
      localTextView.setTextColor(ThemeManager.getColor(163));
      paramLayout.tipView.setTextSize(10.667F);
    }
    // The string id doubles as the view id, which onLayout compares with 142, 601 and 270.
    paramLayout.tipView.setId(paramInt);
    paramLayout.tipView.setText(ThemeManager.getInstance().getString(paramInt));
    // -2 is WRAP_CONTENT for both sides; the left margin is read back in onLayout as the offset
    // from the chosen button.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.leftMargin = AndroidUtil.dipToPx(paramLayout.context, 10.0F);
    // A view can have only one parent, so a tip still attached from an earlier call is detached
    // first; addView would otherwise throw.
    ViewUtils.removeFromParent(paramLayout.tipView);
    Animation localAnimation = new AlphaAnimation(0.0F, 1.0F);
    localAnimation.setDuration(150L);
    paramLayout.tipView.setAnimation(localAnimation);
    paramLayout.addView(paramLayout.tipView, localLayoutParams);
    if (paramLayout.tipView != null)
    {
      if (paramLayout.handler == null) {
        paramLayout.handler = new Handler();
      }
      // Removing the pending hide first restarts the two-second timer, so a tip shown again within
      // that time is not cut short by the earlier post.
      paramLayout.handler.removeCallbacks(paramLayout.hideTipRunnable);
      paramLayout.handler.postDelayed(paramLayout.hideTipRunnable, 2000L);
    }
  }

  static void showMoreMenu(DownloadEditLayout paramLayout)
  {
    // The flag is set before the fade-in so that dispatchTouchEvent starts guarding outside
    // touches at once.
    paramLayout.moreShowing = true;
    paramLayout.moreLayout.setVisibility(View.VISIBLE);
    Animation localAnimation = AnimationUtils.loadAnimation(BrowserController.getInstance().getContext(), R.anim.fade_in_menubox);
    localAnimation.setDuration(150L);
    paramLayout.moreLayout.startAnimation(localAnimation);
    paramLayout.moreLayout.invalidate();
  }

  static void removeTip(DownloadEditLayout paramLayout)
  {
    if (paramLayout.tipView != null)
    {
      paramLayout.removeView(paramLayout.tipView);
      // Clearing the field makes the next showTip build a new label and makes onLayout skip the
      // tip.
      paramLayout.tipView = null;
    }
  }
 
  public DownloadEditLayout(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public DownloadEditLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);

  }
  private void init(Context paramContext)
  {
    context = paramContext;
    // The adapter exists before inflation finishes, so onFinishInflate can bind it to the list and
    // refreshButtons can query it.
    adapter = new TaskListAdapter(this.context);
    
    
    ThemeManager localTheme = ThemeManager.getInstance();
    setBackgroundColor(localTheme.getColor(87));
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
   
    titleBar = ((UCTitleBar)findViewById(R.id.download_edit_layout_titlebar));
    // The title bar is hidden, but updateTitle still writes the count into it.
    titleBar.setVisibility(View.GONE);
    titleBar.setOnClickListener(new TitleBarClickListener(this));
    listView = ((ListView)findViewById(R.id.download_edit_layout_listview));
    listView.setAdapter(adapter);
    ListView localListView1 = listView;
    ThemeManager localTheme = ThemeManager.getInstance();
    int i = localTheme.getColor(23);
    localListView1.setDivider(new ColorDrawable(i));
    listView.setDividerHeight(1);
    ListView localListView2 = listView;
    localTheme = ThemeManager.getInstance();
    i = localTheme.getColor(87);
    localListView2.setBackgroundColor(i);
    listView.setOnItemClickListener(new ListItemClickListener(this));
    bottomLayout = ((RelativeLayout)findViewById(R.id.download_edit_layout_bottom_layout));
    localTheme = ThemeManager.getInstance();
    bottomLayout.setBackgroundDrawable(localTheme.getDrawable(10302));
    bottomLayout.setOnClickListener(new BottomLayoutClickListener());
    deleteImage = ((ImageView)bottomLayout.findViewById(R.id.download_edit_layout_bottom_delete_image));
    localTheme = ThemeManager.getInstance();
    deleteImage.setBackgroundDrawable(localTheme.getDrawable(10361));
    localTheme = ThemeManager.getInstance();
    deleteImage.setImageDrawable(localTheme.getDrawable(10108));
    deleteImage.setOnClickListener(new DeleteClickListener2(this));
    deleteImage.setOnLongClickListener(new EditModeLongClickListener(this));
    redownloadImage = ((ImageView)bottomLayout.findViewById(R.id.download_edit_layout_bottom_redownload_image));
    localTheme = ThemeManager.getInstance();
    redownloadImage.setBackgroundDrawable(localTheme.getDrawable(10361));
    localTheme = ThemeManager.getInstance();
    redownloadImage.setImageDrawable(localTheme.getDrawable(10286));
    redownloadImage.setOnClickListener(new RedownloadClickListener(this));
    redownloadImage.setOnLongClickListener(new BatchModeLongClickListener(this));
    moreImage = ((ImageView)bottomLayout.findViewById(R.id.download_edit_layout_bottom_more_image));
    localTheme = ThemeManager.getInstance();
    moreImage.setBackgroundDrawable(localTheme.getDrawable(10361));
    localTheme = ThemeManager.getInstance();
    moreImage.setImageDrawable(localTheme.getDrawable(10117));
    moreImage.setOnClickListener(new AnimatedToggleClickListener(this));
    moreImage.setOnLongClickListener(new SortModeLongClickListener(this));
    moreLayout = findViewById(R.id.download_edit_more_layout);
    localTheme = ThemeManager.getInstance();
    moreLayout.setBackgroundDrawable(localTheme.getDrawable(10109));
    // The menu starts hidden with the flag cleared; only showMoreMenu reveals it.
    moreLayout.setVisibility(View.INVISIBLE);
    moreShowing = false;
    detailButton = ((Button)moreLayout.findViewById(R.id.download_edit_more_detail_button));
    localTheme = ThemeManager.getInstance();
    detailButton.setText(localTheme.getString(633));
    localTheme = ThemeManager.getInstance();
    detailButton.setBackgroundDrawable(localTheme.getDrawable(10362));
    detailButton.setOnClickListener(new DetailClickListener(this));
    renameButton = ((Button)moreLayout.findViewById(R.id.download_edit_more_rename_button));
    localTheme = ThemeManager.getInstance();
    renameButton.setText(localTheme.getString(634));
    localTheme = ThemeManager.getInstance();
    renameButton.setBackgroundDrawable(localTheme.getDrawable(10362));
    renameButton.setOnClickListener(new RenameClickListener(this));
    wallpaperButton = ((Button)moreLayout.findViewById(R.id.download_edit_more_wallpaper_button));
    localTheme = ThemeManager.getInstance();
    wallpaperButton.setText(localTheme.getString(260));
    localTheme = ThemeManager.getInstance();
    wallpaperButton.setBackgroundDrawable(localTheme.getDrawable(10362));
    wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
    ringtoneButton = ((Button)moreLayout.findViewById(R.id.download_edit_more_ringtone_button));
    localTheme = ThemeManager.getInstance();
    ringtoneButton.setText(localTheme.getString(257));
    localTheme = ThemeManager.getInstance();
    ringtoneButton.setBackgroundDrawable(localTheme.getDrawable(10362));
    ringtoneButton.setOnClickListener(new ItemActionClickListener(this));
    divider = ((ImageView)moreLayout.findViewById(R.id.download_edit_more_divider_image));
    ImageView localImageView1 = divider;
    localTheme = ThemeManager.getInstance();
    i = localTheme.getColor(23);
    localImageView1.setBackgroundDrawable(new ColorDrawable(i));
    divider1 = ((ImageView)moreLayout.findViewById(R.id.download_edit_more_divider_image1));
    ImageView localImageView2 = divider1;
    localTheme = ThemeManager.getInstance();
    i = localTheme.getColor(23);
    localImageView2.setBackgroundDrawable(new ColorDrawable(i));
    // With no tasks checked yet, this disables and dims delete and redownload, so the bar starts
    // in the empty-selection state.
    refreshButtons();
  }
  
  
  /**
   * Sets the bottom bar and the more menu from the number of checked tasks. None dims delete and
   * redownload, and one or more enables them. Exactly one also shows the more image and picks the
   * menu entries, while two or more hide the more image and close an open menu.
   */
  final void refreshButtons()
  {
    if (adapter != null)
    {
      List localList = adapter.getCheckedTasks();
      int i;
      // A null list from the adapter counts as no selection.
      if (localList == null) {
        i = 0;
      } else {
        i = localList.size();
      }
      if (i > 0)
      {
        // The isEnabled checks only skip calls that would change nothing.
        if (!deleteImage.isEnabled())
        {
          deleteImage.setEnabled(true);
          // 255 is fully opaque; the disabled state below uses 102, about 40 percent.
          deleteImage.setAlpha(255);
        }
        if (!redownloadImage.isEnabled())
        {
          redownloadImage.setEnabled(true);
          redownloadImage.setAlpha(255);
        }
        if (i == 1)
        {
          if (moreImage.getVisibility() != View.VISIBLE) {
            moreImage.setVisibility(View.VISIBLE);
          }
          // Wallpaper, ringtone and their divider are hidden first, so only the case chosen below
          // turns one of them back on.
          divider1.setVisibility(View.GONE);
          wallpaperButton.setVisibility(View.GONE);
          ringtoneButton.setVisibility(View.GONE);
          DownloadTaskInfo localTaskInfo = (DownloadTaskInfo)localList.get(0);
          // Rename and its divider are offered only when the task's state is 2; otherwise both are
          // hidden and the extra entries stay off.
          if (localTaskInfo.getState() == 2)
          {
            renameButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // The file type index adds at most one entry: 17, 18, 19 or 30 add wallpaper, 2 or 15
            // add ringtone, and any other index adds neither. For example, a single checked task
            // in state 2 whose name maps to 15 shows rename, ringtone and both dividers, with
            // wallpaper gone.
            switch (FileTypeHelper.getFileTypeIndex(localTaskInfo.getFileName()))
            {
            case 17: 
            case 18: 
            case 19: 
            case 30: 
              divider1.setVisibility(View.VISIBLE);
              wallpaperButton.setVisibility(View.VISIBLE);
              break;
            case 2: 
            case 15: 
              divider1.setVisibility(View.VISIBLE);
              ringtoneButton.setVisibility(View.VISIBLE);
              break;
            }
          }
          else
          {
            renameButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
          }
        }
        else
        {
          if (moreImage.getVisibility() == View.VISIBLE) {
            moreImage.setVisibility(View.INVISIBLE);
          }
          // The menu is only offered for a single selection, so an open menu closes once more than
          // one task is checked.
          if (moreShowing) {
            hideMoreMenu();
          }
        }
      }
      else
      {
        // With nothing checked, the more image keeps whatever visibility it had.
        if (deleteImage.isEnabled())
        {
          deleteImage.setEnabled(false);
          deleteImage.setAlpha(102);
        }
        if (redownloadImage.isEnabled())
        {
          redownloadImage.setEnabled(false);
          redownloadImage.setAlpha(102);
        }
      }
    }
  }
 
  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    // While the menu is open, a touch outside it returns true without reaching the children, and
    // the menu closes on ACTION_UP, so the whole outside gesture is consumed; touches inside the
    // menu are dispatched normally.
    if ((moreShowing) && (!ViewUtils.isTouchInside(moreLayout, this, paramMotionEvent)))
    {
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
        hideMoreMenu();
      }
    }
    else {
      bool = super.dispatchTouchEvent(paramMotionEvent);
    }
    return bool;
  }
  
  final void updateTitle()
  {
    if (titleBar != null)
    {
      // Shows checked over total: 3 checked of 12 tasks gives 3/12.
      int i = adapter.getCheckedCount();
      int j = adapter.getCount();
      titleBar.setText(String.valueOf(i) + "/" + String.valueOf(j));
    }
  }
  
  public final int getFirstPosition()
  {
    // Together with getScrollTop, this records a list position that setSelectionFromTop can
    // restore; it is 0 before inflation.
    return listView == null ? 0 : listView.getFirstVisiblePosition();
  }

  public final int getScrollTop()
  {
    // The top of the first visible row, negative when that row is partly scrolled off; 0 when the
    // list is missing or empty.
    View first = listView == null ? null : listView.getChildAt(0);
    return first == null ? 0 : first.getTop();
  }

  public final int getSelectedCount()
  {
    return adapter.getCheckedCount();
  }
  
  public final int getTotalCount()
  {
    return adapter.getCount();
  }
  
  // Places the tip view above the bottom-bar button that matches its string id
  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    int i;
    int m;
    int n;
    // Only a tip that is currently a child is placed; super.onLayout has already run, so this
    // overrides the position RelativeLayout gave it.
    if ((tipView != null) && (indexOfChild(tipView) >= 0))
    {
      i = ((RelativeLayout.LayoutParams)tipView.getLayoutParams()).leftMargin;
      // The tip's bottom edge meets the top of the bottom bar, and its height is the measured one.
      m = bottomLayout.getTop() - tipView.getMeasuredHeight();
      n = bottomLayout.getTop();
      int i1;
      if (tipView.getId() == 142)
      {
        // Left is the button's left plus the margin, and right adds the measured width: with a 15
        // px margin, the button at 0 and a width of 80, the tip spans 15 to 95.
        i1 = deleteImage.getLeft() + i;
        i += deleteImage.getLeft() + tipView.getMeasuredWidth();
      }
      else if (tipView.getId() == 601)
      {
        i1 = redownloadImage.getLeft() + i;
        i += redownloadImage.getLeft() + tipView.getMeasuredWidth();
      }
      else if (tipView.getId() == 270)
      {
        i1 = moreImage.getLeft() + i;
        i += moreImage.getLeft() + tipView.getMeasuredWidth();
      }
      else
      {
        // Any other id leaves both left and right at the margin value.
        i1 = i;
      }
      tipView.layout(i1, m, i, n);
    }
  }
  
  public final void hideMoreMenu()
  {
    // The flag drops before the fade-out, so touches reach the children again while the menu is
    // still fading; visibility is not changed here.
    moreShowing = false;
    Animation localAnimation = AnimationUtils.loadAnimation(BrowserController.getInstance().getContext(), R.anim.fade_out_menubox);
    localAnimation.setDuration(150L);
    // MoreMenuAnimationListener receives the end of the fade-out.
    localAnimation.setAnimationListener(new MoreMenuAnimationListener(this));
    moreLayout.startAnimation(localAnimation);
    moreLayout.invalidate();
  }
  
  public void setDownloadEditLayoutListener(DownloadEditCallback paramDownloadEditCallback)
  {
    listener = paramDownloadEditCallback;
  }
  
  public void setDownloadWrapper(TaskServiceWrapper paramTaskServiceWrapper)
  {
    downloadWrapper = paramTaskServiceWrapper;
    // A non-null wrapper loads tasks at once using the current taskMode; a null one is stored
    // without touching the list.
    if (downloadWrapper != null) {
      reloadTasks();
    }
  }
  
  public void setSelectionFromTop(int paramInt1, int paramInt2)
  {
    if (listView != null) {
      listView.setSelectionFromTop(paramInt1, paramInt2);
    }
  }
  
  public void setTaskMode(int paramInt)
  {
    taskMode = paramInt;
  }
  
  public void setSelectedTask(DownloadTaskInfo paramTaskInfo)
  {
    if ((adapter != null) && (paramTaskInfo != null))
    {
      // The index from indexOfTask is passed to setChecked unchanged.
      int i = adapter.indexOfTask(paramTaskInfo);
      adapter.setChecked(i, true);
      updateTitle();
      if (listener != null) {
        DownloadEditCallback localCallback = listener;
        adapter.getCheckedTasks();
        adapter.getCheckedCount();
        adapter.getCount();
        localCallback.selectAll();
      }
      refreshButtons();
    }
  }
  
  public final void reloadTasks()
  {
    if (downloadWrapper != null)
    {
      Vector localVector;
      if (taskMode == 2) {
        localVector = downloadWrapper.getActiveTasks();
      } else if (taskMode == 3) {
        localVector = downloadWrapper.getPausedTasks();
      } else {
        localVector = downloadWrapper.getAllTasks();
      }
      // If the chosen source has no tasks, editing ends through cancelEdit and the adapter keeps
      // its old list.
      if ((localVector == null) || (localVector.isEmpty()))
      {
        if (listener != null) {
          listener.cancelEdit();
        }
      }
      else
      {
        // The checked tasks are read before setTasks replaces the list, so the earlier selection
        // can be applied again to the new data.
        List localList = adapter.getCheckedTasks();
        adapter.setTasks(localVector);
        if (localList != null)
        {
          Iterator localIterator = localList.iterator();
          while (localIterator.hasNext())
          {
            DownloadTaskInfo localTaskInfo = (DownloadTaskInfo)localIterator.next();
            // Each re-check runs setSelectedTask, which also updates the title, calls the listener
            // and refreshes the buttons for every task; the calls after the loop cover an empty
            // selection.
            setSelectedTask(localTaskInfo);
          }
        }
        updateTitle();
        refreshButtons();
      }
    }
  }
  
  public final void selectTask(DownloadTaskInfo paramTaskInfo)
  {
    if (paramTaskInfo != null) {
      // Passing the list lets the adapter update the row for this task; a null task is ignored
      // here, as in deselectTask.
      adapter.updateTask(listView, paramTaskInfo);
    }
  }
  
  public final void deselectTask(DownloadTaskInfo paramTaskInfo)
  {
    if (paramTaskInfo != null) {
      adapter.refreshTask(listView, paramTaskInfo);
    }
  }
}
