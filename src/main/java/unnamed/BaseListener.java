package unnamed;

/**
 * What a view hands on to its controller: key releases and dialog actions (DialogAction).
 */
public interface BaseListener {
    /** True when the key was used. */
    boolean handleKey(int keyCode);

    void onAction(byte action);
}
