/*
 * On a tap, records a statistic and, when the adapter has a current directory path, shows the
 * new-folder dialog.
 */
package com.uc.filemanager;

import android.view.View;

import com.uc.platform.SystemInfo;

import unnamed.StatCollector;

final class OptionsClickListener implements View.OnClickListener {

	private FileManagerLayout layout;
	
	OptionsClickListener(FileManagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		StatCollector.record("fm02");
		if(layout.adapter != null && layout.adapter.getDirectory() != null && layout.adapter.getDirectory().getPath() != null)
		{
			FileManagerLayout.createNewFolderDialog(layout, layout.getContext()).show();
			// On SDK 11 and lower, message 4 follows 300 ms later, and LayoutMessageHandler
			// toggles the soft keyboard for the dialog.
			if(SystemInfo.getSdkVersion() <= 11)
			{
				layout.messageHandler.sendEmptyMessageDelayed(4, 300);
			} 
		}
	}
}
