/*
 * Queues popup requests that arrive as messages and shows them one at a time in a single
 * bottom-anchored PopupWindow. A showPopup message enqueues a PopupData and shows it at once if
 * nothing is on screen. The shown entry stays at the head of the queue until dismiss polls it, and
 * ShowRunnable tries the next one three seconds later. Button clicks come back through the
 * ItemListener callbacks, which dismiss, act on the Payload type and clear current. Other messages
 * remove entries by id, reposition the window or slide it.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.browser.BrowserView;
import com.uc.browser.bookmark.BookmarkPageView;
import com.uc.browser.bookmark.EditableDialog;
import com.uc.browser.guide.AddSiteGuideLayout;
import com.uc.browser.guide.PinFacebookToLauncherLayout;
import com.uc.browser.homepage.view.AddWidgetLayout;
import com.uc.browser.homepage.view.AnchorPopup;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser1042.handler400.R;
import com.uc.download.view.DownloadTabLayout;
import com.uc.filemanager.FileManagerLayout;
import com.uc.platform.PlatformPrefs;
import com.uc.setting.SettingScreenPageView;
import com.uc.util.FileUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class PopupManager
    extends AppContext implements ItemListener {

    /**
     * Each helper runnable gets this manager so it can reach the handler, window and queue; the
     * five registered ids are the ones dispatchMessage and handleMessage act on.
     */
    public PopupManager() {
        popupWindow = new PopupWindow(context);
        queue = new LinkedList();
        current = null;
        scrollTask = new ScrollRunnable(this);
        scroller = new Scroller(context, new DecelerateInterpolator(0.6F));
        pinLayout = null;
        showTask = new ShowRunnable(this);
        handler = new Handler();
        dismissTask = new DismissRunnable(this);
        guideLayout = null;
        guideOverlay = null;
        lastOffset = 0;
        prevOffset = 0;
        popupWindow.setInputMethodMode(1);
        popupWindow.setSoftInputMode(32);
        registerMessage(MessageIds.showPopup);
        registerMessage(MessageIds.dismissPopup);
        registerMessage(MessageIds.removePopup);
        registerMessage(MessageIds.updatePopupPosition);
        registerMessage(MessageIds.scrollPopup);
    }

    /**
     * Handles dismissal and removal by id. For removePopup the window closes only if the shown
     * entry has that id, and every queued entry with the id is dropped, duplicates included; a
     * non-Integer obj makes it a no-op. Always returns null.
     */
    @Override
    public final Object dispatchMessage(Message message) {
        if(message.what == MessageIds.dismissPopup)
        {
            dismiss();
            current = null;
        } else
        if(message.what == MessageIds.removePopup && message.obj != null && (message.obj instanceof Integer))
        {
            int i = (Integer)message.obj;
            if(current != null && current.id == i)
                dismiss();
            if(!queue.isEmpty())
            {
                Iterator iterator = queue.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    PopupData popupdata = (PopupData)iterator.next();
                    if(popupdata.id == i)
                        iterator.remove();
                } while(true);
            }
        }
        return null;
    }

    /**
     * Handles showing, repositioning and scrolling; a position update or scroll is ignored unless
     * the window is showing.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == MessageIds.showPopup)
        {
            if(message.obj != null && (message.obj instanceof PopupData))
            {
                queue.offer((PopupData)message.obj);
                // While one popup is visible the new entry just waits; dismiss schedules showNext
                // for it.
                if(!popupWindow.isShowing())
                    showNext();
            }
        } else
        if(message.what == MessageIds.updatePopupPosition)
        {
            if(popupWindow.isShowing())
                updatePosition();
        } else
        if(message.what == MessageIds.scrollPopup && popupWindow.isShowing())
        {
            // Slides the window from its last offset to the new one. E.g. lastOffset 0 and i 120:
            // the window is placed at 0, prevOffset becomes 0, lastOffset 120, and the scroller
            // runs from 0 to 120 over 180 ms, so ScrollRunnable moves the window through y = 0 +
            // currY up to 120.
            int i = ((Integer)message.obj).intValue();
            if(viewManager.getCurrentView() != null)
                try
                {
                    int j = i - lastOffset;
                    popupWindow.showAtLocation(viewManager.getCurrentView(), 80, 0, 0);
                    popupWindow.update(0, lastOffset, -1, -1, true);
                    prevOffset = lastOffset;
                    lastOffset = i;
                    if(popupWindow != null && popupWindow.isShowing())
                    {
                        int k = scrollDuration;
                        scroller.startScroll(0, 0, 0, j, k);
                        // Any earlier animation frame is cancelled first; run draws the first
                        // frame now and posts the rest.
                        handler.removeCallbacks(scrollTask);
                        scrollTask.run();
                    }
                }
                catch(Exception exception) { }
        }
    }

    /**
     * Cancels the pending auto-dismiss and show-next steps so neither fires against a popup that
     * is being replaced.
     */
    private void clearTasks() {
        handler.removeCallbacks(dismissTask);
        handler.removeCallbacks(showTask);
    }

    /**
     * Shows the head of the queue without removing it. Does nothing while the queue is empty or
     * the initial loading view is current; the entries then wait for a later call.
     */
    final void showNext() {
        clearTasks();
        if(!queue.isEmpty() && !(viewManager.getCurrentView() instanceof ViewInitialLoading)) {
            PopupData popupdata = (PopupData)queue.peek();
            LinearLayout linearlayout = null;
            if(popupdata != null) {
                // Types 3 and 4 share one pin layout, inflated once and refilled from each entry;
                // other types build a head chain.
                if(popupdata.type == 3 || popupdata.type == 4) {
                    if(pinLayout == null) {
                        pinLayout = (PinFacebookToLauncherLayout)LayoutInflater.from(context).inflate(R.layout.pin_facebook_to_launcher, null);
                        pinLayout.setPopupViewListener(this);
                    }
                    pinLayout.setPopoupViewData(popupdata);
                    linearlayout = pinLayout;
                } else {
                    if(popupdata.content != null) {
                        PopupView popupview = new HeadPopup(context, this, popupdata.content);
                        // Each button view wraps the previous one and appends its row to the head's layout
                        if(popupdata.items != null && popupdata.items.size() > 0)
                        {
                            // Type 1 puts all items in one button row; type 2 adds one row per
                            // item. E.g. items A, B under type 2 give B wrapping A wrapping the
                            // head, so show builds head, A, B from top to bottom.
                            if(popupdata.type == 1) {
                                ButtonListPopup buttonlistpopup = new ButtonListPopup(context, this, popupdata.items);
                                buttonlistpopup.setNext(popupview);
                                popupview = buttonlistpopup;
                            } else
                            if(popupdata.type == 2) {
                                Iterator iterator = popupdata.items.iterator();
                                while(iterator.hasNext()) {
                                    Payload payload = (Payload)iterator.next();
                                    SingleButtonPopup singlebuttonpopup = new SingleButtonPopup(context, this, payload);
                                    singlebuttonpopup.setNext(popupview);
                                    popupview = singlebuttonpopup;
                                }
                            }
                        }
                        // show on the outermost wrapper builds the whole chain, and getLayout
                        // returns the head's container.
                        popupview.show();
                        linearlayout = popupview.getLayout();
                    }
                }
            }
            popupWindow.setContentView(linearlayout);
            // Height -2 wraps the content and width -1 fills the parent; colour 0xffffff has a
            // zero alpha byte, so the window background is transparent.
            popupWindow.setHeight(-2);
            popupWindow.setWidth(-1);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            updatePosition();
            // delay is in seconds: 5 gives a 5000 ms timer that runs DismissRunnable; 0 or less
            // keeps the popup until a click or message closes it.
            int i = popupdata.delay;
            if(i > 0)
            {
                handler.removeCallbacks(dismissTask);
                int j = i * 1000;
                long l = j;
                handler.postDelayed(dismissTask, l);
            }
            // The callbacks read the id and type of current for their follow-ups.
            current = popupdata;
        }
    }

    /**
     * Closes the window and polls the queue head, which is the shown entry, then cancels timers
     * and schedules the next popup 3 seconds out. The poll happens only when the window was
     * showing, so calling this with nothing on screen leaves the queue intact. current is not
     * cleared here; callers do that after reading it.
     */
    final void dismiss() {
        if(popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
                queue.poll();
            }
            catch(Exception exception) { }
        }
        clearTasks();
        // Show the next queued popup after a pause
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, 3000L);
        // Closing the download-mode offer sets the nope counter to 1, whichever path closed it.
        if(current != null && current.id == IdAllocator.downloadModeOfferPopup)
            PlatformPrefs.setDownloadModeNope(1);
    }

    /**
     * Shows the window at the bottom of the current view (gravity 80 is Gravity.BOTTOM) and lifts
     * it by that view's bottom bar or toolbar height; other view types get offset 0. Both offsets
     * are reset to the same value so a later slide starts from here.
     */
    private void updatePosition() {
        if(viewManager.getCurrentView() != null) {
            try {
                popupWindow.showAtLocation(viewManager.getCurrentView(), 80, 0, 0);
                int i = 0;
                View view = viewManager.getCurrentView();
                if(view instanceof BookmarkPageView)
                    i = ((BookmarkPageView)view).getControlBarHeight();
                else
                if(view instanceof EditableDialog)
                    i = ((EditableDialog)view).getControlBarHeight();
                else
                if(view instanceof AddWidgetLayout)
                    i = ((AddWidgetLayout)view).getBarHeight();
                else
                if(view instanceof BrowserView)
                    i = BrowserController.getInstance().getToolbarOffset();
                else
                if(view instanceof SettingScreenPageView)
                    i = ((SettingScreenPageView)view).getBottomViewHeight();
                else
                if(view instanceof DownloadTabLayout)
                    i = ((DownloadTabLayout)view).getToolbarHeight();
                else
                if(view instanceof FileManagerLayout)
                    i = ((FileManagerLayout)view).getBottomBarHeight();
                if(popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.update(0, i, -1, -1, true);
                    lastOffset = i;
                    prevOffset = i;
                }
            }
            catch(Exception exception) { }
        }
    }

    /**
     * Runs when a popup closes without a button payload. It dismisses first, then logs statistics
     * and runs follow-ups keyed on the shown entry's id; ids above lastFixedPopup record dl_143
     * for type 0 and dl_140 otherwise.
     */
    @Override
    public final void onReady() {
        dismiss();
        if(current != null)
        {
            if(current.id == IdAllocator.downloadModeTipPopup)
                StatCollector.logEvent("kly14_2");
            if(current.id == IdAllocator.downloadModePopup)
            {
                // Declining the download-mode popup bumps the shared nope counter, which may send
                // the rejected-twice message.
                recordPinShown();
                StatCollector.logEvent("kly29");
                AppState.recordStat("dl_29");
            }
            if(current.id > IdAllocator.lastFixedPopup)
            {
                if(current.type == 0)
                    AppState.recordStat("dl_143");
                else
                    AppState.recordStat("dl_140");
            }
            if(current.id == IdAllocator.followUpPopup)
                MessageBus.send(MessageIds.popupFollowUp);
            if(current.id == IdAllocator.upgradePopup)
                PlatformPrefs.setUpgradeInstallTime(1 + PlatformPrefs.getUpgradeInstallTime());
        }
        current = null;
    }

    /**
     * Dismisses, then acts on the payload's type by comparing it against ButtonStyle constants in
     * turn; a null payload or a type matching none does nothing more, and current is cleared
     * either way.
     */
    @Override
    public final void onItemReady(Payload payload) {
        dismiss();
        if(payload != null)
        {
            int i = payload.type;
            if(ButtonStyle.openFile == i)
            {
                // data must be a String[] holding a directory at 0 and a file name at 1, joined
                // with no separator added; fewer than two elements throws.
                if(payload != null && (payload.data instanceof String[]))
                {
                    String as[] = (String[])payload.data;
                    String s = as[0];
                    String s1 = as[1];
                    // The .apk check ignores case, so "App.APK" matches; a missing APK shows
                    // string 341 as a long toast, while other files open with type index 6 and no
                    // existence check.
                    if(s1 != null && s1.toLowerCase().endsWith(".apk"))
                    {
                        String s5 = s + s1;
                        if(!FileUtils.exists(s5))
                            Toast.makeText(context, ThemeManager.getInstance().getString(341), 1).show();
                        else
                        {
                            FileTypeHelper.openFile(s5, FileTypeHelper.getFileTypeIndex(s5));
                            AppState.recordStat("dl_141");
                        }
                    } else
                    {
                        FileTypeHelper.openFile(s + s1, 6);
                    }
                }
            } else
            if(ButtonStyle.openDownloadTask == i)
            {
                DownloadTaskInfo downloadtaskinfo;
                if(payload != null && (payload.data instanceof DownloadTaskInfo))
                {
                    downloadtaskinfo = (DownloadTaskInfo)payload.data;
                    if(downloadtaskinfo != null)
                    {
                        // The task's path and name are joined as given; a missing file gives the
                        // same long toast.
                        String s2 = downloadtaskinfo.getFilePath() + downloadtaskinfo.getFileName();
                        if(!TextUtils.isEmpty(s2))
                        {
                            if(!FileUtils.exists(s2))
                                Toast.makeText(context, ThemeManager.getInstance().getString(341), 1).show();
                            else
                            {
                                FileTypeHelper.openFile(s2, FileTypeHelper.getFileTypeIndex(s2));
                                StatCollector.logEvent("dl_142");
                                // The extra stat is recorded only for tasks not yet read-marked,
                                // and the opened task travels with the message.
                                if(!downloadtaskinfo.isReadMark())
                                    AppState.recordStat("dlo_f_b");
                                MessageBus.send(MessageIds.downloadFileOpened, 0, 0, downloadtaskinfo);
                            }
                        }
                    }
                }
            } else
            if(ButtonStyle.viewDownloads == i)
            {
                MessageBus.send(MessageIds.openDownloadManager);
                // The stat depends on the shown entry's type, so this must run before current is
                // cleared at the end.
                if(current != null)
                    if(current.type == 0)
                        AppState.recordStat("dl_142");
                    else
                        AppState.recordStat("dl_139");
            } else
            if(ButtonStyle.SET_DEFAULT == i)
                MessageBus.send(MessageIds.SET_DEFAULT_BROWSER);
            else
            if(ButtonStyle.confirm == i)
                MessageBus.send(MessageIds.popupConfirmed);
            else
            if(ButtonStyle.downloadModeTipConfirm == i)
                StatCollector.logEvent("kly14_1");
            else
            if(ButtonStyle.tryItFree == i)
            {
                // Each click adds one to the stored count before announcing it.
                PlatformPrefs.setDownloadModeTryItFree(1 + PlatformPrefs.getDownloadModeTryItFree());
                MessageBus.send(MessageIds.downloadModeTryItFree);
                StatCollector.logEvent("kly26");
                AppState.recordStat("dl_26");
            } else
            if(ButtonStyle.downloadModeNope == i)
            {
                recordPinShown();
                StatCollector.logEvent("kly28");
                AppState.recordStat("dl_28");
            } else
            if(ButtonStyle.downloadModeSkip == i)
            {
                PlatformPrefs.setDownloadModeSeeNextTime(false);
                MessageBus.send(MessageIds.downloadModeSkipped);
                StatCollector.logEvent("kly32");
                AppState.recordStat("dl_32");
            } else
            if(ButtonStyle.downloadModeSeeNextTime == i)
            {
                // Skip and see-next-time set the flag opposite ways; this branch also resets the
                // nope counter to 0, so two more increments send the rejected-twice message again.
                PlatformPrefs.setDownloadModeNope(0);
                PlatformPrefs.setDownloadModeSeeNextTime(true);
                StatCollector.logEvent("kly31");
                AppState.recordStat("dl_31");
            } else
            if(ButtonStyle.pinSite == i)
            {
                // The add-site guide is shown at most once, gated by a stored flag set right after
                // showing.
                if(!PlatformPrefs.getHasShowAddSiteGuideLayout())
                {
                    showGuide();
                    PlatformPrefs.markAddSiteGuideLayoutShown();
                }
                StatCollector.logEvent("pin2");
                MessageBus.send(MessageIds.pinSite);
            } else
            if(ButtonStyle.showAddSiteGuide == i)
            {
                StatCollector.logEvent("pin3");
                if(!PlatformPrefs.getHasShowAddSiteGuideLayout())
                {
                    showGuide();
                    PlatformPrefs.markAddSiteGuideLayoutShown();
                }
            } else
            if(ButtonStyle.addShortcut == i)
            {
                StatCollector.logEvent("pin8");
                // data must be the shortcut's String; an existing shortcut only shows string 375
                // as a short toast.
                String s3 = (String)payload.data;
                if(com.google.android.gcm.AppUtils.hasShortcut(context, s3))
                    Toast.makeText(context, ThemeManager.getInstance().getString(375), 0).show();
                else
                    MessageBus.send(MessageIds.addShortcut, 0, 0, s3);
            } else
            if(ButtonStyle.noAction != i)
                if(ButtonStyle.cricketLater == i)
                {
                    StatCollector.logEvent("pin6");
                    PlatformPrefs.setCricketClickLaterCount(1 + PlatformPrefs.getCricketClickLaterCount());
                } else
                if(ButtonStyle.openLink == i)
                {
                    StatCollector.logEvent("pin5");
                    if(payload != null && (payload.data instanceof String))
                        MessageBus.send(MessageIds.openUrl, 0, 0, payload.data);
                } else
                if(ButtonStyle.choice == i)
                    MessageBus.send(MessageIds.popupChoiceMade);
                else
                if(ButtonStyle.followUp == i)
                    MessageBus.send(MessageIds.popupFollowUp);
                else
                if(ButtonStyle.feedback == i)
                {
                    if(payload != null && (payload.data instanceof String))
                    {
                        StatCollector.logEvent("feedback_3");
                        MessageBus.send(MessageIds.openUrl, 0, 0, payload.data);
                    }
                } else
                if(ButtonStyle.upgradeLater == i)
                {
                    PlatformPrefs.setUpgradeInstallTime(1 + PlatformPrefs.getUpgradeInstallTime());
                } else
                if(ButtonStyle.installUpgrade == i)
                {
                    if(payload != null && (payload.data instanceof String))
                    {
                        String s4 = (String)payload.data;
                        // Same .apk rule as openFile, but data holds the full path.
                        if(s4 != null && s4.toLowerCase().endsWith(".apk"))
                        {
                            if(!FileUtils.exists(s4))
                                Toast.makeText(context, ThemeManager.getInstance().getString(341), 1).show();
                            else
                            {
                                FileTypeHelper.openFile(s4, FileTypeHelper.getFileTypeIndex(s4));
                                StatCollector.logEvent("upgrade_13");
                            }
                        } else
                        {
                            FileTypeHelper.openFile(s4, 6);
                        }
                    }
                } else
                if(ButtonStyle.extraAction == i)
                    MessageBus.send(MessageIds.popupExtraAction);
        }
        // Cleared on every path, so after any button click no entry counts as shown.
        current = null;
    }

    /**
     * Builds the guide layout and its overlay lazily and shows the layout in the overlay; both
     * guide listeners null these fields on close, so each showing after a close rebuilds them.
     */
    private void showGuide() {
        if(guideLayout == null) {
            guideLayout = (AddSiteGuideLayout)LayoutInflater.from(context).inflate(R.layout.add_site_guide_layout, new FrameLayout(context), false);
            guideLayout.setOKClickListener(new GuideOkClickListener(this));
        }
        if(guideOverlay == null) {
            guideOverlay = new AnchorPopup(context);
            guideOverlay.setBackground(new ColorDrawable(-1308622848));
            guideOverlay.setClickListener(new GuideBackgroundClickListener(this));
        }
        guideOverlay.showAt(guideLayout);
    }

    /**
     * Increments the stored nope counter and sends the rejected-twice message only on the step
     * that reaches exactly 2: 0 to 1 sends nothing, 1 to 2 sends it, 2 to 3 sends nothing.
     */
    private static void recordPinShown() {
        int i = 1 + PlatformPrefs.getDownloadModeNope();
        PlatformPrefs.setDownloadModeNope(i);
        if(i == 2) {
            MessageBus.send(MessageIds.downloadModeRejectedTwice);
        }
    }

    /**
     * Slide duration in milliseconds for Scroller.startScroll.
     */
    private static int scrollDuration = 180;
    AddSiteGuideLayout guideLayout;
    AnchorPopup guideOverlay;
    /**
     * Offset the window was last moved to; prevOffset is the start of the current slide, which
     * ScrollRunnable adds to the scroller's y.
     */
    private int lastOffset;
    private PinFacebookToLauncherLayout pinLayout;
    int prevOffset;
    /**
     * Pending entries; while the window shows, the head is the one on screen.
     */
    private Queue queue;
    PopupWindow popupWindow;
    /**
     * Entry currently on screen, or null; read by the runnables and callbacks.
     */
    PopupData current;
    Scroller scroller;
    private Runnable scrollTask;
    private Runnable showTask;
    Handler handler;
    private Runnable dismissTask;



}
