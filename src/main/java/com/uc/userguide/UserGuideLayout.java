/*
 * Popup content view for a user guide tip: an icon, a tips text, a left button, and either one OK
 * button or a pair of buttons. setUserGuideData stores the GuideData and calls onThemeChanged,
 * which reapplies every theme drawable, colour and string and wires the button listeners. As a
 * ThemeListener, the same method repaints the view when the theme switches. Clicks go to the
 * GuideCallback set by UserGuideManager, which closes the popup or runs the data's action.
 */
package com.uc.userguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class UserGuideLayout extends LinearLayout implements ThemeListener {
    private ImageView iconImage;
    private TextView tipsText;
    private TextView okButton;
    private TextView rightButton;
    private TextView leftButton;
    private RelativeLayout doubleBtnGroup;

    /**
     * Read by the three click listeners; while it is null, every button click does nothing.
     */
    GuideCallback callback;

    /**
     * Read by RightClickListener for the action id of the button.
     */
    GuideData guideData;

    public UserGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        iconImage = (ImageView) findViewById(R.id.guide_icon_image);
        tipsText = (TextView) findViewById(R.id.guide_tips_text);
        okButton = (TextView) findViewById(R.id.guide_ok_button);
        rightButton = (TextView) findViewById(R.id.guide_right_btn);
        leftButton = (TextView) findViewById(R.id.guide_left_btn);
        doubleBtnGroup = (RelativeLayout) findViewById(R.id.guide_double_btn_group);
        // The left button's listener only dismisses and does not depend on the data, so it is set
        // once here; the other buttons get theirs in onThemeChanged.
        leftButton.setOnClickListener(new LeftClickListener(this));
    }

    public void setOnGuideClickListener(final GuideCallback callback) {
        this.callback = callback;
    }

    public void setUserGuideData(final GuideData guideData) {
        // A null argument is ignored and the previous data stays in place.
        if (guideData != null) {
            this.guideData = guideData;
            this.onThemeChanged();
        }
    }

    @Override
    public final void onThemeChanged() {
        // Before any data is set, theme changes do nothing, since the icon and tips string come
        // from guideData.
        if (guideData != null) {
            setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10229));
            TextView leftBtn = leftButton;
            final int leftColor = ThemeManager.getColor(347);
            // Colour layer underneath and theme drawable on top, the same stacking as
            // createButtonBackground.
            final Drawable[] leftLayers = {new ColorDrawable(leftColor), ThemeManager.getInstance().getDrawable(10344)};
            leftBtn.setBackgroundDrawable(new LayerDrawable(leftLayers));
            leftBtn.setText(ThemeManager.getInstance().getString(46));
            leftBtn.setTextColor(ThemeManager.getColor(348));
            if (iconImage != null) {
                iconImage.setImageDrawable(ThemeManager.getInstance().getDrawable(guideData.iconRes));
            }
            if (tipsText != null) {
                tipsText.setTextColor(ThemeManager.getColor(346));
                tipsText.setText(ThemeManager.getInstance().getString(guideData.tipsTextRes));
            }
            final ButtonInfo button = guideData.button;
            if (button != null) {
                // Type 1 shows the single OK button, which dismisses; type 2 shows the button
                // pair, whose right button runs button.actionId. Other types change no button.
                switch (button.type) {
                    case 1:
                        okButton.setVisibility(View.VISIBLE);
                        TextView okbutton = okButton;
                        if (okbutton != null) {
                            okbutton.setText(ThemeManager.getInstance().getString(749));
                            okbutton.setTextColor(ThemeManager.getColor(348));
                            okbutton.setBackgroundDrawable(createButtonBackground());
                            // A new listener is attached on each theme change and replaces the
                            // previous one.
                            okbutton.setOnClickListener(new OkClickListener(this));
                        }
                        break;

                    case 2: {
                        doubleBtnGroup.setVisibility(View.VISIBLE);
                        TextView rBtn = this.rightButton;
                        rBtn.setTextColor(ThemeManager.getColor(348));
                        rBtn.setBackgroundDrawable(createButtonBackground());
                        rBtn.setText(ThemeManager.getInstance().getString(47));
                        rBtn.setOnClickListener(new RightClickListener(this));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A new LayerDrawable is built on each call, so each button gets its own drawable instances;
     * one drawable drawn by two views would share its state and its single callback.
     */
    private static LayerDrawable createButtonBackground() {
        final int color = ThemeManager.getColor(347);
        final Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(color);
        layers[1] = ThemeManager.getInstance().getDrawable(10368);
        return new LayerDrawable(layers);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
