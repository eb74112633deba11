/*
 * Base for popup wrappers: show and getLayout forward to the wrapped view, so setNext must run
 * before either is called.
 */
package unnamed;

import android.widget.LinearLayout;

public class PopupDelegate
    implements PopupView {

    public PopupDelegate() {
        next = null;
    }

    public void setNext(PopupView popupview) {
        next = popupview;
    }

    @Override
    public final LinearLayout getLayout() {
        return next.getLayout();
    }

    @Override
    public void show() {
        next.show();
    }

    private PopupView next;
}
