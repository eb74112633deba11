package com.uc.download.view;

/**
 * Reloads the edit layout's task list each time it runs.
 */
final class RefreshRunnable implements Runnable {

    private DownloadEditLayout editLayout ;

	RefreshRunnable(DownloadEditLayout layout){
        editLayout = layout ;
	}

	public final void run() {
		editLayout.reloadTasks();
	}
}
