/*
 * Mutable record whose -1 indices and priority mark unset values, with enabled defaulting to true;
 * next allows instances to be chained into a singly linked list.
 */
package unnamed;

public final class ParseOptions {
    public int startIndex = -1;
    public int endIndex = -1;
    public String tag = null;
    public boolean closed = false;
    public ParseOptions next = null;
    public String label = null;
    public String value = null;
    public byte priority = -1;
    public byte level = -1;
    public Object payload = null;
    public boolean enabled = true;
}
