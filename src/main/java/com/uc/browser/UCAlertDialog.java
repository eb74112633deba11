package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

/**
 * Themed alert dialog filled by AlertDialogBuilder: a panel (contentLayout) centred on a screen-wide
 * DialogLayout holds the title, divider, content and button bar. When the screen size changes the
 * content is capped so the whole panel fits, and at most dialog_content_max_height.
 */
public class UCAlertDialog extends Dialog {
    /** Icon left of the title. */
    static Drawable dialogBackground;
    /** Divider under the title. */
    static Drawable dialogTitleBackground;

    TextView titleView;
    View contentView;
    LinearLayout buttonBar;
    LinearLayout contentLayout;
    private final DialogLayout rootLayout;
    private final int contentMaxHeight;

    public UCAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeManager theme = ThemeManager.getInstance();
        dialogBackground = context.getResources().getDrawable(R.drawable.bbicon);
        dialogTitleBackground = new ColorDrawable(ThemeManager.getColor(74));
        contentMaxHeight = (int) context.getResources().getDimension(R.dimen.dialog_content_max_height);
        int margin = theme.getDimension(R.dimen.dialog_layout_margin);

        rootLayout = new DialogLayout(this, context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(margin, margin, margin, margin);
        contentLayout.setBackgroundDrawable(theme.getDrawable(10078));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, params);
        setContentView(rootLayout);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Run after DialogLayout changed size: gives the content its natural height, or less when the
     * panel would not fit the screen or the content would pass dialog_content_max_height.
     */
    void relayout() {
        if (contentView == null || contentView.getParent() != contentLayout) {
            return;
        }
        int others = contentLayout.getHeight() - contentView.getHeight();
        int available = rootLayout.getHeight() - others
                - ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin
                - ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).bottomMargin;
        available = Math.max(0, Math.min(available, contentMaxHeight));
        contentView.measure(View.MeasureSpec.makeMeasureSpec(contentView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = contentView.getMeasuredHeight() > available ? available : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            contentView.setLayoutParams(params);
        }
    }

    /** Plain image view for the title divider. */
    public static final class MyImageView extends ImageView {
        public MyImageView(Context context) {
            super(context);
        }
    }
}
