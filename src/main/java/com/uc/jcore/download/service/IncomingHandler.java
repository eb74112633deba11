package com.uc.jcore.download.service;

import android.os.Handler;
import android.os.Message;

/**
 * The service side of the Messenger: remembers the client's reply messenger and hands every
 * message to the service's DownloadServiceController.
 */
final class IncomingHandler extends Handler {
    private final RemoteDownloadService service;

    IncomingHandler(RemoteDownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.replyTo != null) {
            service.clientMessenger = msg.replyTo;
        }
        if (service.downloadHandler != null) {
            service.downloadHandler.processMessage(msg);
        }
    }
}
