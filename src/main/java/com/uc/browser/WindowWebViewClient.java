/*
 * Adapts WebView client events to the browser window. Page start and finish drive the window's
 * progress, load count, view-ready notice, statistics and pin messages. Link loads go through
 * BrowserController as "InLink:" commands. SSL errors follow the choice stored in lastPosition by
 * the dialog listeners, redirect and resubmit prompts send the WebView's own messages, and HTTP
 * auth reuses saved credentials.
 */
package com.uc.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.CustomDialog;
import unnamed.FacebookCookieWatcher;
import unnamed.StatCollector;
import unnamed.StringUtil;
import unnamed.ThemeManager;

final class WindowWebViewClient extends WebViewClient
{
  private WindowUCWeb webWindow;

  WindowWebViewClient(WindowUCWeb paramWindowUCWeb)
  {
    this.webWindow = paramWindowUCWeb;
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    // Windows flagged as background skip the progress display and the web view resume.
    if (!this.webWindow.backgroundFlag)
    {
      WindowUCWeb.startLoadingProgress(this.webWindow);
      this.webWindow.resumeWebViews();
    }
    this.webWindow.statsRecorder.record(0);
    if (this.webWindow.zoomWebView != null)
    {
      // While the count is 0 the starting URL is kept as lastUrl; each start then raises the
      // count, so later starts leave lastUrl alone.
      if (this.webWindow.zoomWebView.loadCount == 0)
        this.webWindow.lastUrl = paramString;
      WebViewZoom localZoomWebView = this.webWindow.zoomWebView;
      localZoomWebView.loadCount = (1 + localZoomWebView.loadCount);
    }
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    // PinHandler asks the pin service about the page and may offer it once the page is finished.
    unnamed.MessageBus.sendMessage(unnamed.MessageIds.PIN_CHECK_URL, paramString);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    // URLs with an anchor are loaded once more
    if ((!WindowUCWeb.anchorReloaded) && (paramString.contains("#")) && (com.google.android.gcm.AppUtils.isLocalPage(paramString)))
    {
      // Only local pages get the second load, and a static flag shared by all windows makes it
      // happen once. The first finish of a local "page#a" reloads it and sets the flag; the
      // reload's finish takes the else branch and clears the flag.
      this.webWindow.zoomWebView.loadUrl(paramString);
      WindowUCWeb.anchorReloaded = true;
    }
    else
    {
      WindowUCWeb.anchorReloaded = false;
      // A load marked pending skips the view-ready notice once; the flag is cleared either way, so
      // the next finish sends it.
      if (!this.webWindow.hasPendingLoad)
        this.webWindow.notifyViewReady((WebWindowApi)paramWebView, true);
      this.webWindow.hasPendingLoad = false;
      WindowUCWeb.recordTypedLoadStats(this.webWindow, paramString);
      this.webWindow.onPageFinished(paramWebView, paramString, false);
      WindowUCWeb.scheduleDeferredTask(this.webWindow);
      FacebookCookieWatcher.getInstance().notifyCookieChanged(paramString);
      unnamed.MessageBus.sendMessage(unnamed.MessageIds.PIN_PAGE_FINISHED);
      new StringBuilder("onPageFinished: ").append(paramString == null ? "" : paramString);
      StringUtil.debugLog();
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // True tells the WebView not to load the URL itself.
    boolean bool = true;
    // URLs starting with "about:blank" get the default handling. Any other URL, null included, is
    // prefixed with "InLink:" and handed to BrowserController as a NavCommand for this window.
    if ((paramString != null) && (paramString.startsWith("about:blank")))
    {
      bool = super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
    else
    {
      String str = "InLink:" + paramString;
      // With no controller the URL is dropped, yet true is still returned, so nothing loads.
      if (BrowserController.getInstance() != null)
        BrowserController.getInstance().loadInWindow(new NavCommand(str, 1), this.webWindow);
    }
    return bool;
  }

  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // -1 means no choice yet, so the user is asked. 0, set by cancel or dismiss, cancels; any
    // other value, such as 1 from proceed, proceeds.
    if (this.webWindow.lastPosition == -1)
      this.webWindow.showSslErrorDialog(paramSslErrorHandler);
    else if (this.webWindow.lastPosition == 0)
      paramSslErrorHandler.cancel();
    else
      paramSslErrorHandler.proceed();
    // Counted for every SSL error, whatever the choice, as received errors are below.
    StatCollector.addEvent("q115");
    if (paramWebView != null)
      WindowUCWeb.recordLoadStats(this.webWindow, paramWebView.getUrl());
  }

  @Override
  public final void onLoadResource(WebView paramWebView, String paramString)
  {
    super.onLoadResource(paramWebView, paramString);
  }

  @Override
  public final void onTooManyRedirects(WebView paramWebView, Message paramMessage1, Message paramMessage2)
  {
    CustomDialog localCustomDialog = new CustomDialog(this.webWindow.getContext());
    localCustomDialog.setTitle(ThemeManager.getInstance().getString(44));
    localCustomDialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
    localCustomDialog.setMessage(ThemeManager.getInstance().getString(41));
    // In WebViewClient's order the third argument is the continue message and the second is the
    // cancel message, so positive continues and negative cancels.
    localCustomDialog.setPositiveButton(ThemeManager.getInstance().getString(487), new ResendMessageClickListener(paramMessage2));
    localCustomDialog.setNegativeButton(ThemeManager.getInstance().getString(51), new ResendMessageClickListener(paramMessage1));
    localCustomDialog.show();
  }

  @Override
  public final void onFormResubmission(WebView paramWebView, Message paramMessage1, Message paramMessage2)
  {
    CustomDialog localCustomDialog = new CustomDialog(this.webWindow.getContext());
    localCustomDialog.setTitle(ThemeManager.getInstance().getString(42));
    localCustomDialog.setIcon(ThemeManager.getInstance().getDrawable(10091));
    localCustomDialog.setMessage(ThemeManager.getInstance().getString(43));
    // The third argument resends the form and the second declines, so positive resubmits and
    // negative does not.
    localCustomDialog.setPositiveButton(ThemeManager.getInstance().getString(487), new ResubmitMessageClickListener(paramMessage2));
    localCustomDialog.setNegativeButton(ThemeManager.getInstance().getString(51), new ResubmitMessageClickListener(paramMessage1));
    localCustomDialog.show();
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    StatCollector.addEvent("q115");
    WindowUCWeb.recordLoadStats(this.webWindow, paramString2);
  }

  @Override
  public final void doUpdateVisitedHistory(WebView paramWebView, String paramString, boolean paramBoolean)
  {
    // The icon database is opened on every history update, under the app's private "icons"
    // directory.
    WebIconDatabase.getInstance().open(this.webWindow.getContext().getDir("icons", 0).getPath());
    // The match ignores case, so "about:" and "ABOUT:" URLs both stay out of visited history.
    if (!paramString.regionMatches(true, 0, "about:", 0, 6))
      super.doUpdateVisitedHistory(paramWebView, paramString, paramBoolean);
  }

  @Override
  public final void onReceivedHttpAuthRequest(WebView paramWebView, HttpAuthHandler paramHttpAuthHandler, String paramString1, String paramString2)
  {
    String str1 = null;
    String str2 = null;
    // Saved credentials are used only when the handler allows it and the store returns exactly a
    // username and a password. Otherwise the default handling runs, which cancels the request.
    if (paramHttpAuthHandler.useHttpAuthUsernamePassword())
    {
      String[] arrayOfString = this.webWindow.zoomWebView.getHttpAuthUsernamePassword(paramString1, paramString2);
      if ((arrayOfString != null) && (arrayOfString.length == 2))
      {
        str1 = arrayOfString[0];
        str2 = arrayOfString[1];
      }
    }
    if ((str1 != null) && (str2 != null))
      paramHttpAuthHandler.proceed(str1, str2);
    else
      super.onReceivedHttpAuthRequest(paramWebView, paramHttpAuthHandler, paramString1, paramString2);
  }

  @Override
  public final boolean shouldOverrideKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
  {
    // The superclass result is ignored; the key is taken from the page only when the activity's
    // window reports it as a shortcut key.
    super.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
    ActivityBrowser localActivityBrowser = ActivityBrowser.getInstance();
    return localActivityBrowser.getWindow().isShortcutKey(paramKeyEvent.getKeyCode(), paramKeyEvent);
  }

  @Override
  public final void onUnhandledKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
  {
    super.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
  }
}
