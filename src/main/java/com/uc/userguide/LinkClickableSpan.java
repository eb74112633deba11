/*
 * Clickable span that reports its type to a LinkListener on tap and draws in a theme colour.
 */
package com.uc.userguide;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.uc.browser1042.handler400.R;

public final class LinkClickableSpan extends ClickableSpan {
    private Context context;

    private int type;

    private LinkListener listener;

    public LinkClickableSpan(Context context, int type, LinkListener listener) {
        this.context  = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClicked(type);
        }
    }

    /**
     * Super applies the standard link styling, including the underline; the colour is then
     * replaced with the resource colour.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.context.getResources().getColor(R.color.firtst_marketing_underline_color));
    }
}
