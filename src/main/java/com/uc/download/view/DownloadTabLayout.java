package com.uc.download.view;

import android.content.Context;

import com.uc.browser1042.handler400.R;
import com.uc.widget.tabbar.OnTabChangedListener;
import com.uc.widget.tabbar.TabWidget;

import unnamed.DownloadTaskInfo;
import unnamed.TaskServiceWrapper;

/**
 * The download manager page: tab 0 lists the tasks in progress (mode 2), tab 1 the finished ones
 * (mode 3), each in a DownloadManagerLayout over the same task service.
 */
public class DownloadTabLayout extends TabWidget {
	private DownloadManagerLayout[] pages = new DownloadManagerLayout[2];
	private int currentTab = 0;

	public DownloadTabLayout(Context context, TaskServiceWrapper wrapper, DownloadManagerListener listener) {
		super(context);
		int[] titles = { R.string.download_tab_downloading, R.string.download_tab_finished };
		for (int i = 0; i < 2; i++) {
			pages[i] = new DownloadManagerLayout(context);
			pages[i].setMode(i == 0 ? 2 : 3);
			pages[i].setDownloadMangerLayoutListener(listener);
			pages[i].setDownloadWrapper(wrapper);
			addTab(pages[i], context.getString(titles[i]));
		}
		setOnTabChangedListener(new OnTabChangedListener() {
			public void onTabClicked(int index) {
				showTab(index);
			}

			public void onTabChanged(int position, int lastPosition) {
				showTab(position);
			}

			public void onTabSelected() {
			}
		});
		selectTab(0, true);
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	public final boolean isEditing() {
		return pages[currentTab].isEditMode();
	}

	public final void exitEditing() {
		pages[currentTab].exitEditMode();
	}

	/** Reloads both lists from the task service. */
	public final void refresh() {
		pages[0].refreshSelection();
		pages[1].refreshSelection();
	}

	/** Redraws the task's row in progress (size, speed, state) on both lists. */
	public final void updateTask(DownloadTaskInfo task) {
		pages[0].toggleTask(task);
		pages[1].toggleTask(task);
	}

	/** The height of the pages' bottom bar, which popups keep clear of. */
	public final int getToolbarHeight() {
		return getResources().getDimensionPixelSize(R.dimen.controlbar_height);
	}

	/** Leaves edit mode of the tab left behind. */
	final void showTab(int position) {
		if (position >= 0 && position < 2 && position != currentTab) {
			pages[currentTab].cancelEdit();
			currentTab = position;
		}
	}
}
