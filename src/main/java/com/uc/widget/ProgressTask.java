/*
 * Runnable that finishes the progress bar. Unless a completion animation is already running, it
 * builds a fresh one, stops the loop and start animators, and starts it.
 */
package com.uc.widget;

final class ProgressTask implements Runnable {
    
    ProgressTask(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }
    
    @Override
    public void run() {
        // Skipping while the completion animator is running keeps repeated posts from restarting
        // it.
        if (progressBar.completeAnimator == null || !progressBar.completeAnimator.isRunning()) {
            long currentTimeMillis = System.currentTimeMillis();
            // within a second of startTime the bar is shown as full
            if(currentTimeMillis - progressBar.startTime < 1000){
                progressBar.progress = 100;
                // startTime is moved to now, so a run soon after this one also falls within the
                // second.
                progressBar.startTime = System.currentTimeMillis();
            }
            
            
            progressBar.completeAnimator = progressBar.createCompleteAnimator();
            
            if (progressBar.loopAnimator != null && progressBar.loopAnimator.isRunning()) {
                progressBar.loopAnimator.cancel();
            }
            if (progressBar.startAnimator != null && progressBar.startAnimator.isRunning()) {
                progressBar.startAnimator.cancel();
            }
            // 启动结束动画
            progressBar.completeAnimator.start();
        }
    }

    private UCCustomProgressBar progressBar;
}
