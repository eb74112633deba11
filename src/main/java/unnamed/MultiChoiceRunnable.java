package unnamed;

/**
 * Reads the flag when it runs, not when posted. Without a checkedItems array a row reads unchecked.
 */
final class MultiChoiceRunnable implements Runnable {
    private MultiChoiceItemListener listener;
    private int position;

    MultiChoiceRunnable(MultiChoiceItemListener multiChoiceItemListener, int i) {
        this.listener = multiChoiceItemListener;
        this.position = i;
    }

    @Override
    public final void run() {
        this.listener.dialog.multiItemListener.onClick(this.listener.dialog.dialog, this.position, this.listener.dialog.checkedItems != null && this.listener.dialog.checkedItems[this.position]);
    }
}
