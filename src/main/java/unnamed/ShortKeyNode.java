/*
 * Singly linked node pairing a short code with text; next starts null and is set by whoever builds
 * the list.
 */
package unnamed;

public final class ShortKeyNode {

    public short code;
    public String text;
    public ShortKeyNode next = null;

    public ShortKeyNode(short code, String text) {
        this.code = code;
        this.text = text;
    }
}
