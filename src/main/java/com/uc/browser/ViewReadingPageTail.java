/*
 * Inflates the reading_page_tail layout into a view with one text view and one button, and
 * forwards setters to those two children. Click listeners go to the button only. setAlpha fades
 * the text colour and the button background together.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

/**
 * 阅读页尾部视图，包含文字和按钮
 */
public class ViewReadingPageTail extends RelativeLayout {
    private TextView textView;
    private Button button;
    
    public ViewReadingPageTail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ViewReadingPageTail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewReadingPageTail(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a non-null root the inflated children are attached to this view, which lets
        // findViewById find them right after.
        LayoutInflater.from(context).inflate(R.layout.reading_page_tail, this);
        textView = (TextView) findViewById(R.id.text);
        button = (Button) findViewById(R.id.button);
    }
    
    /**
     * 设置显示文字
     */
    public void setText(String text) {
        textView.setText(text);
    }
    
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
    
    public void setButtonBackground(Drawable drawable) {
        button.setBackgroundDrawable(drawable);
    }
    
    public void setButtonVisibility(int visibility) {
    	button.setVisibility(visibility);
    }
    
    public void setAlpha(int alpha) {
        // The alpha (0-255) moves into the top byte and keeps the default colour's RGB. For
        // example, alpha 0x80 with colour 0xFF336699 gives 0x80336699. Values above 255 spill past
        // bit 31.
        textView.setTextColor((alpha << 24) | (textView.getTextColors().getDefaultColor() & 0x00ffffff));
        
        Drawable d = button.getBackground();
        // The button has no background until one is set, so null is skipped.
        if (d != null) {
            d.setAlpha(alpha);
        }
    }

    /**
     * Clicks are wired to the button, not to the whole layout. A tap on the text area does not
     * reach this listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
