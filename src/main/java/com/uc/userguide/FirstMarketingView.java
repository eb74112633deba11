/*
 * Builds the three-page first-run marketing pager inside a TabWidget and routes its link and key
 * events. onFinishInflate inflates the same pager layout three times and fills each page's image
 * and theme strings. Only the last page gets the start button, the terms and plan links, and the
 * WebView that shows linked pages. Link spans call onLinkClicked, which swaps the marketing layout
 * for the WebView. closeLink swaps back once UserGuideManager, reached through the PrivacyCallback
 * from setCallBacks, receives a back key. TabChangeListener reads indicatorContainer to move the
 * page dot.
 */
package com.uc.userguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.widget.tabbar.TabWidget;

import unnamed.ThemeManager;

public class FirstMarketingView extends RelativeLayout implements LinkListener {
    private TabWidget tabWidget;
    /**
     * Read by TabChangeListener to mark the current page's dot.
     */
    LinearLayout indicatorContainer;
    private Context context;
    private RelativeLayout marketingLayout;
    private WebView privacyView;
    CheckBox uxCheckBox;
    /**
     * Set by setCallBacks; while it is null, key-ups fall through to RelativeLayout.
     */
    PrivacyCallback callback;

    public FirstMarketingView(Context context) {
        super(context);
        this.context = context;
    }

