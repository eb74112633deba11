/*
 * Receives callbacks from the page view layer and turns most of them into messages posted to
 * BrowserController, so the controller does the actual handling. Dialog requests arriving through
 * onEvent are wrapped in DownloadTask or TaskRequest objects that carry the text, the title and a
 * follow-up task or URL. Screen size queries read the activity's default display. Status and
 * visibility reports are passed on, and any exception they throw is swallowed.
 */
package com.uc.browser;

import android.content.res.Configuration;
import android.view.Display;

import java.util.Vector;

import unnamed.LifecycleHooks;
import unnamed.MessageIds;
import unnamed.PageBuilder;
import unnamed.ThemeManager;
import unnamed.ViewCallbacks;

final class BrowserClientCallback extends ViewCallbacks {
    private BrowserController owner;

    BrowserClientCallback(BrowserController browserController) {
    	super();
        owner = browserController;
    }

    @Override
    public final void onSelect(String txt) {
        BrowserController.postMessage(MessageIds.TEXT_SELECTED, (Object) txt);
    }

    @Override
    public final void onTitleChanged(String title) {
        BrowserController.postMessage(MessageIds.TITLE_CHANGED, (Object) title);
    }

    @Override
    public final void onShow() {
        BrowserController.postMessageNoArgs(MessageIds.SHOW);
    }

    @Override
    public final void onMessage(String txt, String title) {
        // Text and title travel together in one Vector, text first, so the handler reads them at
        // index 0 and index 1.
        Vector vt = new Vector();
        vt.add(txt);
        vt.add(title);
        BrowserController.postMessage(MessageIds.SHOW_MESSAGE, vt);
    }

    @Override
    public final boolean shouldLoad(String url) {
        // Only a non-null URL is forwarded as a load request, but false is returned whether or not
        // a message was posted.
        if (url != null) {
            BrowserController.postMessage(MessageIds.LOAD_URL, (Object) url);
        }
        return false;
    }
    
    @Override
    public final boolean canHandleUrl(String url) {
    	// Unlike shouldLoad, this posts OPEN_URL even when url is null, and also always returns
    	// false.
    	BrowserController.postMessage(MessageIds.OPEN_URL, (Object) url);
    	return false;
    }
    
    @Override
    public final void onRequest(String number, String body) {
    	owner.sendSms(number, body);
    }
    
    @Override
    public final boolean canScrollUp() {
    	// Repaints the active view of the current window when there is one, and reports true in
    	// every case.
    	if (owner.getCurrentWindow() != null) {
    		owner.getCurrentWindow().getActiveView().postInvalidate();
    	} 
    	return true;
    }

    @Override
    public final boolean onEvent(String txt, String title, int type, Object evtData) {
        // The type code picks the dialog. Types 0, 5 and 7 build the same DownloadTask and differ
        // only in the int passed along. Types 1, 2 and 3 need evtData to be a LifecycleHooks, 4 a
        // String and 8 a String array, or the cast throws. Unknown types do nothing, and every
        // type returns false.
        switch (type) {
			case 0:
				BrowserController.postMessage(MessageIds.SHOW_DOWNLOAD_DIALOG, 0,
						new DownloadTask(txt, title, (String) evtData,
								ThemeManager.getInstance().getString(207),
								ThemeManager.getInstance().getString(206)));
				break;
			case 1:
				BrowserController.postMessage(MessageIds.SHOW_TASK_DIALOG, new TaskRequest(
						txt, title, (LifecycleHooks) evtData));
				break;
			case 2:
				BrowserController.postMessage(MessageIds.SHOW_RETRY_DIALOG, new TaskRequest(
						txt, title, (LifecycleHooks) evtData));
				break;
			case 3:
				BrowserController.postMessage(MessageIds.SHOW_FILE_EXISTS_DIALOG, new TaskRequest(
						txt, title, (LifecycleHooks) evtData));
				break;
			case 4: {
				// Type 4 receives a URL rather than a task, so it is wrapped in a PluginTask that
				// opens it when entered.
				PluginTask evtPData = new PluginTask();
				evtPData.url = ((String) evtData);
				BrowserController.postMessage(MessageIds.SHOW_TASK_DIALOG, new TaskRequest(
						txt, title, evtPData));
				break;
			}
			case 5:
				BrowserController.postMessage(MessageIds.SHOW_DOWNLOAD_DIALOG, 5,
						new DownloadTask(txt, title, (String) evtData,
								ThemeManager.getInstance().getString(207),
								ThemeManager.getInstance().getString(206)));
				break;
			case 6: {
				// evtData is ignored here; entering the ReloadTask posts a reload message.
				ReloadTask reloadTask = new ReloadTask();
				BrowserController.postMessage(MessageIds.SHOW_TASK_DIALOG, new TaskRequest(
						txt, title, reloadTask));
				break;
			}
			case 7:
				BrowserController.postMessage(MessageIds.SHOW_DOWNLOAD_DIALOG, 7,
						new DownloadTask(txt, title, (String) evtData,
								ThemeManager.getInstance().getString(207),
								ThemeManager.getInstance().getString(206)));
				break;
			case 8:
				String[] strValues = (String[]) evtData;
				BrowserController.handleDownloadRequest(
						txt, title, strValues);
				break;
			default:
				break;
        }
        return false;
    }

    @Override
    public final void onReceive(PageBuilder status) {
        if (status != null) {
            // Exceptions from the notifier are swallowed so that a failing status report does not
            // reach the caller.
            try {
                owner.notifier.notifyStatus(status.getValue());
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public final int getWidth() {
        // Returns the display width, swapped for the height in landscape, and 0 when no activity
        // is attached. Example: a display reporting 800x480 in landscape yields 480.
        int width = 0;
        
        if (owner.browserActivity != null) {
            Display display = owner.browserActivity.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            if (Configuration.ORIENTATION_LANDSCAPE == owner.browserActivity.getResources()
                    .getConfiguration().orientation) {
                width = display.getHeight();
            }
        }
        return width;
    }

    @Override
    public final int getHeight() {
        // Mirror of getWidth: in landscape the width is returned, so a display reporting 800x480
        // yields 800.
        int height = 0;

        if (owner.browserActivity != null) {
            Display display = owner.browserActivity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            if (Configuration.ORIENTATION_LANDSCAPE == owner.browserActivity.getResources()
                    .getConfiguration().orientation) {
                height = display.getWidth();
            }
        }
        return height;
    }

    @Override
    public final void onVisibilityChanged(boolean visible, boolean avisDefaultBrowser) {
        try {
            // A new collector is built on each call, and any exception from building or running it
            // is dropped.
            NetworkInfoCollector collector = new NetworkInfoCollector(owner.browserActivity);
            collector.collectNetworkInfo(visible, avisDefaultBrowser);
        } catch (Exception e) {
        }        
    }
}
