package unnamed;

/**
 * Actions a dialog reports through BaseListener.onAction.
 */
public final class DialogAction {
    /** The back key closed the dialog. */
    public static final byte BACK = 1;

    private DialogAction() {
    }
}
