/*
 * Watches for main-thread messages that run too long. PrinterEx calls start when a message begins,
 * which re-arms a delayed task on a background HandlerThread, and calls end when it reports the
 * message's end, which cancels that task. If the timeout elapses first, the background thread
 * collects every thread's stack and prepends free memory in MB. It then posts the text to the
 * PAANRListener through a Handler on the constructing thread. The mMsgFinished flag tells the
 * background task whether the message ended while the stacks were being gathered.
 */
package com.uc.pa.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.uc.pa.PAANRListener;

import java.util.Map;

// 主线程单个消息处理超时时，采集所有线程的堆栈并回调给 ANR 监听者
class ANRPA implements PAListener {

	private long mTimeOutTime;
	PAANRListener mANRLis;
	private Context mContext;
	private HandlerThread mAnrHandlerThread;
	private Handler mAnrHandler;
	/**
	 * new Handler() binds to the Looper of the thread that constructs ANRPA, so the listener
	 * callback runs there, and constructing ANRPA on a thread without a Looper throws.
	 */
	private Handler mHandler = new Handler();

	private boolean mMsgFinished = false;
	public ANRPA(Context context,long timeoutTime) {
		mContext = context;
		mTimeOutTime = timeoutTime;
		// Stack collection runs on this background thread, not on the thread whose message is
		// stalled.
		mAnrHandlerThread= new HandlerThread("ANR HANDLER THREAD", Process.THREAD_PRIORITY_BACKGROUND);
        mAnrHandlerThread.start();
        mAnrHandler = new Handler(mAnrHandlerThread.getLooper());
	}

	public void registerPAANRListener(PAANRListener lis){
		mANRLis = lis;
	}
	
	public void unregisterPAANRListener(){
		mANRLis = null;
	}
	
	@Override
	public void start(String startLog, long startRtime, long startCtime) {
		mMsgFinished = false;
		// Removing before posting keeps at most one pending check, so each message start restarts
		// the full timeout.
		mAnrHandler.removeCallbacks(mAnrRunnable);
		mAnrHandler.postDelayed(mAnrRunnable, mTimeOutTime);
	}

	@Override
	public void end(String startLog, long startRtime, long startCtime,
			long consumeRtime, long consumeCtime) {
		mMsgFinished = true;
		mAnrHandler.removeCallbacks(mAnrRunnable);
	}

	final void generateStackTraces(){
		StringBuffer sb = new StringBuffer();
		// Cleared when the main thread's top frame shows it idle, which discards the whole dump
		// even though other threads were already appended.
		boolean shouldDumpStacks = true;
		Map<Thread,StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
		for (Thread key:stackTraces.keySet()) {
			sb.append(key.getName() + " " + key.getPriority() + " " + key.getState() + "\n");
			int index = 0;
			
			for (StackTraceElement element : stackTraces.get(key)){
				String str = element.toString();
				// 主线程正空闲等待消息，说明并未卡住
				if( index++ == 0 && "main".equals(key.getName()) && "android.os.MessageQueue.nativePollOnce(Native Method)".equals(str)){
					shouldDumpStacks = false;
					break;
				}
				sb.append(str + "\n");
			}
			sb.append("\n");
		}
		
		// Checked again after the dump because the message may have finished while the stacks were
		// being collected.
		if(!mMsgFinished && shouldDumpStacks){
			// 先记录下当前可用内存。
			sb.insert(0, "FreeMem:" + getFreeMemory() + "\n");
			mHandler.post(new Runnable() {
				public void run() {
					// The field is read once into a local, so an unregister between the null check
					// and the call cannot cause a null call.
					PAANRListener lis = mANRLis;
					if (lis != null) {
						lis.anr(sb.toString());
					}
				}
			});
		}
	}
	
	private Runnable mAnrRunnable = new Runnable() {
		@Override
		public void run() {
			generateStackTraces();
		}
	};
	
	private long getFreeMemory() {
		if (mContext == null) {
			return 0;
		}
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// availMem is in bytes, and integer division yields whole MB, e.g. 1,610,612,736 /
		// 1,048,576 = 1536.
		return outInfo.availMem / (1024 * 1024);
	}

}
