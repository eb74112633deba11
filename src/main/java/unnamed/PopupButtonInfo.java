/*
 * Holds one piece of button text, null until assigned.
 */
package unnamed;

public final class PopupButtonInfo {

    public PopupButtonInfo() {
        text = null;
    }

    public CharSequence text;
}
