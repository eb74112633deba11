/*
 * Delayed step that drops any other pending copy of itself and shows the next queued popup.
 */
package unnamed;

final class ShowRunnable implements Runnable {

    @Override
    public final void run() {
        owner.handler.removeCallbacks(this);
        owner.showNext();
    }

    private PopupManager owner;

    ShowRunnable(PopupManager popupmanager) {
        owner = popupmanager;
    }
}
