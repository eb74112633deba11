/*
 * Appends one full-width button row below the layout of the popup it wraps. show lets the wrapped
 * chain build first, then inflates, themes and adds the row, so a chain built in list order shows
 * its rows in that order. Clicks go to the listener with this row's Payload, and theme changes
 * recolour the divider and button.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

public final class SingleButtonPopup extends PopupDelegate
    implements ThemeListener {

    public SingleButtonPopup(Context context, ItemListener listener, Payload payload) {
        this.context = context;
        item = payload;
        this.listener = listener;
    }

    @Override
    public final void setNext(PopupView popupview) {
        super.setNext(popupview);
    }

    @Override
    public final void show() {
        // The wrapped chain runs first so its rows sit above this one.
        super.show();
        LinearLayout linearlayout = super.getLayout();
        ThemeManager.getInstance().addListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.uc_popup_button, null);
        divider = (ImageView)view.findViewById(R.id.uc_popup_divider);
        button = (Button)view.findViewById(R.id.uc_popup_view_button);
        button.setText(item.text);
        button.setOnClickListener(new SingleButtonClickListener(this));
        applyTheme();
        linearlayout.addView(view);
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        divider.setBackgroundColor(ThemeManager.getInstance().getColor(74));
        button.setTextColor(ThemeManager.getInstance().getColor(78));
        button.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
    }

    private Context context;
    /**
     * Package-visible for SingleButtonClickListener.
     */
    Payload item;
    ItemListener listener;
    private ImageView divider;
    private Button button;
}
