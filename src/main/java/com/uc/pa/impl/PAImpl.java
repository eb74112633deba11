/*
 * Binds to the Looper of the constructing thread and installs one PrinterEx as its message logger
 * between start and stop. FPS and time sessions go to the static FPSCal and TimeCal helpers.
 * Message stats and stall detection are StatsPA and ANRPA objects, created on first registration
 * and added as PrinterEx listeners. The log flag is kept here so a StatsPA created later picks up
 * the current setting.
 */
package com.uc.pa.impl;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.uc.pa.PA;
import com.uc.pa.PAANRListener;
import com.uc.pa.PAMsgListener;

public final class PAImpl implements  PA{

    private  Looper mLooper;
    private  PrinterEx mPrinter;
   
	private StatsPA mStatsPA ;
	private ANRPA mANRPA;
	private boolean mEnableLog;
	
    public  PAImpl() {
		// Must be constructed on a thread that has a Looper, because start and stop dereference
		// mLooper.
		mLooper = Looper.myLooper();
		mPrinter = new PrinterEx();
	}
	
    @Override
	public final  void start(){
		// Once installed, the Looper prints a line before and after each message it dispatches,
		// and stop detaches it so no listener is called until start runs again.
		mLooper.setMessageLogging(mPrinter);
	}

    @Override
	public final  void stop(){
		mLooper.setMessageLogging(null);
	}
	
    @Override
	public final void startCalFPS(String sessionName,View view){
		FPSCal.startCalFPS(sessionName, view);
	}
	
    @Override
	public final int endCalFPS(String sessionName){
		return FPSCal.endCalFPS(sessionName);
	}
	
    @Override
	public final void startCalTime(String sessionName){
		TimeCal.startCalTime(sessionName);
	}
	
    @Override
	public final long endCalTime(String sessionName){
		return TimeCal.endCalTime(sessionName);
	}

    @Override
	public final void enableLog(boolean enable){
		mEnableLog = enable;
		FPSCal.enableLog(enable);
		TimeCal.enableLog(enable);
		if(mStatsPA != null){
			mStatsPA.enableLog(enable);
		}
	}
    
    @Override
	public final void enableDumpToFile(String path){
		// Has effect only after registerPAMsgListener has created StatsPA; earlier calls are
		// dropped.
		if (mStatsPA != null){
			mStatsPA.enableDumpToFile(path);
		}
	}
    
    @Override
	public final void registerPAMsgListener(PAMsgListener lis){
		if(mStatsPA == null){
			mStatsPA = new StatsPA();
		}
		mStatsPA.enableLog(mEnableLog);
		mStatsPA.registerPAMsgListener(lis);
		// Any existing entry is removed first, so registering again keeps a single entry.
		mPrinter.unregisterMsgStartedListener(mStatsPA);
		mPrinter.registerMsgStartedListener(mStatsPA);
	}
	
    @Override
	public final void unRegisterPAMsgListener(){
		if(mStatsPA != null){
			mStatsPA.unRegisterPAMsgListener();
			mPrinter.unregisterMsgStartedListener(mStatsPA);
		}
	}
	
    @Override
	public final void unregisterPAANRListener(){
		if(mANRPA != null){
			mANRPA.unregisterPAANRListener();
			mPrinter.unregisterMsgStartedListener(mANRPA);
		}
	}

    @Override
	public final void registerPAANRListener(Context context, PAANRListener lis) {
		// Default stall timeout of 2000 ms.
		registerPAANRListener(context, lis,2000);
	}

    @Override
	public final void registerPAANRListener(Context context, PAANRListener lis,long timeOutTime){
    	// The context and timeout are used only when ANRPA is first created; later calls keep the
    	// first timeout and only replace the listener.
    	if(mANRPA == null){
    		mANRPA= new ANRPA(context,timeOutTime);
    	}
    	mANRPA.registerPAANRListener(lis);
    	mPrinter.unregisterMsgStartedListener(mANRPA);
    	mPrinter.registerMsgStartedListener(mANRPA);
    }

}
