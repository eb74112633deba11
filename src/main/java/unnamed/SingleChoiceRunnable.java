/*
 * Calls the dialog's itemListener for one recorded position on the main thread. The null check
 * happens when it runs, so an absent listener is skipped.
 */
package unnamed;

final class SingleChoiceRunnable implements Runnable {
    private SingleChoiceItemListener listener;
    private int position;

    SingleChoiceRunnable(SingleChoiceItemListener singleChoiceItemListener, int i) {
        this.listener = singleChoiceItemListener;
        this.position = i;
    }

    @Override
    public final void run() {
        if (this.listener.dialog.itemListener != null) {
            this.listener.dialog.itemListener.onClick(this.listener.dialog.dialog, this.position);
        }
    }
}
