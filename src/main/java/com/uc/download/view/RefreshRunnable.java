package com.uc.download.view;

/**
 * Removes the edit layout's tip when it runs.
 */
final class RefreshRunnable implements Runnable {

    private DownloadEditLayout editLayout ;

	RefreshRunnable(DownloadEditLayout layout){
        editLayout = layout ;
	}

	public final void run() {
		DownloadEditLayout.removeTip(editLayout);
	}
}
