/*
 * Widget subclass that reports its width and height through final getters, and on activation ORs
 * 0x1e into its private flags before calling notifyPageView.
 */
package unnamed;

public class ControlledTask extends Widget {
    private int flags = 0;

    public final int getScreenWidth() {
        return super.width();
    }

    public final int getScreenHeight() {
        return super.height();
    }

    public void activate() {
        flags |= 0x1e;
        notifyPageView();
    }
}
