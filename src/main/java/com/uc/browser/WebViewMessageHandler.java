/*
 * Handles queued update messages for a web view on the given looper. A message is acted on only
 * when its what matches the view's update id and touchState equals 4. The update body then goes to
 * the core, the pending update is finished and the stored message is cleared. Any other message is
 * dropped, not requeued.
 */
package com.uc.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WebViewMessageHandler extends Handler {
    private WebViewJUC webView;

    WebViewMessageHandler(WebViewJUC paramWebViewJUC, Looper paramLooper) {
        super(paramLooper);
        this.webView = paramWebViewJUC;
    }

    public final void handleMessage(Message paramMessage) {
        if (paramMessage.what == webView.getUpdateMessageId())
            if (4 == this.webView.touchState) {
                this.webView.webCore.handleUpdate(webView.getUpdateMessageBody());
                webView.finishPendingUpdate(this.webView);
                webView.clearUpdateMessage();
            }
    }
}
