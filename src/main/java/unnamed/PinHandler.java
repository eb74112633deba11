/*
 * Shows a pin popup for the visited page once two things have both happened: the page has finished
 * loading and a PageLoader request for that page has returned data. PIN_CHECK_URL checks the
 * throttles (15 minutes since shutdownCheckpoint, fewer than 2 shows, a click-later count under
 * 3), remembers the url and starts the request. onEvent parses the reply into PinDataStore and
 * sets dataReady, PIN_PAGE_FINISHED sets loadFinished, and whichever arrives second calls showPin.
 * All state is static and shared by every instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.uc.browser.BrowserView;
import com.uc.browser.UCBrowser;
import com.uc.platform.BitmapHelper;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

/**
 * Pin条目行为的处理.
 */

public final class PinHandler extends AppContext implements CacheListener {
    // 弹出间隔
    private static final long SHOW_INTERVAL = 900000L;
    // 最大显示总次数
    private static final int MAX_SHOW_TIMES = 2;
    // 最大稍后点击次数
    private static final int MAX_CLICK_LATER_TIMES = 3;
    /**
     * Counts popups shown; nothing in this class lowers it, so at most two appear.
     */
    private static int showCount = 0;
    private static String currentUrl = null;
    private static boolean loadFinished = false;
    /**
     * volatile because onEvent writes it on the loader thread.
     */
    private static volatile boolean dataReady = false;
    /** The request for the current page; the answer of an earlier one is dropped. */
    private static volatile PageLoader request = null;

    public PinHandler() {
        registerMessage(MessageIds.PIN_CHECK_URL);
        registerMessage(MessageIds.PIN_PAGE_FINISHED);
        registerMessage(MessageIds.PIN_CANCEL);
        registerMessage(MessageIds.PIN_TRY_SHOW);
    }

    @Override
    public final void handleMessage(Message msg) {
        String url;
        if (msg.what == MessageIds.PIN_CHECK_URL) {
            if (msg.obj != null && (msg.obj instanceof String)) {
                url = (String) msg.obj;
                // SHOW_INTERVAL is 900000 ms, or 15 minutes: with a checkpoint of 1,000,000, a
                // call at 1,899,999 is skipped and one at 1,900,000 passes.
                if (!StringUtil.isEmpty(url) && System.currentTimeMillis() - UCBrowser.shutdownCheckpoint >= SHOW_INTERVAL && showCount < MAX_SHOW_TIMES && PlatformPrefs.getCricketClickLaterCount() < MAX_CLICK_LATER_TIMES) {
                    currentUrl = url;
                    // Substitutes the page url for every "%s" in the configured template, with the
                    // characters that would end or split a query value ('&', '#', '+', '%', spaces)
                    // encoded. An empty template means no request is made.
                    url = StringUtil.isEmpty(url) || StringUtil.isEmpty(StatsConfig.visitproApi) ? null : StatsConfig.visitproApi.replace("%s", Uri.encode(url, ":/?=@"));
                    if (StringUtil.isNotEmpty(url)) {
                        // Both flags restart for the new page, and replacing request makes onEvent
                        // ignore any reply from the previous loader.
                        loadFinished = false;
                        dataReady = false;
                        request = new PageLoader(url, (byte) 124, this, null);
                        request.start();
                    }
                }
            }
        } else if (msg.what == MessageIds.PIN_PAGE_FINISHED) {
            // Set even when no request is pending; showPin runs only once dataReady is also true.
            loadFinished = true;
            if (dataReady) {
                showPin();
            }
        } else if (msg.what == MessageIds.PIN_TRY_SHOW) {
            if (dataReady) {
                showPin();
            } else {
                // Without data, the popup with id typeD, the one showPin posts, is dismissed.
                MessageBus.sendMessage(MessageIds.DISMISS_POPUP, Integer.valueOf(IdAllocator.typeD));
            }
        } else if (msg.what == MessageIds.PIN_CANCEL) {
            MessageBus.sendMessage(MessageIds.DISMISS_POPUP, Integer.valueOf(IdAllocator.typeD));
        }
    }

