/*
 * Animates the popup's vertical offset one frame per post, placing it at prevOffset plus the
 * scroller's current y until the scroller finishes.
 */
package unnamed;

final class ScrollRunnable implements Runnable {

    @Override
    public final void run() {
        owner.scroller.computeScrollOffset();
        owner.popupWindow.update(0, owner.prevOffset + owner.scroller.getCurrY(), -1, -1, true);
        if(!owner.scroller.isFinished())
            owner.handler.post(this);
    }

    private PopupManager owner;

    ScrollRunnable(PopupManager popupmanager) {
        owner = popupmanager;
    }
}
