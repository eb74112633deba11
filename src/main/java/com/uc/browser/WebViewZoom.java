/*
 * Shows web pages in a system WebView that sits below a band of adjustable height at its top, and
 * fills in the browser's window API for that view. The band height, topOffset, is shared state:
 * draw() shifts painting down by it, dispatchTouchEvent() drops touches that land on it,
 * onTouchEvent() moves touch points up by it, and slideContent() and setCoreHeight() change it.
 * Zoom controls, text selection and blank-spot detection reach private platform fields and methods
 * through reflection, with a separate path for each range of SDK levels and handles cached after
 * the first lookup. stopLoading() pauses the view, and each later load or reload resumes it.
 * Context menus are built from the type of the last hit test, and many API methods are fixed-value
 * stubs.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.uc.browser1042.handler400.R;
import com.uc.platform.SystemInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DelayTimer;
import unnamed.DeviceInfo;
import unnamed.HomepageTasks;
import unnamed.KeyboardDetector;
import unnamed.MenuTables;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.Settings3;
import unnamed.TimeoutListener;

/**
 * Delegates page work to the system WebView and adds the band, zoom, selection and menu handling.
 * Methods such as saveToFile, getPageSource or scrollWeb only return false or null, or do nothing.
 * onTimeout from TimeoutListener only clears a pending press.
 */
public class WebViewZoom extends WebView implements WebWindowApi, TimeoutListener {
    /**
     * Gets first claim on touch events and is told about scrolls. Stays null until
     * setWebableListener is called.
     */
    private WindowTouchListener webableListener;
    /**
     * Shared settings instance: init() attaches this view to it, and destroy() hands it the view's
     * current WebSettings.
     */
    private Settings3 settingsManager = Settings3.getInstance();
    /**
     * Set when a select-copy long press starts on SDK 14+. While it is true and the hit type is
     * unknown, showContextMenu() returns false. Touch down and resetTouchState() clear it.
     */
    private boolean selectCopy = false;
    /**
     * Last visibility that was applied. It starts true, so a first request to show the controls
     * changes nothing.
     */
    private boolean zoomControlsVisible = true;
    private boolean canLoadUrlWithHeaders = false;
    /**
     * Height in pixels of the band above the page. init() sets it from a dimension resource,
     * slideContent() adds to it, and setCoreHeight() replaces it.
     */
    private int topOffset = 0;
    /**
     * -1 means there is no scroll baseline yet, so the next scroll is recorded but not reported to
     * the listener.
     */
    private int lastScrollY = -1;
    /**
     * Starts true, so a first layout with no keyboard only flips it to false and triggers no
     * refresh.
     */
    private boolean keyboardShown = true;
    public int windowState = 0;
    /** Page loads started in this view; the first one records the window's lastUrl. */
    int loadCount;
    private boolean drawExWebWindow = true;
    /**
     * Reused for every animation frame. It is created the first time draw() finds a slide
     * animation.
     */
    private Transformation transformation = null;
    /**
     * -1 in either coordinate means no press is being tracked.
     */
    private int touchDownX = -1;
    private int touchDownY = -1;
    /**
     * 1 after a touch down, 2 once a drag leaves the move radius, 7 when idle. onTimeout() turns 1
     * back into 7.
     */
    private byte touchState = 7;
    /**
     * Set by slideContent(). draw() initializes it and applies it frame by frame.
     */
    TranslateAnimation slideAnimation = null;
    /**
     * When false on SDK 14+, the menu for an unknown hit type hides item 655371. Touch down resets
     * it.
     */
    private boolean needSelectCopyMenuItem = false;
    /**
     * The reflection handles below are looked up once per instance by setBlankNodeHitListener().
     * The touch and coordinate handles come from WebView on SDK 14 and 15 and from the provider
     * class on later levels. Only one branch runs on a given device, so the cached handle always
     * matches its target.
     */
    private Field providerField = null;
    private Field webViewCoreField = null;
    private Method viewToContentXMethod = null;
    private Method viewToContentYMethod = null;
    private Method resetSelectionMethod = null;
    private Method wordSelectionMethod = null;
    private Field lastTouchXField = null;
    private Field lastTouchYField = null;
    private Field nativeClassField = null;
    Method clearTextSelectionMethod = null;
    Method selectWordAtMethod = null;
    /**
     * Guards pauseWebView() and resumeWebView(), so each hidden call happens only when the state
     * changes.
     */
    private boolean paused = false;

    /**
     * Cached by resolveProvider(). It stays null until a lookup succeeds.
     */
    private Object webViewProvider;

    /**
     * Static caches shared by every instance. They are used by the zoom path for SDK 10 and lower.
     */
    private static Field zoomButtonsControllerField;
    private static Method zoomButtonsControllerMethod;

    /**
     * Serves only as the marker that setDisplayZoomControlsMethod has been looked up.
     */
    private static Class settingsClass;
    private static Method setDisplayZoomControlsMethod;

