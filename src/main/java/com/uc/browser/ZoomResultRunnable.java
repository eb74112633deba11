/*
 * Posted by ZoomAnimationRunnable to carry its selection result. When run, it passes that flag to
 * the runner's ContextMenuHelper.updateContextMenu.
 */
package com.uc.browser;

final class ZoomResultRunnable
    implements Runnable
{

    ZoomResultRunnable(ZoomAnimationRunnable zoomanimationrunnable, boolean flag)
    {
        runner = zoomanimationrunnable;
        result = flag;
    }

    public final void run()
    {
        runner.helper.updateContextMenu(result);
    }

    private ZoomAnimationRunnable runner;
    private boolean result;
}
