/*
 * Singleton that shows the first-run marketing view and the user guide popup in response to bus
 * messages, then finishes the first run. handleMessage inflates FirstMarketingView for
 * SHOW_FIRST_MARKETING and builds or reuses the guide layout and AnchorPopup for SHOW_USER_GUIDE.
 * On BACK_KEY_PRESSED, which its own handleKey sends, it closes an open link page. As
 * PrivacyCallback it saves the agreement choice, removes the marketing view, sends refresh
 * messages and posts LOADING_DONE.
 */
package com.uc.userguide;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.uc.browser.homepage.view.AnchorPopup;
import com.uc.browser1042.handler400.R;

import unnamed.AppContext;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StringUtil;
import com.uc.platform.PlatformPrefs;

public final class UserGuideManager extends AppContext implements PrivacyCallback {
    private static UserGuideManager instance;

    /**
     * Both are built on the first guide request, reused while they exist, and cleared by
     * GuideCallback when the popup closes.
     */
    UserGuideLayout guideLayout;
    AnchorPopup anchorPopup;

    /**
     * True from SHOW_USER_GUIDE until GuideCallback closes the popup; the marketing view never
     * changes it.
     */
    boolean showing = false;
    private FirstMarketingView guideView;

    /**
     * Registers the three message ids that handleMessage acts on.
     */
    private UserGuideManager() {
        registerMessage(MessageIds.SHOW_FIRST_MARKETING);
        registerMessage(MessageIds.SHOW_USER_GUIDE);
        registerMessage(MessageIds.BACK_KEY_PRESSED);
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static UserGuideManager getInstance() {
        if (UserGuideManager.instance == null) {
            instance = new UserGuideManager();
        }
        return instance;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.SHOW_FIRST_MARKETING) {
            PlatformPrefs.markFirstMarketingOpened();

            guideView = (FirstMarketingView) LayoutInflater.from(context).inflate(R.layout.layout_first_marketing, null);
            guideView.setCallBacks(this);
            showView(guideView);
        }
        else if (msg.what == MessageIds.SHOW_USER_GUIDE && msg.obj != null && msg.obj instanceof GuideData) {
            final GuideData data = (GuideData)msg.obj;

            this.showing = true;

            if (null == this.guideLayout) {
                FrameLayout tempParent = new FrameLayout(this.context);
                // The temporary parent lets the inflater resolve the root's layout params from its
                // XML, and false keeps the view unattached to that parent.
                this.guideLayout = (UserGuideLayout)LayoutInflater.from(this.context).inflate(R.layout.user_guide_layout, tempParent, false);
                this.guideLayout.setOnGuideClickListener(new GuideCallback(this));
            }

            this.guideLayout.setUserGuideData(data);

            if (this.anchorPopup == null) {
                this.anchorPopup = new AnchorPopup(this.context);
                this.anchorPopup.setBackground(new ColorDrawable(0xB2000000));
            }

            // Runs on every show, including when the popup is reused.
            this.anchorPopup.setNotTouchable();
            this.anchorPopup.showAt(this.guideLayout);
        }
        else if (msg.what == MessageIds.BACK_KEY_PRESSED && guideView != null) {
            guideView.closeLink();
        }
    }

    public static String getPrivacyUrl() {
        // Both URL getters point the WebView at HTML pages bundled in the app's assets.
        return new StringBuffer().append("file:///android_asset/uc/").append("lp_agreement.html").toString();
    }

    public static String getPlanUrl() {
        return new StringBuffer().append("file:///android_asset/uc/").append("lp_plan.html").toString();
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // Only back sends a message, but every key is reported as handled, so FirstMarketingView
        // consumes all key-ups.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MessageBus.send(MessageIds.BACK_KEY_PRESSED);
        }
        return true;
    }

    @Override
    public final void onAgreementChanged(boolean agreed) {
        // Stored as byte 1 when agreed and 0 otherwise.
        Settings3.getInstance().setAgreement(agreed ? (byte)1 : 0);
        if (agreed) {
            StatCollector.recordSample("s149");
        }
        else {
            StatCollector.recordSample("s150");
        }
        // "Start now" ends the guide whatever the box says: it leaves before startup goes on.
        viewManager.removeView(guideView, null);
        StringUtil.reloadResources();

        MessageBus.send(MessageIds.REFRESH_HOME);
        MessageBus.send(MessageIds.REFRESH_MENU);
        MessageBus.send(MessageIds.REFRESH_TOOLBAR);
        MessageBus.send(MessageIds.REFRESH_FEEDS);
        MessageBus.send(MessageIds.REFRESH_THEME);
        MessageBus.send(MessageIds.REFRESH_ALL);
        // The startup carries on (StartupController waits for the guide to go).
        MessageBus.post(MessageIds.LOADING_DONE);
    }

    public final boolean isShowing() {
        return this.showing;
    }
}
