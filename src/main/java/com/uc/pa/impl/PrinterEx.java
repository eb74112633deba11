/*
 * Acts as a Looper message logger, where ">" lines mark the start of a dispatch and "<" lines mark
 * its end. On a start line it records elapsed realtime, thread CPU time and the log text, then
 * notifies every listener. On a matching end line it computes both durations and notifies
 * listeners only when the realtime duration exceeds mInterval. The fields hold the state of the
 * message in progress, so calls come from one looper thread.
 */
package com.uc.pa.impl;

import android.os.SystemClock;
import android.util.Printer;

import java.util.Iterator;
import java.util.Vector;

// 通过 Looper 的消息日志 Printer 拦截每条消息的开始与结束
class PrinterEx implements Printer {

    private static final String START_TAG = ">";
    private static final String FINISH_TAG = "<";

    /**
     * A "<" line with no preceding ">" line, as when the logger was installed in the middle of a
     * message, is ignored.
     */
    private boolean mHasStartLog = false;
    private String mStartLog = null;
    private long mStartRtime = -1;
    private long mStartCtime = -1;

    /**
     * The Vector allows duplicates and removes one equal entry per call, which is why callers
     * remove before adding.
     */
    private Vector mPAListeners = new Vector();

    /**
     * Defaults to 0, so any message taking at least 1 ms reaches end; with 16, a 20 ms message is
     * reported and a 16 ms one is not.
     */
    private long mInterval;

    public PrinterEx() {
	}

    public void registerMsgStartedListener(PAListener lis){
        mPAListeners.add(lis);
    }

    public void unregisterMsgStartedListener(PAListener lis){
        mPAListeners.remove(lis);
    }
    
    public void setInterval(long interval) {
      mInterval = interval;
    }
    
    @Override
    public void println(String log) {
        if (log.startsWith(START_TAG)){
        	 mStartRtime = SystemClock.elapsedRealtime();
    	     mStartCtime = SystemClock.currentThreadTimeMillis();
             mStartLog = log;
             mHasStartLog = true;
             for(Iterator it = mPAListeners.iterator();it.hasNext();){
                 PAListener lis = (PAListener) it.next();
                 lis.start(mStartLog, mStartRtime, mStartCtime);
             }
             return;
        } else if (mHasStartLog && log.startsWith(FINISH_TAG)){
        	mHasStartLog = false;
        	
        	long consumeRtime = SystemClock.elapsedRealtime() - mStartRtime;
        	if (consumeRtime > mInterval){
	        	// CPU time is read only for messages that pass the threshold.
	        	long consumeCtime = SystemClock.currentThreadTimeMillis() - mStartCtime;
	        	for(Iterator it = mPAListeners.iterator();it.hasNext();){
	                PAListener lis = (PAListener) it.next();
                    lis.end(mStartLog, mStartRtime, mStartCtime, consumeRtime, consumeCtime);   
	        	}
        	}
		}
    }
}
