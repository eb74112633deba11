/*
 * Custom LinearLayout for an add-site guide panel. Once inflated, it looks up its child views and
 * fills the tips and OK texts from ThemeManager strings. It then paints every view from
 * ThemeManager colors and drawables. The texts are set only at inflation, while applyTheme can be
 * rerun through onThemeChanged to repaint colors and images. The OK button's click handling comes
 * from outside through setOKClickListener, which has effect only after inflation.
 */
package com.uc.browser.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * The constructor does not register with ThemeManager, so onThemeChanged runs only if some caller
 * adds this view as a listener.
 */
public class AddSiteGuideLayout extends LinearLayout implements ThemeListener{

    private TextView tipsText;
    private TextView okButton;
    
    private LinearLayout topLayout;
    private ImageView addSiteImage;
    private ImageView topDivider1;
    private ImageView topDivider2;
    private ImageView refreshImage;
    private ImageView nightModeImage;

    public AddSiteGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        this.topLayout = (LinearLayout) findViewById(R.id.add_site_guide_top_layout);
        // The five icon and divider views are searched inside topLayout, so the inflated layout
        // must contain the top layout id or this line throws a NullPointerException.
        this.addSiteImage = (ImageView) topLayout.findViewById(R.id.add_site_image);
        this.topDivider1 = (ImageView) topLayout.findViewById(R.id.add_site_top_divider1);
        this.topDivider2 = (ImageView) topLayout.findViewById(R.id.add_site_top_divider2);
        this.refreshImage = (ImageView) topLayout.findViewById(R.id.refresh_image);
        this.nightModeImage = (ImageView) topLayout.findViewById(R.id.night_mode_image);

        this.tipsText = (TextView) findViewById(R.id.add_site_guide_tips_text);
        // Both texts are set once here and applyTheme never touches them, so a theme change
        // repaints colors but does not reload the strings.
        this.tipsText.setText(ThemeManager.getInstance().getString(8));

        this.okButton = (TextView) findViewById(R.id.add_site_guide_ok_button);
        this.okButton.setText(ThemeManager.getInstance().getString(487));
        
        applyTheme();
    }
    
    public void setOKClickListener(View.OnClickListener listener) {
        // Before onFinishInflate the button is null and the listener is dropped without error, so
        // this must be called after inflation.
        if(this.okButton != null) {
            this.okButton.setOnClickListener(listener);
        }
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        this.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10229));
        if(this.topLayout != null) {
            this.topLayout.setBackgroundColor(ThemeManager.getInstance().getColor(345));
        }
        
        int dividerColor = ThemeManager.getInstance().getColor(351);
        if(this.topDivider1 != null) {
            this.topDivider1.setBackgroundColor(dividerColor);
        }
        if(this.topDivider2 != null) {
            this.topDivider2.setBackgroundColor(dividerColor);
        }
        if(this.addSiteImage != null) {
            this.addSiteImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10258));
            this.addSiteImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10000));
        }
        if(this.refreshImage != null) {
            this.refreshImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10260));
        }
        if(this.nightModeImage != null) {
            this.nightModeImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10259));
        }

        if(this.tipsText != null) {
            this.tipsText.setTextColor(ThemeManager.getInstance().getColor(346));
        }
        
        if(this.okButton != null) {
            this.okButton.setTextColor(ThemeManager.getInstance().getColor(348));

            // The button background is a two-layer LayerDrawable, with a flat color at the bottom
            // and themed drawable 10368 drawn over it. A new one is built on each call, so
            // repainting does not depend on the previous layers.
            int okColor = ThemeManager.getInstance().getColor(347);
            Drawable first = new ColorDrawable(okColor);
            Drawable second = ThemeManager.getInstance().getDrawable(10368);
            LayerDrawable okDrawable = new LayerDrawable(new Drawable[] { first, second});
            this.okButton.setBackgroundDrawable(okDrawable);
        }
    }

}
