/*
 * Timer task that moves the web core by one fixed scroll step, requests a redraw and then calls
 * stopScrollTimer, so each run scrolls once.
 */
package com.uc.browser;

import java.util.TimerTask;

final class WebViewScrollTimerTask extends TimerTask
{

    WebViewScrollTimerTask(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    public final void run()
    {
        if(webView.webCore != null)
        {
            // scrollUp true gives scrollBy(25), and false gives -25. With no web core, nothing
            // runs, including stopScrollTimer.
            if(webView.scrollUp)
                webView.webCore.scrollBy(25);
            else
            if(!webView.scrollUp)
                webView.webCore.scrollBy(-25);
            // postInvalidate is used because a TimerTask runs on the timer's thread, not the UI
            // thread.
            webView.postInvalidate();
            webView.stopScrollTimer();
        }
    }

    private WebViewJUC webView;
}
