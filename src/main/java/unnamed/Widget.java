package unnamed;

/**
 * Holds an optional ViewCallbacks; notifyPageView does nothing while none is set.
 */
public abstract class Widget extends Component {
    private ViewCallbacks pageView;

    public final void notifyPageView() {
        if (this.pageView != null) {
            this.pageView.canScrollUp();
        }
    }

    public final void setPageView(ViewCallbacks pageView) {
        this.pageView = pageView;
    }

    public final ViewCallbacks getHost() {
        return this.pageView;
    }
}
