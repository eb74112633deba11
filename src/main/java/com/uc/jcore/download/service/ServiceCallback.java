package com.uc.jcore.download.service;

import android.os.Message;

/**
 * What DownloadServiceController needs from its service: a way to reply to the client, and a way
 * to stop the service once no work is left.
 */
public interface ServiceCallback {
    void dispatchMessage(Message msg);
    void stopService();
}
