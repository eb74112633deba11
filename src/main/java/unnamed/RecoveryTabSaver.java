/*
 * Message handler that drives crash recovery around CrashRecoveryStore. COLLECT_RECOVERY_TABS
 * snapshots the open windows into TabEntry objects, records values for the current one on
 * ActivityBrowser and schedules SAVE_RECOVERY_DATA, which copies those values into the store and
 * writes it. CHECK_CRASH_RECOVERY either offers restoring through a popup or restores right away,
 * depending on the launch mode; RESTORE_TABS and DELETE_RECOVERY_DATA restore or delete directly.
 * Every exception inside handleMessage is swallowed.
 */
package unnamed;

import android.os.Build;
import android.os.Message;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.WebWindowManager;
import com.uc.browser.WindowUCWeb;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

/**
 * TAB 持久化存取器
 * 
 */
public final class RecoveryTabSaver extends AppContext {
    
    public RecoveryTabSaver() {
        registerMessage(MessageIds.COLLECT_RECOVERY_TABS);
        registerMessage(MessageIds.CHECK_CRASH_RECOVERY);
        registerMessage(MessageIds.RESTORE_TABS);
        registerMessage(MessageIds.DELETE_RECOVERY_DATA);
        registerMessage(MessageIds.SAVE_RECOVERY_DATA);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == MessageIds.COLLECT_RECOVERY_TABS) {
                WebWindowManager wwm = BrowserController.getInstance().getWindowList();

                if (null != wwm) {
                    // Windows are read by index; a null window is skipped, so tabs can be shorter
                    // than the window count.
                    int tabCnt = wwm.getWindowCount();
                    int curIdx = BrowserController.getInstance().getCurrentWindowIndex();
                    ArrayList tabs = new ArrayList();

                    for (int i = 0; i < tabCnt; ++i) {
                        WindowUCWeb win = wwm.getWindow(i);

                        if (null != win) {
                            TabEntry tab = new TabEntry();

                            tab.title = win.getCurrentTitle();
                            tab.url = win.getCurrentUrl();
                            tab.currentWin = false;

                            // Only the window whose index equals the current index is marked
                            // current.
                            if (curIdx == i) {
                                tab.currentWin = true;
                            }

                            if (tab.currentWin) {
                                // pendingCount gets 1 for a start page, else 2 for isJucCurrent,
                                // else 3 for isZoomCurrent, else 4 for isCurrentReady, else 0; the
                                // first true check wins.
                                ActivityBrowser.pendingCount = win.isStartPageCurrent() ? 1
                                        : win.isJucCurrent() ? 2
                                                : win.isZoomCurrent() ? 3 : win
                                                        .isCurrentReady() ? 4
                                                        : 0;
                                // ext: URLs are kept as they are; other URLs are stored as AppUtils.getHost
                                // returns them.
                                ActivityBrowser.lastUrl = (StringUtil.hasText(tab.url) && tab.url
                                        .startsWith("ext:")) ? tab.url
                                        : com.google.android.gcm.AppUtils.getHost(tab.url);
                            }

                            tabs.add(tab);
                            new StringBuilder("NO = ").append(i).append(
                                    tab.toString());
                        }
                    }

                    // The new list replaces the store's tabs at once, but the write happens only
                    // when the delayed SAVE_RECOVERY_DATA is handled, 500 ms later.
                    CrashRecoveryStore.getInstance().setTabs(tabs);
                    MessageBus.postDelayed(MessageIds.SAVE_RECOVERY_DATA, 500L);
                }
            } else if (msg.what == MessageIds.CHECK_CRASH_RECOVERY) {
                // Launch mode 1 asks the user through a popup; any other mode restores the tabs
                // without asking.
                if (ActivityBrowser.launchMode == 1) {
                    ArrayList tabs = CrashRecoveryStore.getInstance()
                            .getTabs();

                    // The popup is skipped when there are no tabs or the only tab is
                    // ext:startpage. Example: [ext:startpage] shows nothing, while [ext:startpage,
                    // another page] shows the popup.
                    if (tabs != null
                            && tabs.size() > 0
                            && (tabs.size() != 1 || !"ext:startpage"
                                    .equals(((TabEntry) tabs.get(0)).url))) {
                        PopupData data = new PopupData();

                        // Delay, type and id configure the popup for whatever handles SHOW_POPUP;
                        // the title and button texts come from theme strings.
                        data.delay = 5;
                        data.type = 1;
                        data.id = IdAllocator.crashRecoveryPopup;
                        data.content = new ItemDisplay();
                        data.content.title = ThemeManager
                                .getInstance().getString(596);

                        Payload nBtn = new Payload();

                        nBtn.text = ThemeManager
                                .getInstance().getString(19);
                        nBtn.type = ButtonStyle.negative;

                        Payload yBtn = new Payload();

                        yBtn.text = ThemeManager
                                .getInstance().getString(20);
                        yBtn.type = ButtonStyle.positive;

                        // Android 4.0 or later puts the negative button first,
                        // older platforms the positive one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            data.items.add(nBtn);
                            data.items.add(yBtn);
                        } else {
                            data.items.add(yBtn);
                            data.items.add(nBtn);
                        }
                        
                        // The popup and its offset, the control bar height, are both posted with
                        // the same 2000 ms delay.
                        MessageBus.postDelayed(MessageIds.SHOW_POPUP, 0, 0, data, 2000L);
                        MessageBus.postDelayed(MessageIds.SET_POPUP_OFFSET, 0, 0,
                                        Integer.valueOf(ThemeManager.getInstance().getDimension(R.dimen.controlbar_height)), 2000L);
                    }
                } else {
                    applyRecoveryList();
                }
            } else if (msg.what == MessageIds.RESTORE_TABS) {
                applyRecoveryList();
            } else if (msg.what == MessageIds.DELETE_RECOVERY_DATA) {
                CrashRecoveryStore.getInstance().clear();
            } else if (msg.what == MessageIds.SAVE_RECOVERY_DATA) {
                // The active index comes from launchCount, mode type from pendingCount and host
                // type from lastUrl, the last two having been set by COLLECT_RECOVERY_TABS for the
                // current window.
                CrashRecoveryStore.getInstance().setActiveIndex(ActivityBrowser.launchCount);
                CrashRecoveryStore.getInstance().setModeType(ActivityBrowser.pendingCount);
                CrashRecoveryStore.getInstance().setHostType(ActivityBrowser.lastUrl);
                CrashRecoveryStore.getInstance().save();
            }
        } catch (Exception ignore) {
        }

    }

    private static void applyRecoveryList() {
        // Passes the store's tabs as they are, which may be null if nothing was collected or
        // restored.
        ArrayList tabs = CrashRecoveryStore.getInstance().getTabs();
        BrowserController.getInstance().restoreWindows(tabs);
    }
}
