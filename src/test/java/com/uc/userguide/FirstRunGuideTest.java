package com.uc.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.widget.tabbar.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.ThemeManager;

/**
 * SHOW_FIRST_MARKETING shows the three-page guide; moving to the last page hides the page
 * dots; "Start now" stores the user-experience choice (the settings' user switch) and takes the guide
 * away so startup goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunGuideTest {

    @Test
    public void guidePagesThenStartNowLeavesTheGuide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gcm.AppUtils.appContext = activity.getApplication();
        DeviceInfo.init(activity);
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        UserGuideManager manager = UserGuideManager.getInstance();

        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_FIRST_MARKETING;
        manager.handleMessage(msg);
        View shown = AppContext.getPopupManager().getCurrentView();
        assertTrue(shown instanceof FirstMarketingView);
        assertTrue(PlatformPrefs.isFirstMarketingOpened());

        // TabWidget children: tab bar container, pager, indicator strip.
        TabWidget tabs = (TabWidget) shown.findViewById(R.id.tw_container);
        ViewGroup pager = (ViewGroup) tabs.getChildAt(1);
        assertEquals(3, pager.getChildCount());
        View dots = shown.findViewById(R.id.ll_indicator_container);
        tabs.selectTab(1, true);
        assertEquals(View.VISIBLE, dots.getVisibility());
        tabs.selectTab(2, true);
        assertEquals(View.INVISIBLE, dots.getVisibility());

        View lastPage = pager.getChildAt(2);
        ((CheckBox) lastPage.findViewById(R.id.cb_ux)).setChecked(true);
        lastPage.findViewById(R.id.tv_start_now).performClick();
        // The choice is the settings' user switch (joining the User Experience Plan).
        assertTrue(Settings3.isHandlerEnabled());
        assertNotSame(shown, AppContext.getPopupManager().getCurrentView());
    }
}
