/*
 * Plain mutable holder for a name, offset, length, flags and width, height and depth, with no
 * behavior.
 */
package unnamed;

final class RecordInfo {

    public String name;
    public int offset;
    public int length;
    public int flags;
    public int width;
    public int height;
    public int depth;
}
