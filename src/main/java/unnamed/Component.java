/*
 * Abstract base that reports a fixed size of 320 wide by 430 high.
 */
package unnamed;

import java.util.Hashtable;

public abstract class Component {
    public Component() {
        new Hashtable<>();
    }

    public int width() {
        return 320;
    }

    public int height() {
        return 430;
    }
}