    /**
     * zoomManagerClass also marks that the static zoomManagerField has been resolved. The
     * embedded-control field is cached per instance.
     */
    private static Class zoomManagerClass;
    private Field embeddedZoomControlField;
    private static Field zoomManagerField;

    /**
     * Every constructor ends in init(), so each instance is attached to the settings and has its
     * band height set.
     */
    public WebViewZoom(Context context) {
        super(context);
        init(context);
        getId();
    }

    public WebViewZoom(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public WebViewZoom(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public void setWebableListener(WindowTouchListener windowTouchListener) {
        this.webableListener = windowTouchListener;
    }

    /**
     * Sets high render priority and probes loadUrl with headers once. Scrollbar style 0 puts
     * scrollbars inside the content as an overlay. The dimension is rounded to whole pixels, so
     * 48.6 becomes a topOffset of 49.
     */
    private void init(Context context) {
        this.settingsManager.attach(this);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.canLoadUrlWithHeaders = supportsLoadUrlWithHeaders();
        setScrollBarStyle(0);
        this.topOffset = Math.round(context.getResources().getDimension(R.dimen.add_sch_height));
    }

    /**
     * i2 is the new vertical scroll and i4 the old one. The listener hears only about scrolls that
     * come after a recorded baseline. The baseline is updated even on the first scroll, so
     * reporting resumes from the next one.
     */
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        if (this.webableListener != null) {
            if (this.lastScrollY != -1) {
                this.webableListener.notifyScrolled(i2, i4);
            }
            this.lastScrollY = i2;
        }
        super.onScrollChanged(i, i2, i3, i4);
    }

    public void draw(Canvas canvas) {
        boolean z = false;
        // slideContent() does not know the view size, so the animation is initialized here on the
        // first frame with the current width and height.
        if (!(this.slideAnimation == null || this.slideAnimation.isInitialized())) {
            this.slideAnimation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
        }
        if (this.transformation == null && this.slideAnimation != null) {
            this.transformation = new Transformation();
        }
        // The animation matrix is applied before save(), so it stays in effect after restore() and
        // also moves the night overlay. A true result means the animation is still running; the
        // invalidate() below then asks for the next frame.
        if (!(this.transformation == null || this.slideAnimation == null)) {
            z = this.slideAnimation.getTransformation(System.currentTimeMillis(), this.transformation);
            canvas.concat(this.transformation.getMatrix());
        }
        canvas.save();
        // The page is drawn inside save/restore, moved down by the band height, so the band area
        // stays free of page content.
        canvas.translate(0.0f, (float) this.topOffset);
        if (z) {
            invalidate();
        }
        super.draw(canvas);
        canvas.restore();
        // The overlay is drawn after restore(), so it covers the whole view, band included.
        if (ActivityBrowser.isNightModeOn()) {
            canvas.drawColor(-2013265920);
        }
    }

    /**
     * A NullPointerException thrown by the platform during a focus change is dropped here instead
     * of reaching the caller.
     */
    public void onWindowFocusChanged(boolean z) {
        try {
            super.onWindowFocusChanged(z);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Loads str after NavCommand.processUrl rewrites it. Afterwards the view is resumed, so a load
     * that follows stopLoading() is not left paused.
     */
    public final void loadUrlWithUserAgent(String str) {
        String url = getUrl();
        if (url != null && str != null && url.length() > 0 && str.length() > 0) {
            StringBuffer stringBuffer = new StringBuffer(url);
            StringBuffer stringBuffer2 = new StringBuffer(str);
            while (stringBuffer.length() > 0 && stringBuffer.charAt(stringBuffer.length() - 1) == '/') {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            while (stringBuffer2.length() > 0 && stringBuffer2.charAt(stringBuffer2.length() - 1) == '/') {
                stringBuffer2.deleteCharAt(stringBuffer2.length() - 1);
            }
        }
        str = NavCommand.processUrl(str);
        // The header carries DeviceInfo's user agent. It is sent only when DeviceInfo enables it
        // and the two-argument loadUrl was found at init. Otherwise the plain one-argument load
        // runs.
        if (!DeviceInfo.isUaHeaderEnabled() || !this.canLoadUrlWithHeaders) {
            super.loadUrl(str);
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("X-UCBrowser-UA", DeviceInfo.getUserAgent(true));
            super.loadUrl(str, hashMap);
        }
        resumeWebView();
    }

    // Checks whether this WebView offers loadUrl(String, Map) for extra request headers.
    private boolean supportsLoadUrlWithHeaders() {
        boolean z = false;
        // Runs only on SDK 8 and above. It scans the public methods of the runtime class,
        // inherited ones included, and returns true at the first loadUrl with two parameters whose
        // second is java.util.Map. A reflection exception or no match gives false.
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                Method[] methods = getClass().getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals("loadUrl")) {
                        Class[] parameterTypes = methods[i].getParameterTypes();
                        if (parameterTypes.length == 2 && parameterTypes[1].getName().equals("java.util.Map")) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The result of startTextSelection is ignored. On SDK 11 and above the call does nothing.
     */
    public void setSelect() {
        startTextSelection(this);
    }

    public void loadData(String str, String str2, String str3) {
        super.loadData(str, str2, str3);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    public String getUrl() {
        return super.getUrl();
    }

    /**
     * Always reports page type 0 for this view.
     */
    public final byte getPageType() {
        return (byte) 0;
    }

    public String getTitle() {
        return super.getTitle();
    }

    /**
     * A platform exception is reported as false, the same as a zoom that did not happen. zoomOut()
     * works the same way.
     */
    public boolean zoomIn() {
        boolean z = false;
        try {
            z = super.zoomIn();
        } catch (Exception e) {
        }
        return z;
    }

    public boolean zoomOut() {
        boolean z = false;
        try {
            z = super.zoomOut();
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * Resumes afterwards, so a reload works even after stopLoading() has paused the view.
     */
    public void reload() {
        super.reload();
        resumeWebView();
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // slideContent() turns long click off, so every new event turns it back on.
        setLongClickable(true);
        // A touch above the band edge is refused without reaching the page. With topOffset 49, a
        // touch at y 30 returns false.
        if (motionEvent.getY() < ((float) this.topOffset)) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean z = false;
        // The listener gets the raw event first. If it consumes the event, none of the handling
        // below runs.
        if (this.webableListener != null) {
            z = this.webableListener.onTouchCallback(motionEvent);
        }
        if (z) {
            return z;
        }
        // Converts to page coordinates. With topOffset 49, a touch at y 200 reaches the page at y
        // 151.
        motionEvent.setLocation(motionEvent.getX(), motionEvent.getY() - ((float) this.topOffset));
        int action = motionEvent.getAction();
        try {
            // ACTION_DOWN: tells the controller a touch began and runs any pending select request.
            // It clears both select-copy flags, records the press point and marks the state as
            // pressed.
            if (action == 0) {
                this.webableListener.setCancelBackOrForwardFlag(true);
                if (BrowserController.getInstance() != null) {
                    BrowserController.getInstance().postMessage(MessageIds.WEB_TOUCH_DOWN, Boolean.valueOf(true));
                }
                if (HomepageTasks.getInstance().hasPendingSelect()) {
                    setSelect();
                    HomepageTasks.getInstance().clearPendingSelect();
                }
                if (this.selectCopy) {
                    this.selectCopy = false;
                }
                if (this.needSelectCopyMenuItem) {
                    this.needSelectCopyMenuItem = false;
                }
                this.touchDownX = (int) motionEvent.getX();
                this.touchDownY = (int) motionEvent.getY();
                this.touchState = (byte) 1;
            }
            // ACTION_MOVE: the threshold is a squared distance, so the radius is about 31.6
            // pixels. Inside it, the event passes through unchanged.
            if (2 == action) {
                // Once the finger leaves a small radius, the vertical movement is amplified a little
                if (!(((motionEvent.getX() - ((float) this.touchDownX)) * (motionEvent.getX() - ((float) this.touchDownX))) + ((motionEvent.getY() - ((float) this.touchDownY)) * (motionEvent.getY() - ((float) this.touchDownY))) < 1000.0f)) {
                    this.touchState = (byte) 2;
                    // If no press point is known, the current point becomes the origin, so the
                    // first adjusted move adds nothing.
                    if (this.touchDownX < 0 || this.touchDownY < 0) {
                        this.touchDownX = (int) motionEvent.getX();
                        this.touchDownY = (int) motionEvent.getY();
                    }
                    // The new y is y + (y - downY) / 5. With downY 100 and y 150, the page sees y
                    // 160.
                    float y = motionEvent.getY();
                    motionEvent.setLocation(motionEvent.getX(), ((y - ((float) this.touchDownY)) / 5.0f) + y);
                }
            } else {
                // ACTION_UP returns the state to idle.
                if (1 == action) {
                    this.touchState = (byte) 7;
                }
            }
            // Without built-in zoom controls, the press point is tracked again: set on down and
            // cleared to -1 on up, cancel or outside.
            if (getSettings() != null && !getSettings().getBuiltInZoomControls()) {
                switch (motionEvent.getAction()) {
                    case 0:
                        this.touchDownX = (int) motionEvent.getX();
                        this.touchDownY = (int) motionEvent.getY();
                        break;
                    case 1:
                    case 3:
                    case 4:
                        this.touchDownX = -1;
                        this.touchDownY = -1;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        // The superclass result is ignored and any exception it throws is dropped, so every event
        // that gets this far counts as consumed.
        try {
            super.onTouchEvent(motionEvent);
        } catch (Exception e2) {
        }
        return true;
    }

    /**
     * The view is paused after loading stops; the next load or reload resumes it.
     */
    public void stopLoading() {
        try {
            super.stopLoading();
        } catch (Exception e) {
        }
        pauseWebView();
    }

    public void requestFocusNodeHref(Message message) {
        super.requestFocusNodeHref(message);
    }

    public void destroy() {
        try {
            // A failure while handing over the settings is ignored so the teardown goes on.
            if (this.settingsManager != null) {
                this.settingsManager.apply(getSettings());
            }
        } catch (Exception e) {
        }
        // The view is taken out of its parent before super.destroy(). Child views are removed only
        // when there was a parent.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
            removeAllViews();
        }
        super.destroy();
    }

    // Enters text selection mode through the hidden emulateShiftHeld API on old platforms.
    private static synchronized boolean startTextSelection(WebView webView) {
        boolean z = false;
        if (webView != null) {
            try {
                // SDK 5 and lower use the one-boolean overload with false, and SDK 6 to 10 use the
                // no-argument form. SDK 11 and above return false without any call. Being static
                // synchronized, the method locks on the class, so calls from all instances are
                // serialised.
                if (Build.VERSION.SDK_INT <= 5) {
                    WebView.class.getMethod("emulateShiftHeld", new Class[]{Boolean.TYPE}).invoke(webView, new Object[]{Boolean.valueOf(false)});
                    z = true;
                } else if (Build.VERSION.SDK_INT < 11) {
                    WebView.class.getMethod("emulateShiftHeld", new Class[0]).invoke(webView, new Object[0]);
                    z = true;
                }
            } catch (Exception e) {
            }
        }
        return z;
    }

    /**
     * onPause is looked up by reflection on each call. If the lookup or call throws, paused stays
     * false and the next call tries again.
     */
    public final void pauseWebView() {
        if (true != this.paused) {
            try {
                WebView.class.getMethod("onPause", new Class[0]).invoke(this, new Object[0]);
                this.paused = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirror of pauseWebView(): only a paused view is resumed, and a failed call leaves it marked
     * paused.
     */
    public final void resumeWebView() {
        if (this.paused) {
            try {
                WebView.class.getMethod("onResume", new Class[0]).invoke(this, new Object[0]);
                this.paused = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Form data and passwords are saved or not together, from one flag.
     */
    public void setFormStoreMethod(boolean z) {
        WebSettings settings = getSettings();
        settings.setSaveFormData(z);
        settings.setSavePassword(z);
    }

    /**
     * In full screen the requested state becomes false. Work is done only when that state differs
     * from the last one applied and the device has multi-touch. Example: controls visible, full
     * screen on, z true: the state becomes false, differs, and the controls are hidden.
     */
    public void setZoomControlerVisible(boolean z) {
        if (z && !ActivityBrowser.fullScreen) {
            z = true;
        } else {
            z = false;
        }
        if (z != this.zoomControlsVisible && SystemInfo.hasMultiTouch(getContext())) {
            if (SystemInfo.getSdkVersion() > 10) {
                // Above SDK 15 this is the mProvider object; at lower levels it is the view
                // itself.
                Object provider = resolveProvider(SystemInfo.getSdkVersion());
                try {
                    if (settingsClass == null) {
                        settingsClass = WebSettings.class;
                        setDisplayZoomControlsMethod = WebSettings.class.getMethod("setDisplayZoomControls", new Class[]{Boolean.TYPE});
                    }
                    if (z) {
                        setDisplayZoomControlsMethod.invoke(getSettings(), new Object[]{Boolean.valueOf(true)});
                    } else {
                        setDisplayZoomControlsMethod.invoke(getSettings(), new Object[]{Boolean.valueOf(false)});
                        // Clears the zoom manager's embedded zoom control so it cannot reappear
                        if (zoomManagerClass == null) {
                            zoomManagerClass = Class.forName("android.webkit.ZoomManager");
                            // When the provider is the view, mZoomManager is declared on WebView;
                            // otherwise it is declared on the provider's class.
                            Class cls = provider instanceof WebView ? WebView.class : provider.getClass();
                            zoomManagerField = cls.getDeclaredField("mZoomManager");
                            zoomManagerField.setAccessible(true);
                        }
                        if (this.embeddedZoomControlField == null) {
                            this.embeddedZoomControlField = zoomManagerClass.getDeclaredField("mEmbeddedZoomControl");
                        }
                        this.embeddedZoomControlField.setAccessible(true);
                        Object obj = zoomManagerField.get(provider);
                        this.embeddedZoomControlField.set(obj, null);
                    }
                    // The state is recorded only after every reflective step succeeds. After a
                    // failure the old state stays and the next call tries again.
                    this.zoomControlsVisible = z;
                } catch (Throwable th) {
                }
            } else {
                setZoomControlerVisibleAPI10(z);
            }
        }
    }

    /**
     * To show: clears mZoomButtonsController, fetches a controller through the hidden getter and
     * makes its controls visible (0). To hide: puts a detached controller with its controls GONE
     * (8) in place. An exception leaves zoomControlsVisible unchanged.
     */
    public void setZoomControlerVisibleAPI10(boolean z) {
        try {
            if (zoomButtonsControllerField == null) {
                zoomButtonsControllerField = WebView.class.getDeclaredField("mZoomButtonsController");
            }
            zoomButtonsControllerField.setAccessible(true);
            if (z) {
                zoomButtonsControllerField.set(this, null);
                if (zoomButtonsControllerMethod == null) {
                    zoomButtonsControllerMethod = WebView.class.getDeclaredMethod("getZoomButtonsController", new Class[0]);
                }
                zoomButtonsControllerMethod.setAccessible(true);
                ((ZoomButtonsController) zoomButtonsControllerMethod.invoke(this, new Object[0])).getZoomControls().setVisibility(0);
                this.zoomControlsVisible = true;
                return;
            }
            // A detached controller with hidden controls replaces the WebView's own one
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(this);
            zoomButtonsController.getZoomControls().setVisibility(8);
            zoomButtonsControllerField.set(this, zoomButtonsController);
            this.zoomControlsVisible = false;
        } catch (Exception e) {
        }
    }

    // Returns the object holding the WebView internals: the provider on newer platforms, else the view itself.
    private Object resolveProvider(int i) {
        if (this.webViewProvider == null) {
            try {
                // The result is cached after the first successful read. If reading mProvider
                // throws, null is returned and the next call tries again.
                if (i > 15) {
                    Field declaredField = WebView.class.getDeclaredField("mProvider");
                    declaredField.setAccessible(true);
                    this.webViewProvider = declaredField.get(this);
                } else {
                    this.webViewProvider = this;
                }
            } catch (Exception e) {
            }
        }
        return this.webViewProvider;
    }

    /**
     * Only a pending press returns to idle. A drag in progress (state 2) is left as is.
     */
    public final void onTimeout() {
        if (this.touchState == (byte) 1) {
            this.touchState = (byte) 7;
        }
    }

    public void setContextMenuPopuped(boolean z) {
    }

    /**
     * The band height changes at once by i. For j >= 0, the content is then animated from -i back
     * to 0 over j ms, so it starts where it was last drawn and eases into its new place. Example:
     * topOffset 0 and i 49 give offset 49; the first frame is moved -49, so the content appears
     * unmoved, then slides down. A negative j jumps without animation, and i of 0 redraws nothing.
     */
    public final void slideContent(int i, long j) {
        // The shared delay timer is cancelled and long click is turned off; the next
        // dispatchTouchEvent() turns it back on.
        DelayTimer.getInstance().cancel();
        setLongClickable(false);
        this.topOffset += i;
        if (i != 0) {
            if (this.slideAnimation != null) {
                this.slideAnimation = null;
            }
            if (j >= 0) {
                this.slideAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-i), 0.0f);
                this.slideAnimation.setDuration(j);
                this.slideAnimation.setInterpolator(new DecelerateInterpolator(0.6f));
            } else {
                this.slideAnimation = null;
            }
            if (this.slideAnimation != null) {
                this.slideAnimation.setAnimationListener(new SlideAnimationListener(this));
                this.slideAnimation.start();
            }
            invalidate();
        }
    }

    public final int getTopOffset() {
        return this.topOffset;
    }

    /**
     * true drops the baseline, so the next scroll is only recorded. false takes the current scroll
     * as the baseline, so the next scroll is reported.
     */
    public final void rememberScrollY(boolean z) {
        if (z) {
            this.lastScrollY = -1;
        } else {
            this.lastScrollY = getScrollY();
        }
    }

    /**
     * Returns the hash codes of the URLs of all back/forward entries, in list order, not the URLs
     * themselves. Entries with no item or no URL are skipped.
     */
    public final ArrayList getHistoryList() {
        WebBackForwardList copyBackForwardList = copyBackForwardList();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < copyBackForwardList.getSize(); i++) {
            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(i);
            if (!(itemAtIndex == null || itemAtIndex.getUrl() == null)) {
                arrayList.add(Integer.valueOf(itemAtIndex.getUrl().hashCode()));
            }
        }
        return arrayList;
    }

    public final int getMaxPages() {
        return 2;
    }

    /**
     * Returns the hash code of the current entry's URL, to compare with the values from
     * getHistoryList(). -1 means there is no current entry or URL.
     */
    public final int getPageCount() {
        WebHistoryItem currentItem = copyBackForwardList().getCurrentItem();
        if (currentItem == null || currentItem.getUrl() == null) {
            return -1;
        }
        return currentItem.getUrl().hashCode();
    }

    public void goBack() {
        super.goBack();
    }

    public void goForward() {
        super.goForward();
    }

    /**
     * Only the hidden-to-shown change of the keyboard asks the controller to refresh. The
     * shown-to-hidden change just updates the flag.
     */
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (!this.keyboardShown && KeyboardDetector.isKeyboardShown(this)) {
            this.keyboardShown = true;
            BrowserController.getInstance().refreshIfNeeded();
        } else if (this.keyboardShown && !KeyboardDetector.isKeyboardShown(this)) {
            this.keyboardShown = false;
        }
    }

    public final void flushWebState() {
    }

    /**
     * The argument is ignored; the call goes to the same start as setSelect().
     */
    public final void startSelection(int i) {
        setSelect();
    }

    public final boolean saveToFile(File file, byte b) {
        return false;
    }

    public final String getPageSource() {
        return null;
    }

    public final void evaluateScript(String str, String str2) {
    }

    public final boolean scrollWeb(int i) {
        return false;
    }

    public final boolean isReadMode() {
        return false;
    }

    public final void stopFind() {
    }

    /**
     * Below SDK 14 the task object handles select mode. Otherwise the flag is set before the long
     * click, so showContextMenu() can hold back the menu. The argument is ignored.
     */
    public final void startSelectCopy(int i) {
        if (Build.VERSION.SDK_INT < 14) {
            HomepageTasks.getInstance().startSelectMode();
            return;
        }
        this.selectCopy = true;
        performLongClick();
    }

    public void setNeedSelectCopyMenuItem(boolean z) {
        this.needSelectCopyMenuItem = z;
    }

    // Tells the listener whether the last touch hit a spot without any selectable word.
    public void setBlankNodeHitListener(ContextMenuHelper contextMenuHelper) {
        // A null helper does nothing. Below SDK 14, or when the last hit type is not 0
        // (UNKNOWN_TYPE), the method throws instead of reporting.
        if (contextMenuHelper != null) {
            if (Build.VERSION.SDK_INT < 14) {
                throw new IllegalArgumentException("isBlankNodeHit only support SDK4.0 and more");
            } else if (getHitTestResult().getType() != 0) {
                throw new IllegalArgumentException("setBlankNodeHitListener only support HitTestResult.UNKNOWN_TYPE");
            } else if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
                // SDK 14 and 15: reads the last touch point from WebView fields, adds the scroll
                // offsets and converts the result to content coordinates. It then probes for a
                // word at that point.
                try {
                    if (this.lastTouchXField == null) {
                        this.lastTouchXField = WebView.class.getDeclaredField("mLastTouchX");
                        this.lastTouchXField.setAccessible(true);
                    }
                    int intValue = ((Integer) this.lastTouchXField.get(this)).intValue();
                    if (this.lastTouchYField == null) {
                        this.lastTouchYField = WebView.class.getDeclaredField("mLastTouchY");
                        this.lastTouchYField.setAccessible(true);
                    }
                    int intValue2 = ((Integer) this.lastTouchYField.get(this)).intValue();
                    if (this.viewToContentXMethod == null) {
                        this.viewToContentXMethod = WebView.class.getDeclaredMethod("viewToContentX", new Class[]{Integer.TYPE});
                        this.viewToContentXMethod.setAccessible(true);
                    }
                    // Example: mLastTouchX 100 with scrollX 40 calls viewToContentX(140).
                    int intValue3 = ((Integer) this.viewToContentXMethod.invoke(this, new Object[]{Integer.valueOf(getScrollX() + intValue)})).intValue();
                    if (this.viewToContentYMethod == null) {
                        this.viewToContentYMethod = WebView.class.getDeclaredMethod("viewToContentY", new Class[]{Integer.TYPE});
                        this.viewToContentYMethod.setAccessible(true);
                    }
                    int intValue4 = ((Integer) this.viewToContentYMethod.invoke(this, new Object[]{Integer.valueOf(getScrollY() + intValue2)})).intValue();
                    if (this.resetSelectionMethod == null) {
                        this.resetSelectionMethod = WebView.class.getDeclaredMethod("nativeResetSelection", new Class[0]);
                        this.resetSelectionMethod.setAccessible(true);
                    }
                    // The selection is reset before and after the word probe, so the probe leaves
                    // no visible selection.
                    this.resetSelectionMethod.invoke(this, new Object[0]);
                    if (this.wordSelectionMethod == null) {
                        this.wordSelectionMethod = WebView.class.getDeclaredMethod("nativeWordSelection", new Class[]{Integer.TYPE, Integer.TYPE});
                        this.wordSelectionMethod.setAccessible(true);
                    }
                    boolean booleanValue = ((Boolean) this.wordSelectionMethod.invoke(this, new Object[]{Integer.valueOf(intValue3), Integer.valueOf(intValue4)})).booleanValue();
                    this.resetSelectionMethod.invoke(this, new Object[0]);
                    // A found word means the spot is not blank, so the helper gets the negation.
                    // Any failure reports the spot as blank.
                    contextMenuHelper.updateContextMenu(booleanValue ^ true);
                } catch (Throwable th) {
                    contextMenuHelper.updateContextMenu(true);
                }
            } else {
                // Later levels: the same conversion through the provider object. The native
                // pointer and the two selection methods come from its WebViewCore. The result then
                // reaches the helper later, from the posted runnable, not before this method
                // returns.
                try {
                    if (this.providerField == null) {
                        this.providerField = WebView.class.getDeclaredField("mProvider");
                        this.providerField.setAccessible(true);
                    }
                    Object obj = this.providerField.get(this);
                    if (this.lastTouchXField == null) {
                        this.lastTouchXField = obj.getClass().getDeclaredField("mLastTouchX");
                        this.lastTouchXField.setAccessible(true);
                    }
                    int intValue5 = ((Integer) this.lastTouchXField.get(obj)).intValue();
                    if (this.lastTouchYField == null) {
                        this.lastTouchYField = obj.getClass().getDeclaredField("mLastTouchY");
                        this.lastTouchYField.setAccessible(true);
                    }
                    int intValue6 = ((Integer) this.lastTouchYField.get(obj)).intValue();
                    if (this.viewToContentXMethod == null) {
                        this.viewToContentXMethod = obj.getClass().getDeclaredMethod("viewToContentX", new Class[]{Integer.TYPE});
                        this.viewToContentXMethod.setAccessible(true);
                    }
                    int intValue7 = ((Integer) this.viewToContentXMethod.invoke(obj, new Object[]{Integer.valueOf(getScrollX() + intValue5)})).intValue();
                    if (this.viewToContentYMethod == null) {
                        this.viewToContentYMethod = obj.getClass().getDeclaredMethod("viewToContentY", new Class[]{Integer.TYPE});
                        this.viewToContentYMethod.setAccessible(true);
                    }
                    int intValue4 = ((Integer) this.viewToContentYMethod.invoke(obj, new Object[]{Integer.valueOf(getScrollY() + intValue6)})).intValue();
                    if (this.webViewCoreField == null) {
                        this.webViewCoreField = obj.getClass().getDeclaredField("mWebViewCore");
                        this.webViewCoreField.setAccessible(true);
                    }
                    Object obj2 = this.webViewCoreField.get(obj);
                    if (this.nativeClassField == null) {
                        this.nativeClassField = obj2.getClass().getDeclaredField("mNativeClass");
                        this.nativeClassField.setAccessible(true);
                    }
                    int intValue8 = ((Integer) this.nativeClassField.get(obj2)).intValue();
                    if (this.clearTextSelectionMethod == null) {
                        this.clearTextSelectionMethod = obj2.getClass().getDeclaredMethod("nativeClearTextSelection", new Class[]{Integer.TYPE});
                        this.clearTextSelectionMethod.setAccessible(true);
                    }
                    if (this.selectWordAtMethod == null) {
                        this.selectWordAtMethod = obj2.getClass().getDeclaredMethod("nativeSelectWordAt", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
                        this.selectWordAtMethod.setAccessible(true);
                    }
                    // The word lookup has to run on the WebViewCore thread
                    Field declaredField = obj2.getClass().getDeclaredField("mEventHub");
                    declaredField.setAccessible(true);
                    Object obj3 = declaredField.get(obj2);
                    Field declaredField2 = obj3.getClass().getDeclaredField("mHandler");
                    declaredField2.setAccessible(true);
                    new Handler(((Handler) declaredField2.get(obj3)).getLooper()).post(new ZoomAnimationRunnable(this, obj2, intValue8, intValue7, intValue4, contextMenuHelper));
                } catch (Throwable th2) {
                    contextMenuHelper.updateContextMenu(true);
                }
            }
        }
    }

    public void setInputBoxValue(String str) {
    }

    public final void clearInput() {
    }

    public final void hideInput() {
    }

    /**
     * Returns the hit extra for any hit type, not only images, or null when there is no hit
     * result.
     */
    public final String getImageSrc() {
        HitTestResult hitTestResult = getHitTestResult();
        return hitTestResult == null ? null : hitTestResult.getExtra();
    }

    public final String getSelectedText() {
        return null;
    }

    public void setIsSelectCopy(boolean z) {
        this.selectCopy = z;
    }

    public final boolean isSelectCopy() {
        return this.selectCopy;
    }

    /**
     * On SDK 14+, while select-copy is active and the hit type is unknown, no menu opens and false
     * is returned.
     */
    public boolean showContextMenu() {
        if (Build.VERSION.SDK_INT >= 14) {
            HitTestResult hitTestResult = getHitTestResult();
            if (hitTestResult != null && hitTestResult.getType() == 0 && this.selectCopy) {
                return false;
            }
        }
        return super.showContextMenu();
    }

    /**
     * The hit type comes from the last hit test; an exception or missing result leaves it at 0.
     * Type 9 (EDIT_TEXT_TYPE) adds nothing.
     */
    public final void populateContextMenu(ContextMenu contextMenu) {
        int i = 0;
        try {
            HitTestResult hitTestResult = getHitTestResult();
            if (hitTestResult != null) {
                i = hitTestResult.getType();
            }
        } catch (Exception e) {
        }
        if (i == 9) {
            return;
        }
        setContextMenuPopuped(true);
        // On pages whose URL starts with the navigation URL, only a link hit (type 7) gets a menu,
        // NAVI_LINK_MENU. A null URL takes the normal path.
        if (getUrl() == null || !getUrl().startsWith(NaviManager.getNaviUrl())) {
            switch (i) {
                // 0: full context menu, with item 655371 hidden on SDK 14+ unless it was
                // requested. 5: image menu with three items hidden. 7: link menu. 8: full image
                // menu. Any other type: context menu without 655371.
                case 0:
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.CONTEXT_MENU, contextMenu);
                    if (Build.VERSION.SDK_INT >= 14 && !this.needSelectCopyMenuItem) {
                        contextMenu.findItem(655371).setVisible(false);
                    }
                    return;
                case 5:
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.IMAGE_MENU, contextMenu);
                    contextMenu.findItem(655363).setVisible(false);
                    contextMenu.findItem(655369).setVisible(false);
                    contextMenu.findItem(655361).setVisible(false);
                    return;
                case 7:
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.LINK_MENU, contextMenu);
                    return;
                case 8:
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.IMAGE_MENU, contextMenu);
                    return;
                default:
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.CONTEXT_MENU, contextMenu);
                    contextMenu.findItem(655371).setVisible(false);
                    return;
            }
        } else if (i == 7) {
            com.google.android.gcm.AppUtils.addMenuItems(MenuTables.NAVI_LINK_MENU, contextMenu);
        }
    }

    public final void onEnterBackground() {
    }

    public final boolean hasTextSelection() {
        return false;
    }

    public final void onEnterForeground() {
    }

    public final void requestInputFocus() {
    }

    public final void setFontLevel(int i) {
    }

    public final boolean isEditing() {
        return false;
    }

    public final void restoreState(byte[] bArr) {
    }

    public final void cancelTextSelect() {
    }

    /**
     * Returns the platform favicon, which may be null.
     */
    public final Bitmap getFaviconBitmap() {
        return super.getFavicon();
    }

    public final String getPageEncoding() {
        return null;
    }

    public void setDrawExWebWindow(boolean z) {
        this.drawExWebWindow = z;
    }

    /**
     * The background is painted on every frame before the page: the night color in night mode,
     * otherwise the day color. With drawExWebWindow false, only the background is drawn.
     */
    protected void onDraw(Canvas canvas) {
        if (ActivityBrowser.isNightModeOn()) {
            canvas.drawColor(-2013265920);
        } else {
            canvas.drawColor(-1);
        }
        if (this.drawExWebWindow) {
            super.onDraw(canvas);
        }
    }
    /** The link under the last hit test, or null when it was not a link. */
    public final String getLinkHref() {
        HitTestResult hit = getHitTestResult();
        if (hit == null) {
            return null;
        }
        int type = hit.getType();
        return type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE ? hit.getExtra() : null;
    }

    /** True when the last hit test found a text field. */
    public final boolean hasInputFocus() {
        HitTestResult hit = getHitTestResult();
        return hit != null && hit.getType() == HitTestResult.EDIT_TEXT_TYPE;
    }

    /** Scrolls one page towards the direction's sign (the WebView needs no timer). */
    public final void startScrollTimer(int direction) {
        // A direction of 0 scrolls nothing. The false argument means the view does not jump
        // straight to the top or bottom.
        if (direction < 0) {
            pageUp(false);
        } else if (direction > 0) {
            pageDown(false);
        }
    }

    public final void stopScrollTimer() {
    }

    /** The WebView has no menu of its own to hide. */
    public final void hideMenu() {
    }

    /**
     * y is an absolute scroll position in pixels, and the horizontal scroll is kept.
     */
    public final void setScrollProgress(int y) {
        scrollTo(getScrollX(), y);
    }

    /**
     * Ready only when the reported load progress reaches 100.
     */
    public final boolean isWebReady() {
        return getProgress() >= 100;
    }

    /** A half-size picture of what the view shows now, or null before it has a size. */
    public final Bitmap getThumbnail() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Each side is halved and kept at least 1 pixel: 480x800 becomes 240x400, and a width of 1
        // gives 1. RGB_565 stores no alpha.
        Bitmap bitmap = Bitmap.createBitmap(w / 2 > 0 ? w / 2 : 1, h / 2 > 0 ? h / 2 : 1, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.5f, 0.5f);
        // The canvas is offset by the current scroll before drawing. draw() is this class's own,
        // so the band shift, any running slide and the night overlay also appear in the thumbnail.
        canvas.translate(-getScrollX(), -getScrollY());
        draw(canvas);
        return bitmap;
    }

    /**
     * Clears only the select-copy flag; the press point and touch state stay as they are.
     */
    public final void resetTouchState() {
        this.selectCopy = false;
    }

    /**
     * postInvalidate() can be called from threads other than the UI thread.
     */
    public final void requestRedraw() {
        postInvalidate();
    }

    /** Select boxes of the system WebView show their own dialog. */
    public final void showOptionsDialog() {
    }

    /** Sets the height of the band above the page. */
    public final void setCoreHeight(int height) {
        // Sets the band height directly, with no animation, unlike the relative change in
        // slideContent().
        this.topOffset = height;
        invalidate();
    }

    /**
     * Goes through reload(), so a paused view is also resumed.
     */
    public final void refreshPage() {
        reload();
    }
}
