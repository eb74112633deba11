/*
 * Lifecycle listener that sets the controller's skipYoutubeCheck flag to true on start and pause
 * and to false on resume and stop; pausing also dismisses the popup menu.
 */
package com.uc.browser;

final class VisibilityCallback implements HideShowListener
{
	private BrowserController browser;

	VisibilityCallback(BrowserController b)
	{
		browser = b;
	}
	
	@Override
	public final void onStart()
	{
		browser.skipYoutubeCheck = true;
	}
	
	@Override
	public final void onResume()
	{
		browser.skipYoutubeCheck = false;
	}
	
	@Override
	public final void onStop()
	{
		browser.skipYoutubeCheck = false;
	}
	
	@Override
	public final void onPause()
	{
		browser.skipYoutubeCheck = true;
		PopupMenuManager.getInstance().dismiss();
	}
}
