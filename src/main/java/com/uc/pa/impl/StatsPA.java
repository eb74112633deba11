/*
 * Turns each reported message end into a PAInfo by parsing the Looper log line. The record is then
 * optionally logged, appended as one line to a dump file and handed to the PAMsgListener. start
 * does nothing, so only end carries data. enableDumpToFile opens a file once, and later calls
 * change the stored path but keep writing to the first stream.
 */
package com.uc.pa.impl;

import com.uc.pa.PAInfo;
import com.uc.pa.PAMsgListener;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class StatsPA implements PAListener {

	private boolean mEnableLog;
	private BufferedOutputStream mBos;
	private String mLogFilePath;
	private PAMsgListener mMsgLis;
	
	public void enableDumpToFile(String path){
		// A null or blank path is ignored and leaves any earlier setting unchanged.
		if(path == null ||path.trim().length() == 0){
			return ;
		}
		mLogFilePath = path;

		if (mBos != null){
			return;
		}

		FileOutputStream fo = null;
		try {
			// FileOutputStream(path) truncates an existing file; if opening fails, mBos stays null
			// and the partly opened stream is closed.
			fo = new FileOutputStream(path);
			mBos = new BufferedOutputStream(fo);
		} catch (Exception e) {
			if (fo != null){
				try {
					fo.close();
				} catch (Exception e2) {
				}
			}
		}
	}
	
	public void enableLog(boolean enable) {
		mEnableLog = enable;
	}
	
	public void registerPAMsgListener(PAMsgListener lis) {
		mMsgLis = lis;
	}

	public void unRegisterPAMsgListener(){
		mMsgLis = null;	
	}

	@Override
	public void start(String msg, long startRtime, long startCtime) {
	}

	@Override
	public void end(String msg, long startRtime, long startCtime,
			long consumeRtime, long consumeCtime) {
        PAInfo msgInfo = getPAInfo(msg, consumeRtime, consumeCtime);
        if (msgInfo != null){
			if (mEnableLog){
				Utils.log(msgInfo.toString());
			}

			if(mLogFilePath != null){
				try {
					mBos.write((msgInfo.toString() + "\n").getBytes());
					// Flushing after each line puts every record in the file without closing the
					// stream.
					mBos.flush();
				} catch (Exception e) {
				}
			}
            mMsgLis.msg(msgInfo);
        }
	}
	
    /**
     * Returns null for a null log or when any parse step throws, and end then skips all output for
     * that message.
     */
    private  static PAInfo getPAInfo(String log, long rtime, long ctime) {
        if (log == null){
           return null;
        }
        PAInfo msgInfo = new PAInfo();
        try {
        	msgInfo.setMsgID(getMsgID(log));
   		    msgInfo.setTarget(getTarget(log));
            msgInfo.setCallback(getCallBack(log));
        } catch (Exception e) {
        	return null;
        }
        msgInfo.setConsumeRealTime(rtime);
        msgInfo.setConsumeCPUTime(ctime);
        return msgInfo;
    }
    
    /**
     * Any line containing "null" gives an empty callback; otherwise the text after the last '}' is
     * returned, e.g. "a {1f} cb: 3" gives " cb: 3".
     */
    private  static String getCallBack(String log){
        String clazz = "";
    	if (log.contains("null")){
    		return clazz;
    	}
        if(log.contains("}")){
            int start = log.lastIndexOf("}");
            if(start != -1  && (start + 1) < log.length()){
                clazz = log.substring(start+1,log.length());
            }
        }
        return clazz;
    }
    
    /**
     * Text inside the first parentheses is preferred, else inside the first braces, e.g. "H
     * (com.x.Y) {1f}" gives "com.x.Y"; empty brackets give "".
     */
    private  static String getTarget(String log){
        String target = "";
    	if ( log.contains("(") && log.contains(")")){
    		int start = log.indexOf("(");
            int end = log.indexOf(")");
            if(start != -1  && end != -1 && start + 1 < log.length() && end > start + 1){
                target = log.substring(start +1 , end);
            }
    	} else {
    		if ( log.contains("{") && log.contains("}")) {
        		int start = log.indexOf("{");
                int end = log.indexOf("}");
                if(start != -1  && end != -1 && start + 1 < log.length() && end > start + 1){
                    target = log.substring(start +1 , end);
                }
        	}
    	}

        return target;
    }
    
    /**
     * Skips the ':' and the one character after it, e.g. "x cb: 5" gives "5"; start + 2 < length
     * requires at least one character to remain.
     */
    private  static String getMsgID(String log){
        String msgId = "";
        int start = log.indexOf(":");
        if(start != -1  && start + 2 < log.length()){
            msgId = log.substring(start +2 , log.length());
        }
        return msgId;
    }
}
