package com.uc.pa;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the performance probe SDK's interface (outside code with no public package): the
 * probe of the main looper that com.uc.pa.impl.PAImpl implements.
 */
public interface PA {
    /** Starts watching the messages of the looper the probe was made on. */
    void start();

    void stop();

    void startCalFPS(String sessionName, View view);

    /** Frames per second drawn by the view since startCalFPS. */
    int endCalFPS(String sessionName);

    void startCalTime(String sessionName);

    /** Milliseconds since startCalTime, 0 for a section not started. */
    long endCalTime(String sessionName);

    void enableLog(boolean enable);

    void enableDumpToFile(String path);

    void registerPAMsgListener(PAMsgListener listener);

    void unRegisterPAMsgListener();

    void registerPAANRListener(Context context, PAANRListener listener);

    void registerPAANRListener(Context context, PAANRListener listener, long timeOutTime);

    void unregisterPAANRListener();
}
