/*
 * Plain mutable record of text, a type code and an optional data object.
 */
package unnamed;

public final class Payload {
    public String text;
    public int type;
    public Object data = null;
}
