package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A dialog whose whole look comes from the subclass's createView: this class gives it no frame or
 * title of the platform's, fills in the title and icon, and binds the three buttons, which stay
 * hidden until a set...Button call gives them a text. A button's listener gets this dialog and
 * the button's DialogInterface id; it closes the dialog itself if it should close.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    /** This dialog, as the listeners receive it. */
    protected DialogInterface dialog;
    protected View titleLayout;
    protected TextView titleText;
    protected ImageView titleIcon;
    protected Button buttonPositive;
    protected Button buttonNegative;
    protected Button buttonNeutral;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.dialog = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createView();
        if (view != null) {
            setContentView(view);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        hide(buttonPositive);
        hide(buttonNegative);
        hide(buttonNeutral);
    }

    /** Builds the dialog's view and binds the title and button fields; null when it can't. */
    protected abstract View createView();

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setIcon(Drawable icon) {
        if (titleIcon != null) {
            titleIcon.setImageDrawable(icon);
        }
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bindButton(buttonPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    /** The text is the ThemeManager string with this id. */
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(ThemeManager.getInstance().getString(textId), listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bindButton(buttonNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(ThemeManager.getInstance().getString(textId), listener);
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bindButton(buttonNeutral, text, listener, DialogInterface.BUTTON_NEUTRAL);
    }

    public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(ThemeManager.getInstance().getString(textId), listener);
    }

    private void bindButton(Button button, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        if (button == null) {
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ButtonClickForwarder(this, listener, which));
    }

    /** Hands a button's click to its DialogInterface listener. */
    private static final class ButtonClickForwarder implements View.OnClickListener {
        private final DialogInterface dialog;
        private final DialogInterface.OnClickListener listener;
        private final int which;

        ButtonClickForwarder(DialogInterface dialog, DialogInterface.OnClickListener listener, int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public final void onClick(View view) {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }
}