    @Override
    public final void onEvent(int code, Object data) {
        // The loader's own thread reports; a request for an earlier page is no longer current.
        if (Thread.currentThread() != request) {
            return;
        }
        // Clearing first means any reply to the current request, even a failed one, drops the
        // previous item.
        PinDataStore.getInstance().clear();
        // Only code 5 with a String payload is parsed; any other reply leaves the store empty and
        // dataReady unchanged.
        if (code == 5 && data != null && (data instanceof String)) {
            PinDataStore.getInstance().load((String) data);
            dataReady = true;
            if (loadFinished) {
                // Here showPin runs on the loader's thread rather than on the message thread.
                showPin();
            }
        }
    }

    @Override
    public final void onStatus(int code) {
    }

    @Override
    public final void onComplete() {
    }

    private static Drawable loadPinImage() {
        Drawable d = null;
        byte[] data = PinDataStore.getInstance().getIcon();
        if (data != null) {
            try {
                BitmapFactory.Options op = BitmapHelper.createOptions();
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, op);
                if (bm != null) {
                    d = new BitmapDrawable(bm);
                }
            } catch (Throwable e) {}
        }
        return d;
    }

    private static void showPin() {
        boolean needShow;
        String fromUrl = null;
        // The throttles are checked again because time passes between the request and the show.
        if (!PinDataStore.getInstance().isValid() || System.currentTimeMillis() - UCBrowser.shutdownCheckpoint < SHOW_INTERVAL || showCount >= MAX_SHOW_TIMES) {
            needShow = false;
        } else {
            View view = viewManager.getCurrentView();
            if (view == null || !(view instanceof BrowserView)) {
                needShow = false;
            } else {
                fromUrl = ((BrowserView) view).getCurrentUrl();
                // The view's decoded url must match the url saved at check time, so navigating
                // away before both events arrive shows nothing.
                needShow = StringUtil.isNotEmpty(fromUrl) && StringSplitter.matches(UrlCodec.decode(fromUrl), currentUrl);
            }
        }

        if (needShow) {
            // Moving the checkpoint starts a new 15-minute wait, and clearing both flags means the
            // next popup needs a fresh request and page finish.
            UCBrowser.shutdownCheckpoint = System.currentTimeMillis();
            showCount++;
            MessageBus.sendEmptyMessage(MessageIds.BEFORE_SHOW_POPUP);
            loadFinished = false;
            dataReady = false;
            StatCollector.recordSample("pin4");
            PopupData pd = new PopupData();
            pd.delay = -1;
            pd.type = 4;
            pd.id = IdAllocator.typeD;
            pd.getClass();
            pd.content = new ItemDisplay();
            pd.content.title = PinDataStore.getInstance().getTitle();
            Drawable from = loadPinImage();
            if (from == null) {
                // Falls back to a theme drawable when the item has no icon or the icon does not
                // decode.
                from = ThemeManager.getInstance().getDrawable(10077);
            }
            pd.content.icon = from;
            pd.getClass();
            pd.action = new PopupButtonInfo();
            pd.action.text = PinDataStore.getInstance().getContent();
            pd.getClass();
            Payload cancel = new Payload();
            cancel.text = ThemeManager.getInstance().getString(768);
            cancel.type = ButtonStyle.PIN_LATER;
            pd.getClass();
            Payload pin = new Payload();
            pin.text = ThemeManager.getInstance().getString(73);
            pin.type = ButtonStyle.PIN_OPEN;
            pin.data = PinDataStore.getInstance().getUrl();
            // From API level 14 the later button comes first and the pin button second; below that
            // level the order flips.
            if (Build.VERSION.SDK_INT >= 14) {
                pd.items.add(cancel);
                pd.items.add(pin);
            } else {
                pd.items.add(pin);
                pd.items.add(cancel);
            }
            MessageBus.sendMessage(MessageIds.SHOW_POPUP, 0, 0, pd);
        }
    }
}
