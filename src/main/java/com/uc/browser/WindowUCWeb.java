/*
 * Hosts one browser window as a FrameLayout that shows one of three content views at a time: a
 * start page, a WebViewJUC or a WebViewZoom web view. activeView tracks the shown view by
 * identity, and currentView holds the view that last received a load. onNavigate routes each
 * NavCommand to loadInJuc or loadInZoom, which create their view lazily and make it active through
 * showView. navigationHistory records groups typed 0, 1 or 2, so history moves either step inside
 * a view or call switchTo to change views. progressState, progressValue and progressStep drive a
 * simulated progress bar, and UI updates are posted to one static Handler shared by all windows.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.uc.browser.homepage.view.WidgetCenter;

import java.lang.reflect.Field;

import unnamed.CacheManager;
import unnamed.CustomDialog;
import unnamed.DeviceInfo;
import unnamed.HeartbeatController;
import unnamed.HomepageTasks;
import unnamed.IdAllocator;
import unnamed.LoadStats;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StatsConfig;
import unnamed.StatsRecorder;
import unnamed.StringUtil;
import unnamed.ThemeManager;
import unnamed.TabController;
import unnamed.UrlCodec;
import unnamed.ViewCallbacks;
import unnamed.ViewUtils;
import unnamed.WhiteListManager;

public class WindowUCWeb extends FrameLayout implements WindowTouchListener {
	
	/**
	 * Shared by every window and created when the class initializes, so it is bound to the looper
	 * of the thread that first loads WindowUCWeb. postOnUiThread and the 100 ms deferred task both
	 * go through it.
	 */
	static Handler uiHandler = new Handler();
	
	public static boolean flagEnabled = false;
	
	/**
	 * Counts invalidateView calls that had a non-null view; the counter is never reset here, so it
	 * spans the window's whole life.
	 */
	private int invalidateCount;
	
	/**
	 * pauseWebViews pauses only while this is false, and resumeWebViews resumes when it equals the
	 * controller's paused state. onPageFinished clears it and then tries to pause.
	 */
	boolean backgroundFlag = false;
	
	/**
	 * onPageLoaded reads this to skip re-posting the zoom view's title, then always sets it back
	 * to false.
	 */
	boolean reloadPending = false;
	/** True while a page is loading, false once loading has finished */
	private boolean isLoading = false;
	/**
	 * While true, setLoading posts REFRESH_TOOLBAR, loadInJuc sets the activity title, and
	 * loadInZoom resets the controller and posts ZOOM_URL_LOADING. enableJucWindow and
	 * disableJucWindow toggle it.
	 */
	boolean useJucWindow = false;
	boolean hasPendingLoad = false;
	/**
	 * -1 is MATCH_PARENT for both width and height; one shared instance serves all windows.
	 */
	public static final FrameLayout.LayoutParams matchParentLayout = new FrameLayout.LayoutParams(-1, -1);
	/*package*/ static boolean downloadInProgress = false;
	
	/**
	 * goBackInHistory and goForwardInHistory clear this flag whenever an active view exists.
	 */
	private boolean isSearchPage = false;
	private String searchKeyword;
	
	/**
	 * Inflated once by getLoadingProgressView, without a parent, and reused afterwards.
	 */
	View loadingProgressView;
	/*package*/ WebViewZoom zoomWebView;
	private WidgetCenter startPageView;
	/**
	 * Groups carry a type that matches switchTo: 0 for the start page, 1 for the JUC view and 2
	 * for the zoom view. onNavigate frees a view once no group of its type remains.
	 */
	NavigationHistory navigationHistory = new NavigationHistory();
	/** Currently loading page URL */
	String currentUrl;
	String lastUrl;
	/**
	 * Compared by identity with startPageView, jucWebView and zoomWebView throughout. It is null
	 * until the first showView, and most is-current checks return false then.
	 */
	WebWindowApi activeView;
	/**
	 * Set by onNavigate for fresh commands. loadInZoom then skips clearing the zoom view and
	 * posting the placeholder title, and resets it after that single load.
	 */
	private boolean skipClearView;
	
	/**
	 * The view that most recently started a load. stopCurrentLoading prefers it over activeView,
	 * because a JUC load with TYPE_JUC runs without becoming active.
	 */
	private WebWindowApi currentView;
	/**
	 * Only 0 or 1 is set in this class. While it is 1, a fresh navigation that is not a form
	 * submit and not on the navigation page falls to onNavigate's last branch and stays in the
	 * zoom view.
	 */
	private byte webkitForce = 0;
	/**
	 * Handed to each new WebViewJUC; destroyViews sets it to null.
	 */
	public ViewCallbacks sessionCallback;
	
	WebViewJUC jucWebView;
	
	/**
	 * goBackInHistory and goForwardInHistory call onNavigated on this without a null check, so it
	 * must be set before any item-level history move.
	 */
	WindowUCWebListener callBack;
	/*package*/ private unnamed.TabEntry recoveryItem = null;
	
	boolean pendingClear = false;
	private boolean forwardButtonFlag = false;
	/*package*/ private byte thirdWinSign = -1;
	/*package*/ private String callBackAction = null;
	/*package*/ boolean sslErrorShown = false;
	
	/**
	 * Reset to -1 by every ensureZoomView call, even when the zoom view already exists.
	 */
	int lastPosition = -1;
	
	/**
	 * While true, showSslErrorDialog does nothing, so at most one dialog from this path is open
	 * per window.
	 */
	boolean sslDialogShowing = false;
	
	/**
	 * Attached to the zoom view when ensureZoomView creates it; destroyViews sets it to null.
	 */
	private WebViewClient webViewClient;
	
	/**
	 * Created by requestAudioFocus. onCustomViewHidden abandons focus and clears it, while
	 * exitFullscreenVideo abandons focus but leaves it set.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
	
	WebChromeClient chromeClient;
	
	/*package*/ LoadStats statsRecorder;
	
	/**
	 * Stops and commits this window's load record with status 0 and type 5. Only the host of the
	 * URL is stored, so path and query are not recorded.
	 */
	static void recordTypedLoadStats(WindowUCWeb web, String url) {
		web.statsRecorder.setStatus(0);
		web.statsRecorder.setType(5);
		web.statsRecorder.setUrl(com.google.android.gcm.AppUtils.getHost(url));
		web.statsRecorder.stop();
		web.statsRecorder.commit();
	}

	/**
	 * Same as recordTypedLoadStats but with status -1, and it leaves the record's type as it was.
	 */
	static void recordLoadStats(WindowUCWeb web, String url) {
		web.statsRecorder.setStatus(-1);
		web.statsRecorder.setUrl(com.google.android.gcm.AppUtils.getHost(url));
		web.statsRecorder.stop();
		web.statsRecorder.commit();
	}

	/**
	 * Runs NotifyWindowTask for this window 100 ms later on the shared handler.
	 */
	static void scheduleDeferredTask(WindowUCWeb web) {
		NotifyWindowTask task = new NotifyWindowTask(web);
		uiHandler.postDelayed(task, 100L);
	}

	/**
	 * Moves to the first loading phase, so updateProgress starts ramping from 1, then asks the
	 * controller to restart its progress display.
	 */
	static void startLoadingProgress(WindowUCWeb web) {
		web.setProgressState(PROGRESS_LOADING1);
		BrowserController.getInstance()
				.postMessageNoArgs(MessageIds.PROGRESS_RESTART);
	}

	/**
	 * Blocks the calling thread for 500 ms, then resets only if the state is still FINISHED. If
	 * startLoadingProgress ran meanwhile and set 101, the reset is skipped and the new load's
	 * progress survives.
	 */
	static void finishLoadingProgress(WindowUCWeb web) {
		web.setProgressState(PROGRESS_FINISHED);
		StringUtil.sleep(500L);
		if (web.progressState == PROGRESS_FINISHED) {
			BrowserController.getInstance()
					.postMessageNoArgs(MessageIds.PROGRESS_RESET);
			web.resetProgress();
		}
	}

	/**
	 * Audio focus exists from API level 8. On older devices nothing is requested and
	 * audioFocusListener stays as it was. The call asks for STREAM_MUSIC (3) with AUDIOFOCUS_GAIN
	 * (1).
	 */
	static void requestAudioFocus(WindowUCWeb web) {
		if (Build.VERSION.SDK_INT >= 8) {
			AudioManager audioMgr = (AudioManager)ActivityBrowser.getInstance().getBaseContext().getSystemService("audio");
			web.audioFocusListener = new AudioFocusListener();
			audioMgr.requestAudioFocus(web.audioFocusListener, 3, 1);
		}
	}

	/**
	 * Lazily inflates the fullscreen video loading layout once and returns the same view on later
	 * calls.
	 */
	static View getLoadingProgressView(WindowUCWeb web) {
		if (web.loadingProgressView == null) {
			web.loadingProgressView = LayoutInflater.from(web.getContext())
					.inflate(com.uc.browser1042.handler400.R.layout.html5_video_loading_progress, null);
		}
		return web.loadingProgressView;
	}

	/**
	 * Every title, reattach and progress update from this class goes through here, so they run in
	 * posting order on the handler's thread.
	 */
	private static void postOnUiThread(Runnable task) {
		uiHandler.post(task);
	}

	/**
	 * The web clients and the session bridge are created once per window. Views built later share
	 * them until destroyViews clears them.
	 */
	public WindowUCWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statsRecorder = new LoadStats();
		this.webViewClient = new WindowWebViewClient(this);
		this.chromeClient = new UCWebChromeClient(this);
		this.sessionCallback = new WebWindowBridge(this);
	}

	public WindowUCWeb(Context context) {
		this(context, null);
	}

	public final String getLastUrl() {
		return this.lastUrl;
	}
	
	private int windowType = 0;
	
	/**
	 * Only isTypeOne reads this value.
	 */
	public void setType(int type) {
		this.windowType = type;
	}
	
	public void setCallBack(WindowUCWebListener callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * -1 marks no touch in progress; an UP event after a cancel then measures its distance from
	 * -1.
	 */
	private int downX = -1;
	private int downY = -1;
	private long downTime = 0L;
	/**
	 * Swipe detection runs when the start page is not shown and homepage tasks are off, or when
	 * the start page is shown but neither editing nor holding an open folder. Otherwise every
	 * event goes straight to the children.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		if (!isStartPageCurrent() && !HomepageTasks.getInstance().isEnabled()
				|| isStartPageCurrent() && !isStartPageLoading() && !isStartPageActive()) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new touch clears any cancel that setCancelBackOrForwardFlag set during the
					// previous gesture.
					this.cancelBackOrForward = false;
					this.downX = Math.round(event.getX());
					this.downY = Math.round(event.getY());
					this.downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					int nowX = Math.round(event.getX());
					int nowY = Math.round(event.getY());
					int xDiff = nowX - this.downX;
					int yDiff = nowY - this.downY;
					long timeDiff = System.currentTimeMillis() - this.downTime;
					// A swipe to the right posts -1 and a swipe to the left posts 1.
					boolean goForward = xDiff > 0;
					int absX = Math.abs(xDiff);
					int absY = Math.abs(yDiff);
					// One eighth of the screen width; for a 480-pixel-wide screen the swipe must
					// travel more than 60 pixels.
					int threshold = getResources().getDisplayMetrics().widthPixels >> 3;
					// absY != 0 guards the division, so a perfectly flat swipe is rejected. absX /
					// absY is integer division, so the quotient must reach 2. Example: down at
					// (100,200) and up at (200,230) after 300 ms gives 100 / 30 = 3, which passes;
					// up at (200,260) gives 100 / 60 = 1, which fails.
					boolean gestureValid = absX > absY 
							&& absX > threshold 
							&& absY != 0 
							&& absX / absY > 1.732 
							&& !this.cancelBackOrForward
							&& Settings3.getInstance().isGestureEnabled()
							&& timeDiff <= 550L;
					if (gestureValid) {
						if (goForward)
							BrowserController.getInstance().postMessage(
									MessageIds.SWIPE_NAVIGATION, Integer.valueOf(-1));
						else
							BrowserController.getInstance().postMessage(
									MessageIds.SWIPE_NAVIGATION, Integer.valueOf(1));
						this.downX = -1;
						this.downY = -1;
						// A recognised swipe returns true without calling super, so the children
						// see the DOWN of this gesture but not its UP.
						return result;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					this.downX = -1;
					this.downY = -1;
					break;
				default:
					break;
			}
		}
		result = super.dispatchTouchEvent(event);
		return result;
	}

	
	/**
	 * Only the start page, when it is the active view, gets a first look at key presses; if it
	 * does not consume them they fall through to FrameLayout.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isStartPageCurrent() || startPageView == null) {
        	return super.onKeyDown(keyCode, event);
        }
        if (startPageView.onKeyDown(keyCode, event)) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isStartPageCurrent() || startPageView == null) {
        	return super.onKeyUp(keyCode, event);
        }
        if (startPageView.onKeyUp(keyCode, event)) {
        	return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	
	/**
	 * True while the start page has a folder open; dispatchTouchEvent then turns off swipe
	 * detection.
	 */
	public final boolean isStartPageActive() {
		return startPageView != null && startPageView.isFolderOpen();
	}
	
	/**
	 * Resets the start page to state 0, but only when a folder is open.
	 */
	public final void resetStartPageState() {
		if (isStartPageActive()) {
			startPageView.setState((byte)0);
		}
	}
	
	public final boolean isStartPageLoading() {
		return startPageView != null && startPageView.isEditing();
	}
	
	public final void stopStartPageConnecting() {
		if (startPageView != null && startPageView.isConnecting()) {
			startPageView.setIsConnecting(false);
		}
	}
	
	/**
	 * False when no view is active, even though startPageView may exist.
	 */
	public final boolean isStartPageCurrent() {
		return activeView != null && activeView == startPageView;
	}
	
	/**
	 * The answer depends on the active view: for JUC it is isFormFilling, for zoom it is whether
	 * the URL starts with the navigation page URL, and for the start page or no view it is false.
	 */
	public final boolean isCurrentReady() {
		
		if (activeView != null) {
			if (activeView == jucWebView) {
				return jucWebView.isFormFilling();
			}
			if (activeView == zoomWebView) {
				return isStartPageUrl();
			}
		}
		return false;
	}
	
	public final boolean isJucCurrentReady() {
		return activeView != null && activeView == jucWebView ? jucWebView.isVideoPlaying() : false;
	}
	
	public final boolean isJucCurrent() {
		return activeView != null && activeView == jucWebView;
	}
	
	/**
	 * When the start page exists but is not the active view, it is passed the configuration change
	 * here directly, so it is current when switchTo shows it again.
	 */
	@Override
	public void dispatchConfigurationChanged(Configuration newConfig) {
		super.dispatchConfigurationChanged(newConfig);
        if (this.activeView != this.startPageView && this.startPageView != null) {
        	this.startPageView.dispatchConfigurationChanged(newConfig);
        }
    }
	
	public final boolean isZoomCurrent() {
		return activeView != null && activeView == zoomWebView;
	}
	
	/**
	 * All three listeners get the same SslErrorHandler. The message and button labels are theme
	 * string resources.
	 */
	public final void showSslErrorDialog(SslErrorHandler handler) {
		if (!sslDialogShowing) {
			sslErrorShown = false;
			sslDialogShowing = true;
			CustomDialog dialog = new CustomDialog(getContext());
			dialog.setMessage(
					ThemeManager.getInstance().getString(404));
			dialog.setPositiveButton(
					ThemeManager.getInstance().getString(405),
					new SslProceedListener(this, handler));
			dialog.setNegativeButton(
					ThemeManager.getInstance().getString(403),
					new SslCancelListener(this, handler));
			dialog.setOnDismissListener(new SslDismissListener(this, handler));
			dialog.show();
		}
	}
	
	/**
	 * Every loading change also updates the toolbar when the JUC window is in use. The zoom view
	 * is told whether to remember its scroll position.
	 */
	private void setLoading(boolean loading) {
		this.isLoading = loading;
		if (useJucWindow && BrowserController.getInstance() != null) {
			BrowserController.getInstance().postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
		}
		if (isZoomCurrent()) {
			zoomWebView.rememberScrollY(isLoading);
		}
	}
	
	/**
	 * Each request is dropped while the static downloadInProgress is set. Otherwise the request
	 * becomes a webkit download task when isValidWitness is true, and in every other case the URL
	 * is handed to playPageVideo.
	 */
	private void handleDownload(String url, String mimeType, String contentDisposition) {
		if (!WindowUCWeb.downloadInProgress) {
			WindowUCWeb.downloadInProgress = true;
			BrowserController.getInstance();
			String pageUrl = this.getCurrentUrl();
			boolean isValidWitness = false;
			// An empty page URL leaves isValidWitness false, so the video is played.
			if (!StringUtil.isEmpty(pageUrl)) {
				boolean webkitBlocked;
				// With whitelist operations present, the whitelist alone decides. Without them,
				// the page counts as blocked unless isVersion355 holds and its host contains
				// youtube.com.
				if (WhiteListManager.getInstance().hasOperations()) {
					webkitBlocked = !WhiteListManager.getInstance().isWebkitAllowed(pageUrl);
				} else {
					String host = UrlCodec.getHost(pageUrl);
					webkitBlocked = !unnamed.BrowserController.isVersion355() || !StringUtil.hasText(host)
							|| !host.contains("youtube.com");
				}
				if (webkitBlocked) {
					boolean h5DownloadSwitch = StatsConfig.h5DownloadSwitch;
					isValidWitness = !pageUrl.startsWith("rtsp://") & h5DownloadSwitch;
				}
			}
			if (!isValidWitness) {
				com.google.android.gcm.AppUtils.playPageVideo(url, mimeType, this.getCurrentTitle());
				StatCollector.recordSample("v27");
			} else {
				// Eleven slots, of which indexes 0 to 4, 7 and 8 are filled here: URL, page URL,
				// cookies, file name, download type, user agent and MIME type. The rest stay null.
				String[] taskInfo = new String[11];
				taskInfo[0] = url;
				taskInfo[8] = mimeType;
				taskInfo[1] = this.getCurrentUrl();
				BrowserController searchBar = BrowserController.getInstance();
				String cookies = searchBar.getCookies(url, this.getCurrentUrl());
				taskInfo[2] = cookies;
				// Strips the last extension and replaces spaces. Example: "My Clip.mp4" becomes
				// "My_Clip". A name such as ".mp4" keeps its dot, because only indexes above 0 are
				// cut.
				int dotIndex = contentDisposition.lastIndexOf(".");
				if (dotIndex > 0) {
					contentDisposition =
							contentDisposition.substring(0, dotIndex);
				}
				contentDisposition = contentDisposition.replaceAll(" ", "_");
				contentDisposition = contentDisposition.trim();
				// A name that ends up empty after trimming is stored as "unknown".
				if (StringUtil.isEmpty(contentDisposition)) {
					contentDisposition = "unknown";
				}
				taskInfo[3] = contentDisposition;
				taskInfo[7] = "user-agent:" + this.getUserAgent();
				taskInfo[4] = "down:webkit";
				StatCollector.recordSample("v38");
				unnamed.BrowserController.startDownloadTask(taskInfo, 1, (byte)0, 3);
			}
		}
	}
	
	/**
	 * Restarts the simulated progress as if a new load had begun.
	 */
	protected final void onResetRequest() {
		resetLoadState();
	}
	
	/**
	 * Finds the video view inside a custom view and hands its URI to the
	 * download handling. Returns true if a URI was found.
	 */
	boolean tryPlayVideo(View customView) {
		// Any reflection failure, a missing field or an unrecognised view shape returns false, so
		// the caller can fall back to its normal fullscreen handling.
		if (customView == null) {
			return false;
		} else {
			View videoView = null;
			try {
				videoView = findVideoView(customView);
			} catch (Exception e) {
				videoView = null;
			}
			if (videoView == null) {
				return false;
			}
			try {
				Uri videoUri = null;
				if (videoView instanceof VideoView) {
					// A plain VideoView keeps its URI in the private mUri field, read here by
					// reflection.
					Field uriField = videoView.getClass().getDeclaredField("mUri");
					uriField.setAccessible(true);
					videoUri = (Uri)uriField.get(videoView);
				} else if ("android.webkit.HTML5VideoFullScreen$VideoSurfaceView".equals(videoView.getClass().getName())) {
					// For the surface view, this$0 is the enclosing instance, and mUri is declared
					// on that instance's superclass.
					Field outerField = videoView.getClass().getDeclaredField("this$0");
					outerField.setAccessible(true);
					Object outerView = outerField.get(videoView);
					Field uriField = outerView.getClass().getSuperclass().getDeclaredField("mUri");
					uriField.setAccessible(true);
					videoUri = (Uri)uriField.get(outerView);
				} else if ("android.webkit.HTML5VideoFullscreen$VideoTextureView".equals(videoView.getClass().getName())) {
					// For the texture view, the URI sits five references deep: the outer instance,
					// then mFullscreenProxy, mVideoPlayer, mHTML5VideoView and finally mUri.
					Field outerField = videoView.getClass().getDeclaredField("this$0");
					outerField.setAccessible(true);
					Object outerView = outerField.get(videoView);
					Field proxyField = outerView.getClass().getDeclaredField("mFullscreenProxy");
					proxyField.setAccessible(true);
					Object proxyView = proxyField.get(outerView);
					Field playerField = proxyView.getClass().getDeclaredField("mVideoPlayer");
					playerField.setAccessible(true);
					Object playerView = playerField.get(proxyView);
					Field surfaceField = playerView.getClass().getDeclaredField("mHTML5VideoView");
					surfaceField.setAccessible(true);
					Object surfaceView = surfaceField.get(playerView);
					Field uriField = surfaceView.getClass().getDeclaredField("mUri");
					uriField.setAccessible(true);
					videoUri = (Uri)uriField.get(surfaceView);
				}
				if (videoUri != null) {
					// The page title is passed as the third argument, which handleDownload turns
					// into the file name.
					this.handleDownload(videoUri.toString(), null, getCurrentTitle());
					return true;
				}
				return false;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Only acts when the zoom view is active. Unlike onCustomViewHidden, it keeps
	 * audioFocusListener set after abandoning focus.
	 */
	public final void exitFullscreenVideo() {
		if (this.activeView instanceof WebViewZoom) {
			if (this.chromeClient != null) {
				this.chromeClient.onHideCustomView();
			}
			if (this.audioFocusListener != null) {
				AudioManager audioMgr = (AudioManager)ActivityBrowser.getInstance().getBaseContext().getSystemService("audio");
				audioMgr.abandonAudioFocus(this.audioFocusListener);
			}
		}
	}
	
	/** The page's fullscreen view was closed: gives back the audio focus taken for it. */
	final void onCustomViewHidden() {
		if (this.audioFocusListener != null) {
			AudioManager audioMgr = (AudioManager)ActivityBrowser.getInstance().getBaseContext().getSystemService("audio");
			audioMgr.abandonAudioFocus(this.audioFocusListener);
			this.audioFocusListener = null;
		}
	}

	/** A page script asked for its video to play (an alert marked #uc_js_player#): the app's player plays it. */
	final void handleJsPlayer(String pageUrl, String videoUrl, String playerName) {
		// Only a non-empty video URL starts playback, with the current page title as its label.
		if (StringUtil.isNotEmpty(videoUrl)) {
			com.google.android.gcm.AppUtils.playPageVideo(videoUrl, null, getCurrentTitle());
		}
	}

	/**
	 * Depth-first search that returns the first VideoView or web fullscreen video view found,
	 * checking the parent before its children. The web classes are matched by class name string,
	 * and any exception gives null.
	 */
	private View findVideoView(View parentView) {
		View result = null;
		try {
			if (parentView == null) {
				return null;
			}
			if (parentView instanceof VideoView 
					|| "android.webkit.HTML5VideoFullScreen$VideoSurfaceView".equals(parentView.getClass().getName()) 
					|| "android.webkit.HTML5VideoFullscreen$VideoTextureView".equals(parentView.getClass().getName())) {
				result = parentView;
				return result;
			}
			if (parentView instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)parentView;
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = group.getChildAt(i);
					result = findVideoView(child);
					if (result != null) {
						return result;
					}
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public final WebWindowApi getActiveView() {
		return this.activeView;
	}

	public final WebViewZoom getZoomWebView() {
		return this.zoomWebView;
	}

	/**
	 * Null when no view is active; otherwise the active view's thumbnail.
	 */
	public final Bitmap getSnapshot() {
		return activeView != null ? activeView.getThumbnail() : null;
	}
	
	/**
	 * Return the URL currently being loaded
	 */
	public final String getCurrentUrl() {
		// A recovery entry wins over the views. Otherwise the cached currentUrl is refreshed from
		// the active view, and it keeps its last value when no view is active.
		if (recoveryItem != null) {
			return recoveryItem.url;
		}
		if (activeView != null) {
			if (activeView == startPageView) {
				// The start page has no web URL, so this fixed internal address stands for it.
				currentUrl = "ext:startpage";
			} else if (activeView == jucWebView) {
				currentUrl = jucWebView.getUrl();
			} else if (activeView == zoomWebView) {
				currentUrl = zoomWebView.getUrl();
			}
		}
		return currentUrl;
	}

	public void setRecoveryItem(unnamed.TabEntry value) {
		this.recoveryItem = value;
	}
	
	public final unnamed.TabEntry getRecoveryItem() {
		return this.recoveryItem;
	}
	
	/**
	 * The entry is cleared before the messages are sent, so handlers asking for the URL or title
	 * already get the views' values.
	 */
	public final void clearRecovery() {
		this.setRecoveryItem(null);
		
		BrowserController.getInstance()
				.sendMessageValue(MessageIds.RECOVERY_STATE, Integer.valueOf(IdAllocator.crashRecoveryPopup));
		
		BrowserController.getInstance()
				.postMessageNoArgs(MessageIds.RECOVERY_CLEARED);
	}

	/**
	 * Falls back to the fixed default title when no view is active or the view's title is empty.
	 */
	public final String getCurrentTitle() {
		if (recoveryItem != null) {
			return recoveryItem.title;
		} else if (this.activeView == null) {
			return "UC Browser";
		} else {
			String title = activeView.getTitle();
			if (StringUtil.isEmpty(title)) {
				return "UC Browser";
			}
			return title;
		}
	}
	
	/** Returns true if the current URL starts with the navigation page URL */
	private boolean isStartPageUrl() {
		// False when there is no active view or it reports a null URL.
		return this.activeView != null && this.activeView.getUrl() != null
				&& activeView.getUrl().startsWith(unnamed.NaviManager.getNaviUrl());
	}
	
	
	/**
	 * Checks run in order and the first matching type wins: JUC, start page, back, kind 7 reload,
	 * show URL, internal, then the general routing. A form submit, or a fresh command while
	 * webkitForce is 1, ends in the zoom view.
	 */
	public final void onNavigate(NavCommand navCommand) {
		NavCommand command = navCommand;
		
		// Any running load is stopped and history is trimmed before group types are checked. That
		// way a view whose last history group was just dropped is freed below.
		LoadStats.reset();
		this.beforeNavigate();
		this.navigationHistory.trimToCurrent();
		
		boolean hasWebkitGroup = this.navigationHistory.hasGroupType(1);
		boolean hasHtml5Group = this.navigationHistory.hasGroupType(2);
		
		// Without a group of type 1 the JUC view is released; the next loadInJuc builds a new one.
		if (!hasWebkitGroup && this.jucWebView != null) {
			this.jucWebView.release();
			this.jucWebView = null;
		}
		
		if (!hasHtml5Group && this.zoomWebView != null) {
			this.zoomWebView.destroy();
			this.zoomWebView = null;
		}
		
		// A fresh command makes the next loadInZoom keep the current zoom content instead of
		// clearing it.
		if (navCommand != null && navCommand.isFresh()) {
			this.skipClearView = true;
		}
		
		BrowserController.getInstance()
				.postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
		
		if (command.isType(NavCommand.TYPE_JUC)) {
			loadInJuc(command);
		} else if (command.isType(NavCommand.TYPE_START_PAGE)) {
			// Showing the start page again when it is already active does nothing. Otherwise a new
			// history group is opened and switchTo(0) shows it.
			if (!this.isStartPageCurrent()) {
				if (this.hasThirdWinSign() && !this.canGoBackAny()) {
					BrowserController.getInstance()
							.postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
				}
				if (this.startPageView == null) {
					this.startPageView = WidgetCenter.getInstance(this.getContext());
				}
				this.navigationHistory.addNewGroup();
				this.switchTo(0);
				ActivityBrowser.pendingCount = 1;
			}
		} else if (command.isType(NavCommand.TYPE_BACK)) {
			if (this.canGoBackAny()) {
				this.goBackInHistory();
			}
		} else if (command.isKind(7) && !this.isStartPageCurrent()) {
			if (this.isZoomCurrent()) {
				this.loadInZoom(command, false);
			} else if (this.isJucCurrent()) {
				this.loadInJuc(command);
			}
		} else if (command.isType(NavCommand.TYPE_SHOW_URL)) {
			BrowserController.getInstance()
					.postMessage(MessageIds.SHOW_CURRENT_URL, (Object) this.getCurrentUrl());
		} else if (command.hasFlag(NavCommand.TYPE_INTERNAL)) {
			StatCollector.recordSample("h26");
			loadInZoom(command, false);
		} else if (!command.hasFlag(NavCommand.TYPE_FORM_SUBMIT)
				&& (1 != this.webkitForce || !command.isFresh() || this.isStartPageUrl())) {
			if (command.isLocal()) {
				loadInJuc(command);
			} else {
				boolean standardMode = BrowserController.getInstance().isStandardMode();
				boolean isWildcardMatch = WhiteListManager.getInstance().isWildcardMatch(command.getUrl());
				boolean operatorAllowed = false;

				// The operator check passes when the whitelist allows it, or, failing that, when
				// the YouTube check setting is on and the host contains youtube.com.
				if (!WhiteListManager.getInstance().isOperatorAllowed(command.getUrl())) {
					String nmUrl = command.getUrl();
					if (!StringUtil.isEmpty(nmUrl)) {
						String nmHost = UrlCodec.getHost(nmUrl);
						if (!StringUtil.isEmpty(nmHost)) {
							boolean youtubeCheck = Settings3.getInstance().isYoutubeCheckEnabled();
							if (youtubeCheck && nmHost.contains("youtube.com")) {
								operatorAllowed = true;
							}
						}
					}
				} else {
					operatorAllowed = true;
				}
				boolean downloadAllowed = WhiteListManager.getInstance().isDownloadAllowed(command.getUrl());

				// Either match sets webkitForce to 1 before routing; the JUC branches below set it
				// back to 0.
				if (operatorAllowed || isWildcardMatch)
					this.webkitForce = 1;
				if (downloadAllowed)
					command.markRedirect();
				// Outside standard mode, an unmatched URL goes to JUC only when
				// NavCommand.isDirectUrl accepts it. In standard mode every unmatched URL goes to
				// JUC. A download match always goes to JUC. Example: standard mode, wildcard
				// match, no download rule gives webkitForce 1 and loadInZoom with the default user
				// agent.
				if (!standardMode) {
					
					if (downloadAllowed || (!isWildcardMatch && !operatorAllowed && NavCommand.isDirectUrl(command.getUrl()))) {
						this.webkitForce = 0;
						loadInJuc(command);
					} else {
						loadInZoom(command, isWildcardMatch);
					}
				} else if (downloadAllowed || !operatorAllowed && !isWildcardMatch) {
					this.webkitForce = 0;
					this.loadInJuc(command);
				} else {
					this.loadInZoom(command, isWildcardMatch);
				}
				
				// A non-blank site rule for the URL is forwarded to the controller after the load
				// has started.
				String downloadRule = WhiteListManager.getInstance().getDownloadRule(command.getUrl());
				if (StringUtil.hasText(downloadRule)) {
					BrowserController.getInstance()
							.postMessage(MessageIds.SITE_RULE, (Object) downloadRule);
				}
				ActivityBrowser.launchCount = 1;
				// Only the host of the target URL is kept.
				ActivityBrowser.lastUrl = com.google.android.gcm.AppUtils.getHost(command.getTargetUrl());
				
				BrowserController.getInstance()
						.postMessage(MessageIds.NAVIGATION_DONE, Integer.valueOf(500));
			}
		} else {
			// Forms and forced fresh loads use the zoom view with the force flag kept.
			this.webkitForce = 1;
			loadInZoom(command, false);
		}
	}
	
	/**
	 * The argument must be a View, since it is cast without a check; a view with no parent is left
	 * as it is.
	 */
	public static void detachFromParent(WebWindowApi view) {
		 View current = (View)view;
		 ViewGroup parent = (ViewGroup)current.getParent();
		 if (parent != null) {
			 parent.removeView(current);
		 }
	}

	/**
	 * Creates and wires the JUC view on first use and always makes it currentView before loading.
	 * The traffic stat page, the lp help page and TYPE_JUC commands load without becoming the
	 * active view.
	 */
	private void loadInJuc(NavCommand task) {
		if (this.useJucWindow) {
			ActivityBrowser.getInstance().setTitle(
					ThemeManager.getInstance().getString(495));
		}
		if (this.jucWebView == null) {
			this.jucWebView = new WebViewJUC(this.getContext(), this.sessionCallback);
			this.jucWebView.setWebableListener(this);
			initMenuHandler();
			ActivityBrowser.getInstance().registerForContextMenu(this.jucWebView);
			this.jucWebView.setOnLongClickListener(ActivityBrowser.getInstance());
			if (this.useJucWindow) {
				this.setCurrentJUCWindow();
			}
		}
		this.currentView = this.jucWebView;
		this.jucWebView.loadWebPage(task);
		if (!task.getTargetUrl().startsWith("ext:trafficstatpage")
				&& !task.getTargetUrl().startsWith("ext:lp:lp_help")
				&& !task.isType(NavCommand.TYPE_JUC)) {
			this.showView(this.jucWebView, true, false);
		}
		StatCollector.recordStat(1, StatCollector.jucLoadKey);
		// Records that the last load went to JUC; the start page uses 1 and the zoom view 3.
		ActivityBrowser.pendingCount = 2;
	}
	
	/**
	 * Progress is restarted first so the bar moves while the URL is prepared. The user agent and
	 * JavaScript setting are applied on every load, not only when the view is created.
	 */
	private void loadInZoom(NavCommand task, boolean isWildcardMatch) {
		this.resetLoadState();
		String url = task.getUrl();
		
		if (task.hasFlag(NavCommand.TYPE_INTERNAL)) {
			// Internal commands carry only a suffix, so the navigation page URL is prefixed here.
			url = unnamed.NaviManager.getNaviUrl() + task.getUrl();
		}
		
		if (!task.hasFlag(NavCommand.TYPE_INTERNAL)) {
			// Only external loads are recorded, using the first part returned by splitUrl.
			StatsRecorder.record(UrlCodec.splitUrl(url)[0], 2);
			StatCollector.recordSample("q114");
		}
		
		StatCollector.recordStat(1, StatCollector.zoomLoadKey);
		this.ensureZoomView();
		// A wildcard whitelist match uses the default agent; all other URLs get an agent built for
		// that URL.
		if (isWildcardMatch) {
			this.zoomWebView.getSettings().setUserAgentString(DeviceInfo.getDefaultAgent());
		} else {
			this.zoomWebView.getSettings().setUserAgentString(
					DeviceInfo.buildAgent(url, DeviceInfo.getUserAgent()));
		}
		this.zoomWebView.getSettings().setJavaScriptEnabled(
				Settings3.getInstance().isJavaScriptEnabled());
		String loadUrl = TabController.getInstance().expandParams(url);
		if (this.useJucWindow) {
			BrowserController.getInstance().resetState();
		}
		ActivityBrowser.getInstance()
				.registerForContextMenu(this.zoomWebView);
		loadUrl = NavCommand.normalizeUrl(loadUrl);
		this.zoomWebView.setFormStoreMethod(!TabController.isFlagSet());
		
		if (this.useJucWindow && BrowserController.getInstance() != null) {
			BrowserController.getInstance().postMessage(MessageIds.ZOOM_URL_LOADING, (Object) loadUrl);
		}
		
		this.currentView = this.zoomWebView;
		HeartbeatController.getInstance().pause();
		
		// Leaving the start page for a new, not fresh load clears old zoom content and shows a
		// placeholder title while loading.
		if (!this.skipClearView && this.isStartPageCurrent()) {
			this.postTitle(
					ThemeManager.getInstance().getString(296));
			this.zoomWebView.clearView();
		}
		this.skipClearView = false;
		this.zoomWebView.loadUrlWithUserAgent(loadUrl);
		this.showView(this.zoomWebView, true, false);
		ActivityBrowser.pendingCount = 3;
	}
	
	/**
	 * webkitForce drops to 0 for every type except 2. Type 0 needs startPageView to exist, since
	 * it is used without a null check, while a null JUC or zoom view is ignored by showView. Other
	 * type values only reset webkitForce.
	 */
	public final void switchTo(int type) {
		boolean isAttached = getParent() != null;
		this.webkitForce = 0;
		if (type == 0) {
			if (isAttached) {
				this.startPageView.setWebableListener(this);
			}
			// The start page is detached from any old parent before showing, but only when this
			// window is attached itself.
			if (this.startPageView.getParent() != null && isAttached) {
				ViewUtils.removeFromParent(this.startPageView);
			}
			this.startPageView.setIsConnecting(false);
			this.showView(this.startPageView, isAttached, true);
		} else if (type == 1) {
			this.showView(this.jucWebView, isAttached, true);
		} else if (type == 2) {
			this.webkitForce = 1;
			this.showView(this.zoomWebView, isAttached, true);
		}
	}

	/**
	 * Does nothing when the view is null or already active. Reattachment is posted to the UI
	 * thread, and the title is either the new current title or the fixed default.
	 */
	private void showView(WebWindowApi view, boolean reattach, boolean keepTitle) {
		if (this.activeView != view && view != null) {
			this.activeView = view;
			if (reattach) {
				postOnUiThread(new ReattachViewTask(this, keepTitle));
			}
			if (keepTitle) {
				postTitle(getCurrentTitle());
			} else {
				postTitle("UC Browser");
			}
		}
	}
	
	/**
	 * Combines the window's own history with the zoom view's internal WebView history when the
	 * zoom view is active.
	 */
	public final boolean canGoBackAny() {
		boolean canGoBack = navigationHistory.hasPrevItem() || navigationHistory.hasPrevGroup();
		if (this.isZoomCurrent()) {
			canGoBack |= zoomWebView.canGoBack();
		}
		return canGoBack;
	}
	
	public final boolean canGoForwardAny() {
		boolean canGoForward = navigationHistory.hasNextItem() || navigationHistory.hasNextGroup();
		// With no recorded forward step, an active JUC view that reports a secure connection still
		// makes forward available.
		if (!canGoForward && this.isJucAlive() && BrowserController.getInstance() != null) {
			BrowserController.getInstance();
			BrowserController.isDisabled();
			canGoForward = true;
		}
		if (this.isZoomCurrent()) {
			canGoForward |= zoomWebView.canGoForward();
		}
		return canGoForward;
	}
	
	public final boolean noForwardHistory() {
		boolean noForward = !navigationHistory.hasNextItem() && !navigationHistory.hasNextGroup();
		return noForward;
	}
	
	/**
	 * The answer is JUC's isSecureConnection when JUC is active, and false otherwise.
	 */
	public final boolean isJucAlive() {
		boolean alive = this.activeView != null 
				&& this.activeView == this.jucWebView ? this.jucWebView.isSecureConnection() : false;
		return alive;
	}
	
	/**
	 * True only when a third-window sign is set and there is nowhere to go back.
	 */
	public final boolean isSignedNoHistory() {
		boolean signedNoHistory = !this.canGoBackAny() && this.hasThirdWinSign();
		return signedNoHistory;
	}

	/**
	 * Works out to true exactly when there is no previous item in the current group or no active
	 * view. A previous group alone still counts as empty.
	 */
	public final boolean isHistoryEmpty() {
		boolean empty = !(navigationHistory.hasPrevItem() || navigationHistory.hasPrevGroup()) 
				|| activeView == null || (!navigationHistory.hasPrevItem() && navigationHistory.hasPrevGroup());
		return empty;
	}
	
	/**
	 * Inside a group, the active view steps back and the callback is told. Crossing into a
	 * previous group switches views, and steps the view back only when its page count differs from
	 * the recorded item id, which keeps the engine's history aligned.
	 */
	public final void goBackInHistory() {
		this.beforeNavigate();
		if (navigationHistory.hasPrevItem() || navigationHistory.hasPrevGroup()) {
			if (activeView != null) {
				this.setSearchPage(false);
				if (navigationHistory.hasPrevItem()) {
					this.navigationHistory.prevItem();
					this.activeView.goBack();
					this.callBack.onNavigated(this);
				} else if (navigationHistory.hasPrevGroup()) {
					this.navigationHistory.prevGroup();
					int type = this.navigationHistory.getGroupType();
					this.switchTo(type);
					if (this.activeView.getPageCount() != this.navigationHistory.getItemId()) {
						this.activeView.goBack();
					}
					if (type == 0) {
						BrowserController.getInstance()
								.postMessageNoArgs(MessageIds.START_PAGE_RESTORED);
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors goBackInHistory. If there is no forward history but the JUC view is alive, it stays
	 * active and a pending forward-button sample is recorded once.
	 */
	public final void goForwardInHistory() {
		this.beforeNavigate();
		
		if (activeView != null) {
			this.setSearchPage(false);
			if (navigationHistory.hasNextItem() || navigationHistory.hasNextGroup()) {
				if (navigationHistory.hasNextItem()) {
					this.navigationHistory.nextItem();
					this.activeView.goForward();
					this.callBack.onNavigated(this);
				} else if (navigationHistory.hasNextGroup()) {
					this.navigationHistory.nextGroup();
					int type = this.navigationHistory.getGroupType();
					this.switchTo(type);
					if (this.activeView.getPageCount() != navigationHistory.getItemId()) {
						this.activeView.goForward();
					}
					if (type == 0) {
						BrowserController.getInstance()
								.postMessageNoArgs(MessageIds.START_PAGE_RESTORED);
					}
				}
			} else if (this.isJucAlive()) {
				jucWebView.isIncognito();
				if (this.forwardButtonFlag) {
					StatCollector.recordSample("yd02");
					this.forwardButtonFlag = false;
				}
				activeView = jucWebView;
			}
		}
	}
	

	/**
	 * Clears history and drops all views and shared clients. A failure while releasing JUC is
	 * swallowed so the zoom view is still destroyed.
	 */
	public final void destroyViews() {
		this.beforeNavigate();
		this.navigationHistory.clearAll();
		this.chromeClient = null;
		this.webViewClient = null;
		this.sessionCallback = null;
		if (this.jucWebView != null) {
			this.jucWebView.detachWebCore();
		}
		if (this.startPageView != null) {
			this.startPageView = null;
		}
		if (this.jucWebView != null) {
			this.jucWebView.detachWebCore();
			try {
				this.jucWebView.release();
			} catch (Exception e) {} 
			this.jucWebView = null;
		}
		if (this.zoomWebView != null) {
			this.zoomWebView.destroy();
			this.zoomWebView = null;
		}
	}

	/**
	 * Key codes 19 to 23 are the D-pad up, down, left, right and center keys. On the JUC view, key
	 * down scrolls and key up refreshes the core; every other case returns false.
	 */
	public final boolean handleDpadKey(int keyCode, KeyEvent event) {
		if (this.jucWebView != null && this.activeView == this.jucWebView) {
			if ((23 == keyCode || 19 == keyCode || 20 == keyCode
					|| 21 == keyCode || 22 == keyCode)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return this.jucWebView.scrollWeb(keyCode);
				}
				if (KeyEvent.ACTION_UP == event.getAction()) {
					return this.jucWebView.refreshWebCore();
				}
			}
		}
		return false;
	}

	/**
	 * Resumes the zoom view's timers when the pause state and the background
	 * flag agree. Returns true in that case.
	 */
	public final boolean resumeWebViews() {
		boolean resumed = false;
		if (BrowserController.getInstance() != null) {
			boolean paused = BrowserController.getInstance().isPaused();
			if (!paused && !this.backgroundFlag || paused
					&& this.backgroundFlag) {
				if (activeView != null && activeView == zoomWebView) {
					zoomWebView.resumeTimers();
				}
				resumed = true;
			}
		}
		return resumed;
	}

	/**
	 * Pauses the zoom view's timers while paused and not in background mode.
	 * Returns true in that case.
	 */
	public final boolean pauseWebViews() {
		boolean paused = false;
		if (BrowserController.getInstance() != null
				&& BrowserController.getInstance().isPaused()
				&& !backgroundFlag) {
			if (activeView != null && activeView == zoomWebView) {
				zoomWebView.pauseTimers();
			}
			paused = true;
		}
		return paused;
	}

	/**
	 * Both methods act only while the zoom view is active.
	 */
	public final void resumeZoom() {
		if (activeView != null && activeView == zoomWebView) {
			zoomWebView.resumeWebView();
		}
	}

	public final void pauseZoom() {
		if (activeView != null && activeView == zoomWebView) {
			zoomWebView.pauseWebView();
		}
	}

	/**
	 * Runs before every history move, new navigation, reload and teardown. The load is stopped
	 * first so the progress reset and title post are not overwritten by the stopped load.
	 */
	public final void beforeNavigate() {
		this.stopCurrentLoading();
		this.resetProgress();
		this.setLoading(false);
		if (this.callBack != null) {
			this.callBack.onTitleChanged(this, this.getCurrentTitle());
		}
		BrowserController.getInstance()
				.postMessageNoArgs(MessageIds.PROGRESS_RESET);
	}

	/**
	 * Stop the current page load.
	 */
	public final void stopCurrentLoading() {
		this.setLoading(false);
		if (this.currentView != null) {
			this.currentView.stopLoading();
			if (this.isZoomCurrent()) {
				this.onPageFinished(this.zoomWebView, this.zoomWebView.getUrl(), Boolean.valueOf(true));
			}
		} else if (this.activeView != null) {
			this.activeView.stopLoading();
			if (this.isZoomCurrent()) {
				this.onPageFinished(this.zoomWebView, this.zoomWebView.getUrl(), Boolean.valueOf(true));
			}
		}
	}

	/**
	 * The start page is not reloaded. On JUC only the loading flag is raised, and only if its page
	 * is still loading. The zoom view restarts progress and reloads, and any exception ends the
	 * call quietly.
	 */
	public final void reloadPage() {
		try {
			this.beforeNavigate();
			if (this.activeView != this.startPageView) {
				if (this.activeView == this.jucWebView) {
					if (this.jucWebView.isPageLoading()) {
						this.setLoading(true);
					}
				} else {
					this.setLoading(true);
					this.resetLoadState();
					this.zoomWebView.reload();
				}
			}
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Reattaches the JUC core when a JUC view exists.
	 */
	public final void pauseJuc() {
		if (jucWebView != null) {
			jucWebView.attachWebCore();
		}
	}
	
	/**
	 * The third-window sign is cleared only when back history exists. History keeps only the
	 * current group, the zoom view loses its cache, disk files included, and its history, and
	 * whichever web view is not active is freed.
	 */
	public final void clearAllCaches() {
		if (true == this.hasThirdWinSign() && !this.isSignedNoHistory()) {
			this.setSignUCThirdWin((byte) -1);
		}
		this.navigationHistory.keepOnlyCurrentGroup();
		if (this.zoomWebView != null) {
			this.zoomWebView.clearCache(true);
			this.zoomWebView.clearHistory();
		}
		if (this.jucWebView != null) {
			TabController.getInstance().redrawAll();
		}
		// With the start page active neither check matches, so both web views are kept.
		if (this.activeView == this.jucWebView && this.zoomWebView != null) {
			this.zoomWebView.destroy();
			this.zoomWebView = null;
		}
		if (this.activeView == this.zoomWebView && this.jucWebView != null) {
			this.jucWebView.release();
			this.jucWebView = null;
		}
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance()
					.postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
		}
	}

	public final void zoomInCurrent() {
		if (this.zoomWebView == this.activeView) {
			this.zoomWebView.zoomIn();
		}
	}
	
	public final void zoomOutCurrent() {
		if (this.zoomWebView == this.activeView) {
			this.zoomWebView.zoomOut();
		}
	}
	
	/**
	 * Wires the clients, download listener and context menu only when creating the view. An
	 * existing view is reused as is, apart from resetting lastPosition.
	 */
	public final void ensureZoomView() {
		if (this.zoomWebView == null) {
			this.zoomWebView = new WebViewZoom(this.getContext());
			this.zoomWebView.setWebViewClient(this.webViewClient);
			this.zoomWebView.setWebChromeClient(this.chromeClient);
			this.zoomWebView.setDownloadListener(BrowserController.getInstance());
			this.zoomWebView.setWebableListener(this);
			ActivityBrowser.getInstance()
					.registerForContextMenu(this.zoomWebView);
			this.zoomWebView.setPictureListener(new WebPictureListener(this));
		}
		this.lastPosition = -1;
	}
	
	public final void disableJucWindow() {
		this.useJucWindow = false;
	}
	
	public final void enableJucWindow() {
		this.useJucWindow = true;
		this.setCurrentJUCWindow();
	}

	/**
	 * The usual flow is IDLE to LOADING1 (resetLoadState, startLoadingProgress), then SCROLLING
	 * (startScrollProgress), then FINISHED (onPageLoaded, finishLoadingProgress). LOADING2 is
	 * package-visible and is not set in this class.
	 */
	private static final int PROGRESS_IDLE = -1;
	private static final int PROGRESS_LOADING1 = 101;
	static final int PROGRESS_LOADING2 = 102;
	private static final int PROGRESS_SCROLLING = 103;
	private static final int PROGRESS_FINISHED = 104;
	private int progressState = PROGRESS_IDLE;
	/**
	 * Set back to -1 by resetProgress.
	 */
	int lastStatus = -1;
	/** Set once a URL with an anchor was loaded a second time, so it is not loaded again. */
	static boolean anchorReloaded;
	/**
	 * Ranges from 0 to 100; updateProgress caps the loading phases at 79 and scrolling at 99, so
	 * 100 means finished.
	 */
	private float progressValue = 0.0F;
	private float progressStep = 0.0F;
	
	/*package*/ final void setProgressState(int value) {
		if (value != progressState) {
			new StringBuilder().append(value);
			this.progressState = value;
		}
	}

	public final float getProgressValue() {
		return this.progressValue;
	}
	
	/**
	 * Each call advances the bar one tick for the current state; IDLE leaves it unchanged.
	 * LOADING1 from 0: the step becomes 0.01 and the value 0.01, raised to the floor of 1; next
	 * tick the step is 0.02 and the value 1.02. Past 59 the step is pinned to 0.05, so each tick
	 * adds 0.06.
	 */
	public final void updateProgress() {
		switch (this.progressState) {
			case PROGRESS_LOADING1:
				progressStep = Math.min(1.0F, this.progressStep + 0.01F);
				progressValue = Math.min(79.0F, this.progressValue + this.progressStep);
				if (progressValue >= 59.0F) {
					progressStep = 0.05F;
				}
				progressValue = Math.max(1.0F, this.progressValue);
				break;
			// Eases toward 10 by a fifth of the gap, then adds 0.1. Example: from 0 the value goes
			// to 2, then 2.1.
			case PROGRESS_LOADING2:
				progressValue = Math.max(0.0F, this.progressValue);
				if (this.progressValue < 10.0F) {
					this.progressValue += (10.0F - this.progressValue) * 0.2F;
				}
				this.progressValue = Math.min(79.0F, this.progressValue + 0.1F);
				break;
			case PROGRESS_SCROLLING:
				// The step is at least 0.2 and grows by 0.01 per tick, so scrolling fills toward
				// 99 faster than the loading phases.
				this.progressStep = Math.max(0.2F, this.progressStep + 0.01F);
				this.progressValue = Math.min(99.0F, this.progressValue + this.progressStep);
				break;
			case PROGRESS_FINISHED:
				this.progressValue = 100.0F;
				break;
		}
	}

	/**
	 * Ignored unless the JUC view is active.
	 */
	public final void applyToJuc(Object value) {
		if (this.jucWebView != null && this.activeView == this.jucWebView) {
			this.jucWebView.setCoreObject(value);
		}
	}

	/**
	 * Returns -1 when the JUC view is not active.
	 */
	public final byte getJucState() {
		if (this.jucWebView != null && this.activeView == this.jucWebView) {
			return jucWebView.getNavType();
		}
		return -1;
	}

	public final boolean hasThirdWinSign() {
		return this.thirdWinSign != -1;
	}

	public final byte getThirdWinSign() {
		return this.thirdWinSign;
	}

	public void setSignUCThirdWin(byte value) {
		this.thirdWinSign = value;
	}

	public final boolean isHistoryAvailable() {
		boolean avail = navigationHistory != null ? navigationHistory.isItemFlagged() : false;
		return avail;
	}

	public void setSignWebkitForce(byte value) {
		this.webkitForce = value;
	}

	public void setForwardButtonOperation(boolean value) {
		this.forwardButtonFlag = value;
	}
	
	/**
	 * Storing an action also marks the window with third-window sign 3.
	 */
	public void setCallBackAction(String value) {
		this.callBackAction = value;
		this.setSignUCThirdWin((byte) 3);
	}
	
	public final String getCallBackAction() {
		return this.callBackAction;
	}
	
	public final boolean isTypeOne() {
		return this.windowType == 1;
	}

	private boolean cancelBackOrForward = false;
	
	/**
	 * Clears the shared download guard, so a new download is accepted in any window.
	 * backgroundFlag is cleared before pauseWebViews runs, so that call can pause and let the wake
	 * lock go.
	 */
	void onPageFinished(WebView view, String url, Boolean isZoom) {
		BrowserController controller = BrowserController.getInstance();
		WindowUCWeb.downloadInProgress = false;
		
		if (this.backgroundFlag) {
			this.backgroundFlag = false;
			if (this.pauseWebViews() && controller != null) {
				controller.releaseWakeLock();
			}
		}
		
		postStateChanged(this, 0);
		
		// CookieSyncManager throws if it was never created; that failure is ignored so the rest
		// still runs.
		try {
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {}
		
		// Only calls with isZoom false whose URL supports playback get the video play script
		// loaded into the page.
		if (!(isZoom.booleanValue())) {
			if (com.uc.browser.mediaplayer.VideoInfoManager.getInstance().isPlaybackSupported(url)) {
				String playScript = VideoPlayScriptLoader.getInstance().getVideoPlayScript();
				view.loadUrl(playScript);
			}
		}
	}
	
	/**
	 * Post a title update to the UI thread.
	 */
	public final void postTitle(String title) {
		// Titles are applied on the handler thread in posting order, so the last posted title
		// wins.
		postOnUiThread(new TitleChangedRunnable(this, title));
	}
	
	private void postStateChanged(WindowUCWeb viewRef, int progress) {
		// The same window is passed both as owner and as the reported view.
		postOnUiThread(new ProgressChangedRunnable(this, viewRef, progress));
	}

	public final void startScrollProgress() {
		this.setProgressState(PROGRESS_SCROLLING);
	}

	/**
	 * The pending progress message is cancelled before the new load starts, so a stale one cannot
	 * fire during it.
	 */
	private void resetLoadState() {
		BrowserController.getInstance()
				.cancelMessage(MessageIds.PROGRESS_PENDING);
		this.setLoading(true);
		this.setProgressState(PROGRESS_LOADING1);
		BrowserController.getInstance()
				.postMessageNoArgs(MessageIds.PROGRESS_START);
	}
	
	/*package*/ final void resetProgress() {
		this.progressState = PROGRESS_IDLE;
		this.progressValue = 0.0F;
		this.lastStatus = -1;
		this.progressStep = 0.0F;
	}

	/**
	 * A null view is ignored. Otherwise progress is finished and loading cleared, then the title,
	 * visit, progress and statistics messages follow.
	 */
	public final void onPageLoaded(WebWindowApi view) {
		if (view != null) {
			this.setProgressState(PROGRESS_FINISHED);
			view.postInvalidate();
			this.setLoading(false);
			boolean titleUpdated = isJucCurrent() && StringUtil.hasText(activeView.getTitle());
			boolean zoomUpdated = isZoomCurrent() && this.reloadPending;
			// The title is re-posted unless the JUC view already has one or the zoom view's title
			// came (reloadPending, set by onReceivedTitle). The start page never re-posts it.
			if (!(titleUpdated || zoomUpdated) && !isStartPageCurrent()) {
				this.postTitle(this.getCurrentTitle());
			}
			this.reloadPending = false;
			// A finished page counts as a visit for the home page's most-visited folder; the engine's
			// error page of a failed load does not.
			if (!(view == this.jucWebView && this.jucWebView.isLoadFailed()))
				BrowserController.getInstance().postMessage(MessageIds.ADD_URL, (Object) new String[]{view.getUrl(),
						view.getTitle(), String.valueOf(BrowserController.getInstance().getWindowList().indexOfWindow(this))});
			// A finished facebook.com page may offer its launcher shortcut (FacebookShortcutHandler).
			BrowserController.getInstance().postMessage(MessageIds.MSG_FACEBOOK_CHECK, (Object) view.getUrl());
			// Reports the view's own final progress to the UI thread.
			this.postStateChanged(this, view.getProgress());
			StatCollector.recordNetworkType();
			
			if (!ActivityBrowser.isNightModeOn()) {
				StatCollector.recordStat(1, StatCollector.normalModeKey);
			} else {
				StatCollector.recordStat(1, StatCollector.nightModeKey);
			}
			
			// Only landscape loads get an extra count.
			if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
				StatCollector.recordStat(1, StatCollector.landscapeKey);
			}
			
			StatCollector.recordStat(1, StatCollector.pageLoadedKey);
			
			if (Settings3.getInstance().isFullscreenEnabled()) {
				StatCollector.recordStat(1, StatCollector.fullscreenOnKey);
			} else {
				StatCollector.recordStat(1, StatCollector.fullscreenOffKey);
			}
			
			// The guide is shown at most once, since the preference is marked before posting, and
			// only for a URL the whitelist calls video safe.
			if (!com.uc.platform.PlatformPrefs.getNightIncognitoGuide()
					&& WhiteListManager.getInstance().isVideoSafe(view.getUrl())) {
				com.uc.platform.PlatformPrefs.markNightIncognitoGuideShown();
				com.uc.userguide.GuideData guide = new com.uc.userguide.GuideData();
				guide.iconRes = 10240;
				guide.tipsTextRes = 751;
				guide.button = new com.uc.userguide.ButtonInfo();
				guide.button.actionId = 2;
				guide.button.type = 2;
				BrowserController.getInstance()
						.postMessageWithArgs(MessageIds.SHOW_USER_GUIDE, 0, 0, guide);
				StatCollector.recordSample("n03");
			}
		}
	}
	
	/**
	 * Ignored unless a load is running or forceSync is true; the tab switch runs on the UI thread.
	 */
	public final void notifyViewReady(WebWindowApi sender, boolean forceSync) {
		if (this.isLoading || forceSync) {
			BrowserController.getInstance()
					.postMessageNoArgs(MessageIds.VIEW_READY);
			postOnUiThread(new TabSwitchRunnable(this, sender));
		}
	}

	/**
	 * Returns the active view's top offset, or 0 with no active view.
	 */
	public final int getCurrentScrollX() {
		return this.activeView != null ? this.activeView.getTopOffset() : 0;
	}

	/**
	 * Moves by the difference, so the view ends at params2; a top offset of 40 with params2 at 100
	 * moves it by 60. params1 is not read here.
	 */
	public void setWebViewPosition(int params1, int params2) {
		if (this.activeView == this.jucWebView) {
			this.jucWebView.offsetTopWithAnimation(params2 - this.jucWebView.getTopOffset(), -1L);
		} else if (this.activeView == this.zoomWebView) {
			this.zoomWebView.slideContent(params2 - this.zoomWebView.getTopOffset(), -1L);
		}
	}

	public final void scrollWebViewTo(int scroll, long moveDuration) {
		if (this.activeView != null) {
			if (this.activeView == this.jucWebView) {
				this.jucWebView.offsetTopWithAnimation(scroll, moveDuration);
			} else if (this.activeView == this.zoomWebView) {
				this.zoomWebView.slideContent(scroll, moveDuration);
			}
		}
	}

	/**
	 * On JUC the value goes to setZoomLevel; on the zoom view it scrolls vertically by that many
	 * pixels.
	 */
	public final void scrollWebViewBy(int params) {
		if (this.activeView != null) {
			if (this.activeView == this.jucWebView) {
				this.jucWebView.setZoomLevel(params);
			} else if (this.activeView == this.zoomWebView) {
				this.zoomWebView.scrollBy(0, params);
			}
		}
	}
	
	public final int getWebViewScrollY() {
		int scroll = 0;
		if (this.activeView != null) {
			if (this.activeView == this.jucWebView) {
				scroll = this.jucWebView.getWebTopOffset();
			} else if (this.activeView == this.zoomWebView) {
				scroll = this.zoomWebView.getScrollY();
			}
		}
		return scroll;
	}
	
	/**
	 * For the zoom view this is the scaled content height minus the view height: 2000 × 1.5 gives
	 * 3000, minus an 800-pixel view gives 2200. A short page gives a negative value.
	 */
	public final int getMaxScrollY() {
		int scroll = 0;
		if (this.activeView != null) {
			if (this.activeView == this.jucWebView) {
				scroll = this.jucWebView.getScrollHeight();
			} else if (this.activeView == this.zoomWebView) {
				scroll= (int) Math.floor(this.zoomWebView.getContentHeight() * this.zoomWebView.getScale()) 
						- this.zoomWebView.getHeight();
			}
		}
		return scroll;
	}

	/**
	 * Forwards the scroll position to the callback on the UI thread.
	 */
	@Override
	public final void notifyScrolled(int x, int y) {
		// Posted so the callback runs on the handler thread even when the engine reports scrolling
		// from another thread.
		postOnUiThread(new PageProgressRunnable(this, x, y));
		
	}
	
	@Override
	public final boolean onTouchCallback(MotionEvent param1) {
		// False when no callback is set, so the touch is not treated as handled.
		return this.callBack != null ? this.callBack.onTouch(this, param1) : false;
	}

	/**
	 * These pass-through methods, down to refreshCurrentView, use activeView without a null check,
	 * so a view must be active before they are called.
	 */
	public final void releaseCurrent() {
		this.activeView.flushWebState();
	}

	@Override
	public void postInvalidate() {
		// Also invalidates the active content view, which is posted separately from this
		// container.
		super.postInvalidate();
		if (this.activeView != null) {
			this.activeView.postInvalidate();
		}
	}

	public final String getViewUrl() {
		return this.activeView.getOriginalUrl();
	}

	public final boolean isNavigableAt(int index) {
		return this.activeView.scrollWeb(index);
	}
	
	public final boolean isViewReady() {
		return this.activeView.isWebReady();
	}

	public void setInputBoxValue(String value) {
		this.activeView.setInputBoxValue(value);
	}
	
	public final boolean isLoadingNow() {
		return this.isLoading;
	}
	
	public final String getViewTitle() {
		return this.activeView.getTitle();
	}

	public void setContextMenuPopuped(boolean popuped) {
		this.activeView.setContextMenuPopuped(popuped);
	}
	
	public static void initMenuHandler() {
		BrowserController controller = BrowserController.getInstance();
		controller.isSupported();
	}

	public final void refreshCurrentView() {
		this.activeView.refreshPage();
	}

	@Override
	public void setCancelBackOrForwardFlag(boolean value) {
		this.cancelBackOrForward = value;
	}
	
	/**
	 * True only in the three running states; IDLE and FINISHED both count as not progressing.
	 */
	public final boolean isProgressing() {
		return this.progressState == PROGRESS_LOADING1 
				|| this.progressState == PROGRESS_LOADING2
				||	this.progressState == PROGRESS_SCROLLING;
	}

	/** Invalidates the view for the first content updates. */
	public final void invalidateView(WebWindowApi view) {
		// With the counter starting at 0, only the first two calls with a view post an invalidate.
		if (view != null) {
			this.invalidateCount++;
			if (this.invalidateCount < 3 || (this.invalidateCount | 4) == 0) {
				view.postInvalidate();
			}
		}
	}

	public void setCurrentJUCWindow() {
		if (this.jucWebView != null) {
			this.jucWebView.setCurrentJUCWindow();
		}
	}

	/**
	 * The zoom view reports its settings agent and JUC gets an agent built for its URL. With the
	 * start page or no view active the result is an empty string.
	 */
	public final String getUserAgent() {
		if (this.isZoomCurrent()) {
			return zoomWebView.getSettings().getUserAgentString();
		}
		if (this.isJucCurrent()) {
			return DeviceInfo.buildAgent(jucWebView.getUrl(), DeviceInfo.getJucAgent());
		}
		return "";
	}

	public final boolean isSearchPageFlag() {
		return this.isSearchPage;
	}
	
	/**
	 * Cleared by history moves; set from outside this class.
	 */
	public void setSearchPage(boolean value) {
		this.isSearchPage = value;
	}

	public final String getSearchKeyword() {
		return this.searchKeyword;
	}
	
	public void setSearchKeyword(String value) {
		this.searchKeyword = value;
	}

}
