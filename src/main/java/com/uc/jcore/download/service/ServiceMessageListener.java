package com.uc.jcore.download.service;

import android.os.Message;

/**
 * Receives the messages the download service sends to the client, on the client's main thread.
 */
public interface ServiceMessageListener {
    void onServiceMessage(Message msg);
}
