/*
 * Shows and hides the file manager view in answer to the SHOW_FILE_MANAGER and HIDE_FILE_MANAGER
 * messages it registers for. The layout is built on the first show. Directory changes it reports
 * are kept in pendingFile, so the next show opens at the last directory even after hide or back
 * dropped the layout. Card eject and mount events switch a shown layout to its no-card state or
 * refresh its list.
 */
package com.uc.filemanager;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser1042.handler400.R;
import com.uc.platform.MediaEjectListener;
import com.uc.platform.MediaEjectReceiver;

import java.io.File;

import unnamed.AppContext;
import unnamed.MessageIds;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public final class FileManagerPanel extends AppContext implements FileManagerListener, MediaEjectListener
{
	private FileManagerLayout layout;	
	private File pendingFile = null;
	public FileManagerPanel()
	{
		registerMessage(MessageIds.SHOW_FILE_MANAGER);
		registerMessage(MessageIds.HIDE_FILE_MANAGER);
		// A shown file manager follows the card being taken out and put back.
		MediaEjectReceiver.getInstance().addListener(this);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);	
		if (msg.what == MessageIds.SHOW_FILE_MANAGER) 
		{
			File file = pendingFile;
			if (layout == null) 
			{
				layout = new FileManagerLayout(context);
				layout.setFileManagerLayoutListener(this);
			}
			// Detaches a reused layout from any earlier parent before it is shown again.
			ViewUtils.removeFromParent(layout);
			// The file manager covers the main view, in the colours of the current theme.
			layout.setBackgroundColor(ThemeManager.getColor(270));
			layout.setFile(file);
			layout.refreshFileList();
		    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_settingview);
		    viewManager.showView(layout, animation );	
		    ActivityBrowser.launchCount = 8;
		}
		else if (msg.what == MessageIds.HIDE_FILE_MANAGER) 
		{
		    if (layout != null)
		    {
		    	Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_settingview);
		        viewManager.hideCurrentView(animation);	
		        // Dropping the layout makes the next show build a new one; pendingFile is kept.
		        layout = null;	     
		    }
		}
	}

	@Override
	public final boolean handleBack() {
		// Returning false lets other handlers take the back key when no file manager is shown.
		if (layout == null) 
			return false;
        if (layout != null)
        {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_settingview);
		    viewManager.removeView(layout, animation);
		    layout = null;	     
        }
        return true;
	}
	
	@Override
	public final void onDirectoryChanged(File currentFile) {
	    pendingFile = currentFile;
	}

	public final void onMediaEject() {
		if (layout != null)
			layout.showNoSdCardState();
	}

	public final void onMediaMounted() {
		if (layout != null)
			layout.refreshFileList();
	}

}
