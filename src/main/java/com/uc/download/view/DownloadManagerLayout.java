/*
 * Hosts the download list and, when needed, a full-size edit layout stacked over it, and forwards
 * user actions from both to a single DownloadManagerListener. initView inflates DownloadLayout and
 * registers this object as its listener. enterEditMode inflates the edit view once, then copies
 * the list's mode, wrapper, chosen task and scroll position into it. exitEditMode removes it and
 * reloads the list. The editMode flag decides whether selection and refresh calls go to the edit
 * layout or the plain list, and the back key leaves edit mode while it is on.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.browser1042.handler400.R;

import java.util.List;

import unnamed.StatCollector;
import unnamed.DownloadTaskInfo;
import unnamed.TaskServiceWrapper;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

/*
 * 主要的作用：管理下载文件大部分操作
 */
public class DownloadManagerLayout extends FrameLayout implements
		DownloadLayoutListener, DownloadEditCallback
{
	/**
	 * Inflated in initView, which both constructors call.
	 */
	private DownloadLayout downloadLayout;
	/* 下载任务管理 */
	private TaskServiceWrapper downloadWrapper;

	/**
	 * Non-null from a successful inflation in enterEditMode until exitEditMode removes it.
	 */
	private DownloadEditLayout editLayout;
	//编辑模式显示
	private boolean editMode = false;

	/*添加下载事件监听器*/
	private DownloadManagerListener listener;
	private Context context;

	public DownloadManagerLayout(final Context context)
	{
		super(context);
		initView(context);
	}

	public DownloadManagerLayout(final Context context,
			final AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context)
	{
		this.context = context;

		// Any click listener makes this frame clickable, so taps on its empty area stop here.
		this.setOnClickListener(new BlankClickListener());
		ThemeManager.getInstance();
		setBackgroundColor(ThemeManager.getColor(87));

		final LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated with this as parent only to build layout params (attach is false), then added
		// below with explicit full-size params.
		downloadLayout = (DownloadLayout) inflater.inflate(
				R.layout.download_layout, this, false);
		downloadLayout.setDownloadLayoutListener(this);

		this.addView(downloadLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, Gravity.LEFT | Gravity.TOP));
	}

	/**
	 * 设置当前管理模式
	 * @param mode
	 */
	public final void setMode(final int mode)
	{
		// The mode lives only in DownloadLayout; enterEditMode and toggleTask read it back from
		// there.
		downloadLayout.setMode(mode);
	}

	public final boolean isEditMode()
	{
		return editMode;
	}

	public final void addExtraView(final View v)
	{
		if ((v != null) && (downloadLayout != null))
		{
			downloadLayout.addExtraView(v);
		}
	}

	public void setDownloadMangerLayoutListener(
			final DownloadManagerListener listener)
	{
		this.listener = listener;
	}

	public void setDownloadWrapper(TaskServiceWrapper wrapper)
	{
		this.downloadWrapper = wrapper;
		// Kept here as well because enterEditMode passes it to the edit layout.
		downloadLayout.setDownloadWrapper(downloadWrapper);
	}

	public final void exitEditMode()
	{
		if (editLayout != null)
		{
			this.removeView(editLayout);
			editLayout = null;
		}
		if (downloadLayout != null)
		{
			// The list underneath is reloaded before the listener is told that edit mode has
			// ended.
			downloadLayout.refreshList();
		}
		editMode = false;
		if (listener != null)
		{
			listener.onEditModeChanged(false);
		}
	}

	public final boolean isGuideShowing()
	{
		return (downloadLayout != null) ? downloadLayout.isGuideShowing()
				: false;
	}

	final public void dismissGuide()
	{
		if (downloadLayout != null)
		{
			downloadLayout.dismissGuide();
		}
	}

	public final void selectTask(final DownloadTaskInfo task)
	{
		if (task != null)
		{
			if (editMode && (editLayout != null))
			{
				editLayout.selectTask(task);
			} else
			{
				downloadLayout.selectTask(task);
			}
		}
	}

	public final void refreshSelection()
	{
		if (editMode && (editLayout != null))
		{
			editLayout.reloadTasks();
		} else
		{
			downloadLayout.refreshList();
		}
	}

	public final void toggleTask(final DownloadTaskInfo task)
	{
		// Ignored while the list is in mode 3; otherwise it goes to whichever layout is currently
		// active.
		if (downloadLayout.getMode() != 3)
		{
			if (editMode && (editLayout != null))
			{
				editLayout.deselectTask(task);
			} else
			{
				downloadLayout.deselectTask(task);
			}
		}
	}

	public final int getEditFirstPosition()
	{
		return (editLayout == null) ? 0 : editLayout.getFirstPosition();
	}

	public final int getEditScrollTop()
	{
		return (editLayout == null) ? 0 : editLayout.getScrollTop();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		boolean handled = false;
		// Back is consumed only in edit mode, where it leaves edit mode and logs a stat event;
		// every other key gets default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && editMode)
		{
			exitEditMode();

			StatCollector.log( "dl31");

			handled = true;
		} else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public final void enterEditMode(final DownloadTaskInfo task)
	{
		try
		{
			// Does nothing if edit mode is already on, or if the task, list or wrapper is missing.
			if (!editMode && (task != null) && (downloadLayout != null)
					&& (downloadWrapper != null))
			{
				if (editLayout == null)
				{
					final LayoutInflater inflater = LayoutInflater
							.from(this.context);
					try
					{
						editLayout = (DownloadEditLayout) inflater.inflate(
								R.layout.download_edit_layout, this, false);
					} catch (Throwable t)
					{
					}
					// A failed inflation leaves editMode false and returns without telling the
					// listener.
					if (editLayout == null)
					{
						return;
					}
					editLayout.setDownloadEditLayoutListener(this);
				}
				editMode = true;
				// The reused edit view may still be attached, so it is detached first to keep
				// addView below from throwing.
				ViewUtils.removeFromParent(editLayout);

				editLayout.setTaskMode(downloadLayout.getMode());
				editLayout.setDownloadWrapper(downloadWrapper);
				editLayout.setSelectedTask(task);
				// Copies the list's first visible row and that row's top offset, so the edit view
				// opens at the same scroll spot.
				editLayout.setSelectionFromTop(
						downloadLayout.getFirstVisiblePosition(),
						downloadLayout.getFirstChildTop());

				this.addView(editLayout, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT, Gravity.LEFT
								| Gravity.TOP));

				// The listener hears of edit mode only after the edit view has been added.
				if (this.listener != null)
				{
					this.listener.onEditModeChanged(true);
				}
			}
		} catch (Throwable t)
		{
		}
	}

	@Override
	public final void onDeleteTasks(final List taskList)
	{
		if (this.listener != null)
		{
			this.listener.onDeleteTasks(taskList);
		}
	}

	@Override
	public final void onTaskOpen(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onTaskOpen(task);
		}
	}

	@Override
	public final void onResumeTasks(final List taskList)
	{
		if (this.listener != null)
		{
			this.listener.onResumeTasks(taskList);
		}
	}

	@Override
	public final void selectItem(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onSelectItem(task);
		}
	}

	@Override
	public final void unselectItem(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onUnselectItem(task);
		}
	}

	@Override
	public final void onEditDone()
	{
		if (this.listener != null)
		{
			this.listener.onEditDone();
		}
	}

	@Override
	public final void toggleItem(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onToggleItem(task);
		}
	}

	@Override
	public final void deleteItem(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onDeleteItem(task);
		}
	}

	public void setAvailableSpaceTextView(final String availableSpace,
			final Drawable dl)
	{
		if (downloadLayout != null)
		{
			this.downloadLayout.setAvailableSpaceTextView(availableSpace, dl);
		}
	}

	@Override
	public final void onTaskCancel(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onTaskCancel(task);
		}
	}

	@Override
	public final void onTaskRename(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onTaskRename(task);
		}
	}

	@Override
	public final void onTaskRetry(final DownloadTaskInfo task)
	{
		if (this.listener != null)
		{
			this.listener.onTaskRetry(task);
		}
	}

	@Override
	public final void cancelEdit()
	{
		// Outside edit mode this does nothing, so the listener is not told that edit mode changed.
		if (editMode)
		{
			exitEditMode();
		}
	}

	/** The edit layout's delete button. */
	@Override
	public final void setSelectedItems(final List tasks)
	{
		onDeleteTasks(tasks);
	}

	/** The edit layout's redownload button. */
	@Override
	public final void unselectItems(final List tasks)
	{
		onResumeTasks(tasks);
	}

	@Override
	public final void selectAll()
	{
		if (this.listener != null)
		{
			this.listener.onSelectAll();
		}
	}
}
