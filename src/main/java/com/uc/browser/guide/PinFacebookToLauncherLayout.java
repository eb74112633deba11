/*
 * Custom LinearLayout that shows a two-button pin-to-launcher prompt fed by a PopupData. Inflation
 * wires the child views and attaches PinNopeClickListener and PinButtonClickListener, which read
 * popupViewData and popupViewListener straight from package-private fields. setPopoupViewData
 * fills the title, summary and button labels, then applies the theme. The view registers itself
 * with ThemeManager on construction, so theme changes repaint it through applyTheme.
 */
package com.uc.browser.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ItemListener;
import unnamed.Payload;
import unnamed.PopupData;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class PinFacebookToLauncherLayout extends LinearLayout implements ThemeListener {
    private TextView summaryText;
    private TextView titleText;
    private TextView nopeButton;
    private TextView pinButton;
    private ImageView titleIcon;
    private ImageView topDividerImage;
    
    /**
     * These fields are package-private so the two click listeners can read them. items[0] is bound
     * to the nope button and items[1] to the pin button.
     */
    PopupData popupViewData;
    ItemListener popupViewListener;

    public PinFacebookToLauncherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Because registration happens before inflation, a theme change can call applyTheme while
        // the children are still null; each child is null-checked there for this case.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // No theme is applied during inflation. The first styling happens in setPopoupViewData or
        // on a theme change.
        this.topDividerImage = (ImageView) findViewById(R.id.pin_facebook_to_launcher_top_divider_image);
        
        
        this.titleIcon = (ImageView) findViewById(R.id.pin_facebook_to_launcher_title_icon);
        this.titleText = (TextView) findViewById(R.id.pin_facebook_to_launcher_title_text);
        this.summaryText = (TextView) findViewById(R.id.pin_facebook_to_launcher_summary_text);
        
        this.nopeButton = (TextView) findViewById(R.id.pin_facebook_to_launcher_nope_button);
        this.nopeButton.setOnClickListener(new PinNopeClickListener(this));
        
        this.pinButton = (TextView) findViewById(R.id.pin_facebook_to_launcher_pin_button);
        this.pinButton.setOnClickListener(new PinButtonClickListener(this));
    }
    
    public void setPopupViewListener(ItemListener l) {
        this.popupViewListener = l;
    }
    
    public void setPopoupViewData(PopupData data) {
        this.popupViewData = data;
        
        // Preconditions: the view must be inflated, data.content and data.action must be non-null,
        // and items must hold at least two Payloads; otherwise this throws.
        this.titleText.setText(data.content.title);
        this.summaryText.setText(data.action.text);
        
        this.nopeButton.setText(((Payload) data.items.get(0)).text);
        this.pinButton.setText(((Payload) data.items.get(1)).text);
        applyTheme();
    }
    
    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().getColor(350));
        
        if(this.titleText != null) {
            this.titleText.setTextColor(ThemeManager.getInstance().getColor(352));
        }
        
        if(this.summaryText != null) {
            this.summaryText.setTextColor(ThemeManager.getInstance().getColor(353));
        }
        
        // The divider is drawn as the image of a ColorDrawable in color 351, not as a background.
        if(this.topDividerImage != null) {
            int color = ThemeManager.getInstance().getColor(351);
            Drawable colorDrawable = new ColorDrawable(color);
            this.topDividerImage.setImageDrawable(colorDrawable);
        }
        
        // The icon is set only once data exists. In night mode it first goes through
        // AppUtils.nightCopy.
        if(this.titleIcon != null && this.popupViewData != null) {
            if(ThemeManager.isNightMode()) {
                Drawable iconDrawable = com.google.android.gcm.AppUtils.nightCopy(this.popupViewData.content.icon);
                this.titleIcon.setImageDrawable(iconDrawable);
            } else {
                this.titleIcon.setImageDrawable(this.popupViewData.content.icon);
            }
        }
        
        // The highlighted button swaps sides depending on the platform version
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The pin button gets text color 354 and a layered background. Its bottom layer is
            // drawable 10183 by day or color 347 at night. The nope button gets text color 355
            // over a plain color-347 layer.
            if(this.pinButton != null) {
                this.pinButton.setTextColor(ThemeManager.getInstance().getColor(354));
            
                Drawable first = null;
                if(ThemeManager.isNightMode()) {
                    int nightModeColor = ThemeManager.getInstance().getColor(347);
                    first = new ColorDrawable(nightModeColor);
                } else {
                    first = ThemeManager.getInstance().getDrawable(10183);
                }
                Drawable second = ThemeManager.getInstance().getDrawable(10368);
                // Each button gets its own new LayerDrawable with drawable 10368 on top, rebuilt
                // on every applyTheme call.
                LayerDrawable okDrawable = new LayerDrawable(new Drawable[] { first, second});
                this.pinButton.setBackgroundDrawable(okDrawable);
            }
            
            if(this.nopeButton != null) {
                this.nopeButton.setTextColor(ThemeManager.getInstance().getColor(355));
                int nopeColor = ThemeManager.getInstance().getColor(347);
                Drawable first = new ColorDrawable(nopeColor);
                Drawable second = ThemeManager.getInstance().getDrawable(10368);
                LayerDrawable okDrawable = new LayerDrawable(new Drawable[] { first, second});
                this.nopeButton.setBackgroundDrawable(okDrawable);
            }
        } else {
            // From Ice Cream Sandwich on, the roles swap and the nope button, bound to items[0],
            // takes the emphasised style. The styled button therefore always shows whichever
            // payload the popup data placed at the styled index for that version.
            if(this.nopeButton != null) {
                this.nopeButton.setTextColor(ThemeManager.getInstance().getColor(354));
            
                Drawable first = null;
                if(ThemeManager.isNightMode()) {
                    int nightModeColor = ThemeManager.getInstance().getColor(347);
                    first = new ColorDrawable(nightModeColor);
                } else {
                    first = ThemeManager.getInstance().getDrawable(10183);
                }
                Drawable second = ThemeManager.getInstance().getDrawable(10368);
                LayerDrawable okDrawable = new LayerDrawable(new Drawable[] { first, second});
                this.nopeButton.setBackgroundDrawable(okDrawable);
            }
            
            if(this.pinButton != null) {
                this.pinButton.setTextColor(ThemeManager.getInstance().getColor(355));
                
                int pinColor = ThemeManager.getInstance().getColor(347);
                Drawable first = new ColorDrawable(pinColor);
                Drawable second = ThemeManager.getInstance().getDrawable(10368);
                LayerDrawable okDrawable = new LayerDrawable(new Drawable[] { first, second});
                this.pinButton.setBackgroundDrawable(okDrawable);
            }
        }
    }
}
