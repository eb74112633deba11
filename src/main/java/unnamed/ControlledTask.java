package unnamed;

public class ControlledTask extends Widget {
    private int flags = 0;

    @Override
    public final int getWidth() {
        return super.getWidth();
    }

    @Override
    public final int getHeight() {
        return super.getHeight();
    }

    public void activate() {
        flags |= 0x1e;
        dispatch();
    }
}
