/*
 * Runs the tick loop for one ProgressAnimator on the looper it was built with. Message 0 resets
 * the animator to zero at speed 10, reports 0 and schedules the first tick after 500 ms. Each
 * message 1 adds one point and asks nextDelay for the next wait. While progress is not 100, it
 * reports the value and schedules itself again.
 */
package com.uc.browser.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 继承于Handler类，控制进度
 * 
 */
final class ProgressHandler extends Handler {

	private ProgressAnimator owner = null;// ProgressAnimator类
	
	/**
	 * 创建一个与指定Looper关联的ProgressHandler
	 */
	ProgressHandler(ProgressAnimator animator, Looper looper) {
		super(looper);
		owner = animator;
	}
	
    /**
     * 处理由本线程或其他线程发送的所有的消息。基于当前消息中的what值改变进度
     */
	@Override
    public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // ProgressStart
	            owner.speed = 0.0F;
	    		owner.targetProgress = 0;
	    		owner.progress = 0;
	    		owner.resetSteps();
	    		owner.speed = 10.0F;
	    		if(owner.listener != null){
	    			owner.listener.onProgressUpdate(owner.progress);
	    		}
    			// Only message 1 keeps the chain going; ProgressAnimator.setState sends message 0
    			// to begin it.
    			owner.handler.sendEmptyMessageDelayed(1, 500);
                break;

            case 1:
            	// Progress is bumped before nextDelay so the phase rules see the new value.
            	owner.progress ++;
            	
            	// 根据状态机，计算下一次刷新的延迟
        		int delay = ProgressAnimator.nextDelay(owner);
        		
            	// 若progress未达到100,利用ui回调设置进度，并开启下一次进度改变的事件
        		if (owner.progress != 100) {
        			if(owner.listener != null){
        				owner.listener.onProgressUpdate(owner.progress);
        			}
        			owner.handler.sendEmptyMessageDelayed(1, delay);
        		} 
        		else {
        			if(owner.listener != null){
        			}
        		}
                break;
            default:
                super.handleMessage(msg);
                break;
          }
	}
	
}
