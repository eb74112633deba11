/*
 * Wraps a call to ActivityBrowser.exitProcess in a Runnable so it can be handed to code that runs
 * Runnables.
 */
package com.uc.browser;

final class BrowserRunnable implements Runnable {
	private ActivityBrowser browser;
	BrowserRunnable(ActivityBrowser browser){
		this.browser = browser;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		browser.exitProcess();
	}
}
