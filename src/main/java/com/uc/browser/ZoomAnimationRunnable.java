/*
 * Tries to select the word at a point by calling two reflected methods held by WebViewZoom on the
 * target object, then posts the result to the view so the context menu can be rebuilt.
 */
package com.uc.browser;

final class ZoomAnimationRunnable
    implements Runnable
{

    ZoomAnimationRunnable(WebViewZoom webviewzoom, Object obj, int i, int j, int k, ContextMenuHelper contextmenuhelper)
    {
        zoomView = webviewzoom;
        target = obj;
        x = i;
        y = j;
        flags = k;
        helper = contextmenuhelper;
    }

    public final void run()
    {
    	try {
            // The text selection is cleared both before and after selectWordAt, each time with x
            // as the only argument.
            zoomView.clearTextSelectionMethod.invoke(target, new Object[] {
                Integer.valueOf(x)
            });
            // nochange is true when selectWordAt returns false. That value becomes the flag passed
            // to updateContextMenu.
            boolean nochange = !((Boolean)zoomView.selectWordAtMethod.invoke(target, new Object[] {
                Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(flags)
            })).booleanValue();
            zoomView.post(new ZoomResultRunnable(this, nochange));
            zoomView.clearTextSelectionMethod.invoke(target, new Object[] {
                Integer.valueOf(x)
            });
		} catch (Exception e) {
			// Any failure, such as a null or non-Boolean result or a reflection error, updates the
			// menu with true directly on this thread instead of through post.
			helper.updateContextMenu(true);
		}
    }

    private WebViewZoom zoomView;
    private Object target;
    private int x;
    private int y;
    private int flags;
    final ContextMenuHelper helper;
}