    public FirstMarketingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public FirstMarketingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        tabWidget = (TabWidget) findViewById(R.id.tw_container);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator_container);
        // With the tab bar and its cursor hidden, page position is shown by the dots in
        // indicatorContainer instead.
        tabWidget.setTabbarVisible(View.GONE);
        tabWidget.setBottomCursorVisibility(View.GONE);
        tabWidget.setOnTabChangedListener(new TabChangeListener(this));
        // Each page is a fresh inflation of the same pager layout; pages one and two leave the
        // start button, links and bottom container as the layout defines them, and only page three
        // sets them visible.
        ViewGroup marketingPageOne = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_first_marketing_pager, null);
        TextView centerText = (TextView) marketingPageOne.findViewById(R.id.tv_center);
        View image = marketingPageOne.findViewById(R.id.iv_marketing);
        image.setBackgroundResource(R.drawable.first_marketing_one);
        centerText.setText(ThemeManager.getInstance().getString(356));
        TextView desc = (TextView) marketingPageOne.findViewById(R.id.tv_description);
        // Colours the first occurrence of string 350 inside string 349, or shows 349 plain if 350
        // is not found in it.
        desc.setText(buildHighlightText(349, 350));
        // Tab order matters: TabChangeListener treats index 2, the third tab added, as the last
        // page.
        tabWidget.addTab(marketingPageOne, "first");
        ViewGroup marketingPageTwo = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_first_marketing_pager, null);
        View image2 = marketingPageTwo.findViewById(R.id.iv_marketing);
        image2.setBackgroundResource(R.drawable.first_marketing_two);
        TextView centerText2 = (TextView) marketingPageTwo.findViewById(R.id.tv_center);
        centerText2.setText(ThemeManager.getInstance().getString(357));
        TextView desc2 = (TextView) marketingPageTwo.findViewById(R.id.tv_description);
        desc2.setText(buildHighlightText(351, 352));
        tabWidget.addTab(marketingPageTwo, "second");
        ViewGroup marketingPageThree = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_first_marketing_pager, null);
        privacyView = (WebView) marketingPageThree.findViewById(R.id.privacy);
        privacyView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        uxCheckBox = (CheckBox) marketingPageThree.findViewById(R.id.cb_ux);
        View image3 = marketingPageThree.findViewById(R.id.iv_marketing);
        image3.setBackgroundResource(R.drawable.first_marketing_three);
        marketingLayout = (RelativeLayout) marketingPageThree.findViewById(R.id.rtl_first_marketing);
        marketingPageThree.findViewById(R.id.tv_start_now).setVisibility(View.VISIBLE);
        marketingPageThree.findViewById(R.id.tv_term_of_use).setVisibility(View.VISIBLE);
        marketingPageThree.findViewById(R.id.ll_bottom_container).setVisibility(View.VISIBLE);
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches every state; in the other order the pressed
        // colour would never show.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#3F51B5")));
        bg.addState(new int[] {}, this.getResources().getDrawable(R.drawable.btn_start_now));
        TextView startNow = (TextView) marketingPageThree.findViewById(R.id.tv_start_now);
        startNow.setBackgroundDrawable(bg);
        startNow.setText(ThemeManager.getInstance().getString(755));
        startNow.setOnClickListener(new StartNowClickListener(this));
        TextView termOfUse = (TextView) marketingPageThree.findViewById(R.id.tv_term_of_use);
        // Without LinkMovementMethod the ClickableSpan in this text would not receive taps.
        termOfUse.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 makes onLinkClicked load the agreement page; type 2, for the plan text below,
        // loads the plan page.
        termOfUse.setText(buildLinkText(new LinkClickableSpan(this.context, 1, this), 747, 748));
        TextView userExperiencePlan = (TextView) marketingPageThree.findViewById(R.id.tv_ux_inpro);
        userExperiencePlan.setMovementMethod(LinkMovementMethod.getInstance());
        userExperiencePlan.setText(buildLinkText(new LinkClickableSpan(this.context, 2, this), 753, 754));
        TextView centerText3 = (TextView) marketingPageThree.findViewById(R.id.tv_center);
        centerText3.setText(ThemeManager.getInstance().getString(358));
        TextView desc3 = (TextView) marketingPageThree.findViewById(R.id.tv_description);
        final String descString = ThemeManager.getInstance().getString(353);
        final String highlight1 = ThemeManager.getInstance().getString(354);
        final int index1 = descString.indexOf(highlight1);
        final String highlight2 = ThemeManager.getInstance().getString(355);
        final int index2 = descString.indexOf(highlight2);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(descString);
        // Unlike buildLinkText, both highlights must be found here; if either is missing, the
        // description shows with no colour at all.
        if (index1 != -1 && index2 != -1) {
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.firtst_marketing_highlight_color));
            spannableStringBuilder.setSpan(colorSpan, index1, index1 + highlight1.length(), 17);
            // A second span object is needed because setting the same span on a Spannable again
            // moves it instead of adding a second range.
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(this.getResources().getColor(R.color.firtst_marketing_highlight_color));
            spannableStringBuilder.setSpan(colorSpan2, index2, index2 + highlight2.length(), 17);
        }
        desc3.setText(spannableStringBuilder);
        tabWidget.addTab(marketingPageThree, "third");
    }

    /**
     * UserGuideManager calls this right after inflating; until then back key-ups never reach the
     * manager.
     */
    public void setCallBacks(final PrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * Attaches span what to the first occurrence of the link string inside the description. For
     * example, with description "Read the Terms now" and link "Terms", index is 9 and the span
     * covers 9 to 14. Later occurrences stay plain, and a link string that is not found yields the
     * plain description.
     */
    private static SpannableString buildLinkText(final Object what, int descStringId, int linkTextId) {
        final String descString = ThemeManager.getInstance().getString(descStringId);
        final String linkText = ThemeManager.getInstance().getString(linkTextId);
        final int index = descString.indexOf(linkText);
        SpannableString spannableString;
        if (index == -1) {
            spannableString = new SpannableString(descString);
        }
        else {
            spannableString = new SpannableString(descString);
            spannableString.setSpan(what, index, index + linkText.length(), 17);
        }
        return spannableString;
    }

    /**
     * Reuses buildLinkText with a colour span in place of a click span, giving a coloured phrase
     * with no tap action.
     */
    private SpannableString buildHighlightText(int descStringId, int linkTextId) {
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.firtst_marketing_highlight_color));
        return buildLinkText(colorSpan, descStringId, linkTextId);
    }

    /**
     * With a callback, its result decides whether the key-up is consumed, and
     * UserGuideManager.handleKey returns true for every key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases go to the guide's controller (back: BACK_KEY_PRESSED), as on the splash.
        if (callback != null)
            return callback.handleKey(keyCode);
        boolean result = super.onKeyUp(keyCode, event);
        return result;
    }

    /**
     * Consumes every key-down so none reach parent views; this view acts only on key-ups.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /** Back from a linked page: the marketing content with "Start now" shows again. */
    public final void closeLink() {
        // Calling this with no link open leaves the views as they already are.
        privacyView.setVisibility(View.GONE);
        marketingLayout.setVisibility(View.VISIBLE);
    }

    // 1: terms of use link, 2: user experience plan link
    @Override
    public final void onLinkClicked(int type) {
        // Any other type is ignored. Both cases hide the marketing layout so the WebView takes its
        // place until closeLink reverses it.
        switch (type) {
            case 1: {
                privacyView.setVisibility(View.VISIBLE);
                marketingLayout.setVisibility(GONE);
                UserGuideManager.getInstance();
                privacyView.loadUrl(UserGuideManager.getPrivacyUrl());
                break;
            }
            case 2: {
                privacyView.setVisibility(View.VISIBLE);
                marketingLayout.setVisibility(GONE);
                UserGuideManager.getInstance();
                privacyView.loadUrl(UserGuideManager.getPlanUrl());
                break;
            }
        }
    }
}
