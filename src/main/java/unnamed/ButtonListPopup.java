/*
 * Adds a single row of up to three buttons below the layout of the popup it wraps. show first lets
 * the wrapped view build itself. It then inflates the row, binds list entries 0, 1 and 2 to the
 * left, neutral and right buttons, and themes them; entries past the third are ignored. Each click
 * reaches the shared listener through ButtonClickListener, and the row re-themes itself whenever
 * ThemeManager reports a change.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

public final class ButtonListPopup extends PopupDelegate
    implements ThemeListener {
    private Context context;
    /**
     * Raw list whose entries are cast to Payload; its size decides how many buttons are bound.
     */
    private ArrayList buttons;
    /**
     * Package-visible so ButtonClickListener can report clicks through it.
     */
    ItemListener listener;
    private ImageView dividerTop;
    private ImageView dividerFirst;
    private ImageView dividerSecond;
    private Button leftButton;
    /**
     * This and rightButton stay null unless the list has at least two or three entries; applyTheme
     * tests them before use.
     */
    private Button neutralButton;
    private Button rightButton;
    
    public ButtonListPopup(Context context, ItemListener listener, ArrayList buttons) {
        dividerTop = null;
        dividerFirst = null;
        dividerSecond = null;
        leftButton = null;
        neutralButton = null;
        rightButton = null;
        this.context = context;
        this.buttons = buttons;
        this.listener = listener;
    }

    @Override
    public final void setNext(PopupView popupview) {
        super.setNext(popupview);
    }

    @Override
    public final void show() {
        super.show();
        LinearLayout linearlayout = super.getLayout();
        View view = null;
        // The theme listener is registered and the row inflated only when there is at least one
        // button.
        if(buttons != null && buttons.size() > 0) {
            ThemeManager.getInstance().addListener(this);
            view = LayoutInflater.from(context).inflate(R.layout.uc_popup_buttonlist, null);
            dividerTop = (ImageView)view.findViewById(R.id.uc_popup_divider);
            dividerFirst = (ImageView)view.findViewById(R.id.uc_popup_btn_divider1);
            dividerSecond = (ImageView)view.findViewById(R.id.uc_popup_btn_divider2);
            Payload payload = (Payload)buttons.get(0);
            leftButton = (Button)view.findViewById(R.id.uc_popup_left_button);
            bindButton(leftButton, payload);
            int i = buttons.size();
            if(i >= 2) {
                Payload payload1 = (Payload)buttons.get(1);
                neutralButton = (Button)view.findViewById(R.id.uc_popup_neutral_button);
                bindButton(neutralButton, payload1);
            }
            if(i >= 3) {
                Payload payload2 = (Payload)buttons.get(2);
                rightButton = (Button)view.findViewById(R.id.uc_popup_right_button);
                bindButton(rightButton, payload2);
            }
            // Theming comes after binding because applyTheme reads the button fields set just
            // above.
            applyTheme();
        }
        // The row is appended after super.show has run, so it lands below everything the wrapped
        // views added.
        linearlayout.addView(view);
    }

    private void bindButton(Button button, Payload payload) {
        button.setText(payload.text);
        // Visibility 0 is View.VISIBLE, so each bound slot is shown.
        button.setVisibility(0);
        button.setOnClickListener(new ButtonClickListener(this, payload));
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        dividerTop.setBackgroundColor(ThemeManager.getInstance().getColor(74));
        dividerFirst.setBackgroundColor(ThemeManager.getInstance().getColor(74));
        dividerSecond.setBackgroundColor(ThemeManager.getInstance().getColor(74));
        leftButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        if(neutralButton != null)
            neutralButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        if(rightButton != null)
            rightButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        // The platform API level is compared, so for example "4.4" and "5.1" take this branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            leftButton.setTextColor(ThemeManager.getInstance().getColor(78));
            if(neutralButton != null)
                neutralButton.setTextColor(ThemeManager.getInstance().getColor(78));
            if(rightButton != null)
                rightButton.setTextColor(ThemeManager.getInstance().getColor(79));
            // With exactly two buttons the neutral one is the last, so it takes colour 79 instead:
            // two buttons on API 14 or later give left 78 and neutral 79.
            if(neutralButton != null && rightButton == null)
                neutralButton.setTextColor(ThemeManager.getInstance().getColor(79));
        } else
        {
            // Below API 14 the order flips: the first button gets 79 and the rest 78.
            leftButton.setTextColor(ThemeManager.getInstance().getColor(79));
            if(neutralButton != null)
                neutralButton.setTextColor(ThemeManager.getInstance().getColor(78));
            if(rightButton != null)
                rightButton.setTextColor(ThemeManager.getInstance().getColor(78));
        }
    }
}
