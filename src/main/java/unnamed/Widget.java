package unnamed;

/**
 * Holds an optional PageView; notifyPageView does nothing while none is set.
 */
public abstract class Widget extends Component {
    private PageView pageView;

    public final void notifyPageView() {
        if (this.pageView != null) {
            this.pageView.canScrollUp();
        }
    }

    public final void setPageView(PageView pageView) {
        this.pageView = pageView;
    }

    public final PageView getPageView() {
        return this.pageView;
    }
}
