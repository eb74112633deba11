/*
 * Maps WebView chrome events for one WindowUCWeb onto window state and BrowserController messages.
 * Progress drives the window's loading states. At 100 it also runs the page-loaded handling and,
 * if a title arrived, adds a history entry; titles mark the load for history and, in JUC mode,
 * post the URL. File choosers, new windows, full-screen custom views, a player signal embedded in
 * alert text and geolocation prompts go to the controller or the window, while the other hooks
 * keep the platform defaults.
 */
package com.uc.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.uc.browser1042.handler400.R;

import unnamed.AndroidUtil;
import unnamed.CustomDialog;
import unnamed.HistoryManager;
import unnamed.MessageIds;
import unnamed.StringUtil;
import unnamed.WhiteListManager;
import unnamed.ThemeManager;

public final class UCWebChromeClient extends WebChromeClient {
    /**
     * Callback of the custom view now on screen; non-null means a full-screen view is up, and it
     * is cleared again in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WindowUCWeb webWindow;
    
    public UCWebChromeClient(WindowUCWeb webWindow) {
        super();
        this.webWindow = webWindow;
    }
    
    /**
     * Stores the callback on the controller and launches a chooser for any openable file type; a
     * missing controller or a null callback leaves nothing pending.
     */
    public final void openFileChooser(ValueCallback uploadFile) {
        if (BrowserController.getInstance() != null) {
            BrowserController browser_controller = BrowserController.getInstance();
            if (uploadFile == null)return;
            browser_controller.filePathCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooser = Intent.createChooser(i, ThemeManager.getInstance().getString(337));
            // 11 is the request code of the file chooser result
            AndroidUtil.startActivityForResultSafely(browser_controller.browserActivity, chooser, 11);
        }
    }

    /**
     * Both overloads funnel into the one-argument form, ignoring acceptType and capture.
     */
    public final void openFileChooser(ValueCallback uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    public final void openFileChooser(ValueCallback uploadFile,String acceptType,String capture) {
        openFileChooser(uploadFile);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the zoomWebView path is driven here; the bridge's onScroll sets lastStatus to 2,
        // and from then on these updates are ignored for this window.
        if (webWindow.zoomWebView != null && webWindow.lastStatus != 2) {
        	webWindow.lastStatus = 1;
        	// Past 20 percent the zoom view is reported through notifyViewReady with false, and a
        	// load is marked pending.
        	if (newProgress > 20) {
        		webWindow.notifyViewReady(webWindow.zoomWebView, false);
        		webWindow.hasPendingLoad = true;
        	}
        	// Bands: 0-58 starts loading progress, 59-68 sets PROGRESS_LOADING2, 80-98 starts
        	// scroll progress and exactly 100 finishes; 69-79 and 99 change no state. For example,
        	// 85 calls startScrollProgress.
        	if (newProgress >= 0 && newProgress < 59) {
        		WindowUCWeb.startLoadingProgress(webWindow);
        	} else if (59 <= newProgress && newProgress < 69) {
        		webWindow.setProgressState(WindowUCWeb.PROGRESS_LOADING2);
        	} else if (80 <= newProgress && newProgress < 99) {
        		webWindow.startScrollProgress();
        	} else if (100 == newProgress) {
        		// reloadPending is set in onReceivedTitle, so a load whose title arrived is added
        		// to history with its title, URL and favicon.
        		if (webWindow.reloadPending) {
        			HistoryManager.getInstance().addHistory(view.getTitle(), view.getUrl(), view.getFavicon());
        		}
        		webWindow.onPageLoaded(webWindow.zoomWebView);
        		webWindow.zoomWebView.windowState = 0;
        		WindowUCWeb.scheduleDeferredTask(webWindow);
        	}
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webWindow.isLoadingNow()) {
            webWindow.statsRecorder.record(4);
            webWindow.setProgressState(WindowUCWeb.PROGRESS_LOADING2);
            // The title is posted now: at 100 the visit goes to history and is not re-posted.
            webWindow.reloadPending = true;
            webWindow.postTitle(title);
            // In JUC window mode the zoom view's current URL is also posted as URL_CHANGED.
            if (true == webWindow.useJucWindow) {
                BrowserController bc = BrowserController.getInstance();
                if (null != bc && null != webWindow.zoomWebView) {
                	BrowserController.getInstance().postMessage(MessageIds.URL_CHANGED, (Object) webWindow.zoomWebView.getUrl());
                }
            }
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    /**
     * Returns true and hands resultMsg to the controller through CREATE_WINDOW to set up the new
     * window.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(MessageIds.CREATE_WINDOW, resultMsg);
        }
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	boolean retVal;
	    // An alert carrying the marker is a player signal, not a dialog: msg[0] is the text before
	    // the marker and the optional part after it is the player name. For example,
	    // "v.mp4#uc_js_player#p1" gives "v.mp4" and "p1". Two markers give three parts, which are
	    // not handled, but the alert is still cancelled.
	    if (StringUtil.isNotEmpty(message) && message.contains("#uc_js_player#")) {
	        result.cancel();
	        
	        String[] msg = message.split("#uc_js_player#");
	        if (msg.length <= 2 && msg.length > 0) {
	            String playerName = msg.length == 2 ? msg[1] : "";
	            webWindow.handleJsPlayer(webWindow.currentUrl, msg[0], playerName);
	        }
	        retVal = true;
	    } else {
	    	retVal = super.onJsAlert(view,url,message,result);
	    }
	    return retVal;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        WindowUCWeb.requestAudioFocus(webWindow);
        webWindow.chromeClient = this;
        // A second custom view arriving while one is shown is dismissed at once, and the first
        // callback stays.
        if (this.customViewCallback != null) {
            callback.onCustomViewHidden();
        } else {
            this.customViewCallback = callback;
            // The controller shows the view when WhiteListManager flags the URL as a video ad or
            // the window's player declines it; the || short-circuits, so tryPlayVideo is skipped
            // for ads.
            if ((WhiteListManager.getInstance().isVideoAd(webWindow.getCurrentUrl())
                    || !webWindow.tryPlayVideo(view))
                    && BrowserController.getInstance() != null) {
                BrowserController.getInstance().sendMessageValue(MessageIds.SHOW_CUSTOM_VIEW, view);
            }
        }
    }

    @Override
    public final void onHideCustomView() {
    	super.onHideCustomView();
    	// Tells WebView the view is gone and clears the field so that the next onShowCustomView is
    	// accepted.
    	if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    	webWindow.onCustomViewHidden();
    	BrowserController.getInstance().dispatchMessage(MessageIds.HIDE_CUSTOM_VIEW);
    }

    @Override
    public final View getVideoLoadingProgressView() {
    	// The superclass result is discarded, and the window supplies the progress view instead.
    	super.getVideoLoadingProgressView();
    	return WindowUCWeb.getLoadingProgressView(webWindow);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The page learns the location only when the user allows it, and only for this request.
        CustomDialog dialog = new CustomDialog(webWindow.getContext());
        dialog.setMessage(webWindow.getContext().getString(R.string.geolocation_prompt, origin));
        dialog.setPositiveButton(ThemeManager.getInstance().getString(20), new GeolocationListener(callback, origin, true));
        dialog.setNegativeButton(ThemeManager.getInstance().getString(19), new GeolocationListener(callback, origin, false));
        dialog.show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
