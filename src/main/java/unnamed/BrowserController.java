/*
 * Drives the browser's windows, page requests and memory. It keeps a list of BrowserFrame windows
 * with a current index and writes screen layout bounds into shared static fields. URLs opened
 * through open and its overloads reach submitRequestWithForm, where handleSpecialUrl first
 * consumes tel, sms, mailto, store, "u:" and "ext:" addresses; anything left becomes a PageLoader.
 * Byte command codes arrive in handleCommand and mostly call back into the same window, request
 * and download helpers. Decoded images sit in a static cache that trimImageCache prunes on window
 * switches and when freeMemory runs; preloaded pages wait in each frame's pages map until
 * handleFinishedDownload swaps them in.
 */
package unnamed;

import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * the main browser controller.
 */
public final class BrowserController extends ControlledTask {
    public static int pageCacheLimit;
    public static int zoomLevel;
    public static int maxZoom;
    public static int minZoom;
    public static int scrollOffset;
    public static boolean fullscreenEnabled;
    public static boolean nightModeEnabled;
    public static String facebookToken;

    /**
     * decoded images keyed by their source.
     */
    private static Hashtable imageCache;
    public static int displayDpi;

    public static int toolbarHeight = 20;
    /**
     * Subtracted from screenWidth to give contentHeight in updateLayout, and from the view height
     * when command 36 builds a wide image page; 5 pixels by default.
     */
    public static byte contentPadding = 5;
    public static int defaultBackgroundColor = 0x00ffffff;
    /**
     * Page that addWindow gives to every new frame through setPage; it starts as null.
     */
    public static PageRequest currentTheme = null;

    /**
     * set once an automatic update check has been sent.
     */
    private static boolean cacheLimitReached = false;

    public static String lastSearchText = "";

    public static boolean imagesEnabled = false;
    public static boolean javaScriptEnabled = true;

    /**
     * Heap budget in bytes used by availableMemory and isMemoryLow; it starts at 5 MB (5 * 1024 *
     * 1024 = 5242880), and availableMemory raises it to the runtime's total memory whenever that
     * is larger, so it never shrinks.
     */
    public static long memoryBudget = 5 * 1024 * 1024;
    /**
     * Together with memoryCheckBlocked, this holds the time of the last freeMemory pass that went
     * through all its steps without freeing enough; freeMemory refuses to run again for 8000 ms
     * after such a pass.
     */
    private static long lastMemoryCheck = 0;
    private static boolean memoryCheckBlocked = false;

    /**
     * the feedback url.
     */
    public static String feedbackUrl = "http://feedback.browser.example/feedback/feedback/index?self_service=true&instance={1}&uc_param_str=einibicppfmivefrsiutla";

    public static String homePageUrl = null;
    public static String searchUrl = null;
    public static String downloadBaseUrl = null;
    public static String updateUrl = null;

    public static String relatedSearchUrl = "http://download1.search.example/search/relate?uc_param_str=cpdnfrmipfprssvepilaos&encode=2&file={file}&refer= {refer}&url= {url}&ip={ip}&net={net}";

    public static boolean popupBlocked = false;

    public static int pendingRequests = 0;
    /** the larger side of the display (TabController.setRange). */
    public static int viewportHeight = 0;
    /**
     * Counts tel links handed to the host by handleTelUrl; resetCounters zeroes it together with
     * mailCount, which handleSpecialUrl raises for each sms link.
     */
    public static int telCount = 0;
    public static int mailCount = 0;

    public int windowIndex;
    /**
     * Open windows in display order. addWindow appends up to 18 of them, and closeWindow never
     * removes the only remaining one.
     */
    public Vector windows = new Vector(4);
    /**
     * Index into windows of the window shown now, or -1 before the first addWindow;
     * getCurrentFrame returns null for any index outside the vector, and the close paths clamp it
     * back to the last element.
     */
    public int currentWindowIndex = -1;

    public int cfgLayoutMode = TextMeasurer.textSizeSmall;
    /**
     * Selects the bounds scheme in updateLayout: 0 and 4 share one scheme, 1 and 2 each have their
     * own, and any other value leaves the previous bounds in place.
     */
    public byte cfgPreloadMode = 0;
    /**
     * Set by updateLayout to whether more than one window is open; it widens the bar metric and
     * gives the right strip a width.
     */
    public boolean inLandscape = false;

    /**
     * the screen width.
     */
    public static int screenWidth = 0;
    /**
     * the screen height.
     */
    public static int screenHeight = 0;
    /**
     * Computed in updateLayout as screenWidth minus contentPadding.
     */
    public static int contentHeight = 0;
    /**
     * Computed in updateLayout as fullLayoutBounds[0] minus leftPanelWidth.
     */
    public static int contentAvailableWidth = 0;
    public static int sideBarWidth = 0;
    public static int leftPanelWidth = 0;
    public static byte rightPanelWidth = 0;

    /**
     * Two-element pairs written by updateLayout for the left, right and full strips; the first and
     * second values of each are set together in every layout case.
     */
    public static int[] leftLayoutBounds = {0, 0};
    public static int[] rightLayoutBounds = {0, 0};
    public static int[] fullLayoutBounds = {0, 0};

    /**
     * Set in updateLayout to two fifths of screenHeight above 220 px, otherwise to half of it.
     */
    public static int pageLimit = 0;

    public CookieManager2 historyStore;

    public static String lastUrl = "";
    public static String locale = "";
    public static String platformName = "android";

    /* The user session; StorageUtil keeps it in store MY, UserSession.reset clears it. */
    public static String userId = "";
    public static String userKey = "";
    public static String userTag = "";
    public static String userExtra;
    public static boolean hasUserExtra;
    public static boolean userReset;

    public boolean cancelled;

    /**
     * Bit set that activate ORs with 0x1e before notifying the page view; the constructor starts
     * it at zero.
     */
    public int dirtyFlags;

    public static int pendingCommand = 0;
    public static String upgradeUrl = "http://upgrade.browser.example/upgrade/index.xhtml";
    public static String dataVersionParam = "?dataver=pb";
    public static String emptyValue = "";
    public static String referrerValue = "";
    public static String firmwareCode = "352";
    private static String firmwareCodeDefault = "352";
    public static String channelCode = "139";
    public static String browserName = "ExampleBrowser";
    public static String browserVersion = "3.1";
    public static String buildFlavor = "GJ";
    public static String buildSource = "WWW";

    public static String releaseChannel = "inrelease";

    public static String fullVersion = "10.4.2.659";

    public static byte defaultFontSize = 30;

    /**
     * Substrings matched by isTrustedHost with String.contains, so a URL containing an entry
     * anywhere matches.
     */
    private static String[] blockedHosts = new String[]{
            "wapmail1.189.cn",
    };

    /**
     * Substrings checked by isExcludedHost; a match makes submitRequestWithForm load the URL with
     * request type 0. Entries may be bare hosts or full URLs, since only containment is tested.
     */
    private static String[] excludedHosts = new String[]{
            "youtube.com",
            "http://nav.browser.example/?id=34474",
    };

    /**
     * Time in ms of the last flow-view refresh triggered by an ext:fl: URL; at zero the first such
     * URL refreshes for any realistic interval.
     */
    private static long lastTrafficCheck = 0;
    /**
     * Location points read by serializeLbsPoints and emptied by clearLbsPoints; null means no
     * point list exists.
     */
    public static Vector lbsPoints = null;
    public static int lbsPointCount = 0;

    /**
     * The history store and the zeroed flags are set up before StatsConfig.init receives this; no
     * window exists until addWindow is called.
     */
    public BrowserController() {
        ThemeManager.getInstance().getString(718);

        this.historyStore = new CookieManager2();
        new HashMap();

        this.cancelled = false;
        this.dirtyFlags = 0;

        StatsConfig.init(this);
    }

    /**
     * load the favorites.
     */
    public final void loadFavorites() {
        // A new FavoriteManager is built on every call, so the controller keeps no favorites state
        // between refreshes.
        new FavoriteManager(this).refresh();
    }

    /**
     * recompute the layout bounds from the screen size.
     */
    public final void updateLayout() {
        // Starts from the device screen size, then prefers the current frame's view size, else the
        // host's size; an exception while asking leaves whichever values were already set.
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

        try {
            BrowserFrame currentFrame = getCurrentFrame();
            if (currentFrame != null && currentFrame.view != null) {
                screenWidth = currentFrame.view.getWidth();
                screenHeight = currentFrame.view.getHeight();
            } else if (getHost() != null) {
                screenWidth = getHost().getWidth();
                screenHeight = getHost().getHeight();
            }
        } catch (Exception ignored) {
        }

        // The toolbar metric is the default glyph metric at the nominal size plus 2, plus one more
        // on screens under 150 px tall; e.g. a metric of 14 gives 16, or 17 on a 128 px tall
        // screen.
        int toolbarMetric = com.uc.platform.GlyphCache.getDefaultMetric(com.uc.platform.GlyphCache.getNominalSize());
        com.uc.platform.GlyphCache.getDefaultMetric(this.cfgLayoutMode);
        toolbarMetric += 2;

        if (screenHeight < 150) {
            ++toolbarMetric;
        }

        // The bounds are recomputed only when the window list exists; otherwise the previous
        // static values stay as they were.
        if (windows != null) {
            this.inLandscape = windows.size() > 1;

            // The bar metric is 4 above the toolbar metric only when several windows are open and
            // the screen is at least 320 px in either direction.
            int barMetric = (this.inLandscape && (screenHeight >= 320 || screenWidth >= 320))
                    ? toolbarMetric + 4 : toolbarMetric;

            sideBarWidth = 0;
            switch (this.cfgPreloadMode) {
                case 0:
                case 4:
                    // With screenHeight 480 and toolbarMetric 16, the full strip's values are 460
                    // and 480; the left strip ends at barMetric plus 3 with several windows or
                    // plus 2 otherwise, and the right strip copies that end only with several
                    // windows.
                    fullLayoutBounds[0] = screenHeight - toolbarMetric - 4;
                    fullLayoutBounds[1] = screenHeight;
                    leftLayoutBounds[0] = 0;
                    leftLayoutBounds[1] = this.inLandscape ? barMetric + 3
                            : barMetric + 2;
                    rightLayoutBounds[0] = 0;
                    rightLayoutBounds[1] = this.inLandscape ? leftLayoutBounds[1] : 0;
                    // contentAvailableWidth is what the left panel leaves of the full strip's
                    // first value; with one window and barMetric 16 that is 460 - 18 = 442.
                    leftPanelWidth = leftLayoutBounds[1];
                    contentAvailableWidth = fullLayoutBounds[0] - leftPanelWidth;
                    break;
                case 1:
                    leftLayoutBounds[1] = leftLayoutBounds[0] = 0;
                    rightLayoutBounds[0] = 0;
                    // No left strip here: the right strip is 5 wide with several windows, and
                    // leftPanelWidth takes that width instead of a bar width.
                    rightLayoutBounds[1] = this.inLandscape ? 5 : 0;
                    fullLayoutBounds[0] = screenHeight - toolbarMetric - 4;
                    fullLayoutBounds[1] = screenHeight;
                    leftPanelWidth = rightLayoutBounds[1];
                    contentAvailableWidth = fullLayoutBounds[0] - leftPanelWidth;
                    break;
                case 2:
                    leftLayoutBounds[1] = leftLayoutBounds[0] = 0;
                    rightLayoutBounds[0] = 0;
                    rightLayoutBounds[1] = this.inLandscape ? 5 : 0;
                    // Both full-strip values equal the screen height here, so unlike cases 0, 1
                    // and 4 no toolbar room is reserved.
                    fullLayoutBounds[0] = fullLayoutBounds[1] = screenHeight;
                    leftPanelWidth = rightLayoutBounds[1];
                    contentAvailableWidth = fullLayoutBounds[0] - leftPanelWidth;
                    break;
                default:
                    break;
            }

            // contentHeight is derived from screenWidth; e.g. a 320 px wide screen gives 315 with
            // the default padding of 5. For pageLimit, a height of 480 gives (480 << 1) / 5 = 192,
            // and a height of 200 gives 200 >> 1 = 100.
            contentHeight = screenWidth - contentPadding;
            pageLimit = screenHeight > 220 ? ((screenHeight << 1) / 5) : (screenHeight >> 1);
        }
    }

    /**
     * create a new window, reusing the last one when the limit is reached.
     */
    public final BrowserFrame addWindow(ViewCallbacks ca) {
        // Without a window vector nothing is created and null is returned.
        if (windows == null) {
            return null;
        }
        int i = windows.size();
        BrowserFrame vc = null;

        // Once 18 windows exist, no new one is made: the last window is returned and made current,
        // and ca is ignored.
        if (i >= 18) {
            vc = (BrowserFrame) windows.elementAt(i - 1);
            this.currentWindowIndex = i - 1;
        } else {
            // A new frame takes the given view callbacks if any and starts on currentTheme;
            // inserting at size() appends it to the end of the list.
            vc = new BrowserFrame(this);

            if (ca != null) {
                vc.view = ca;
            }
            vc.setPage(currentTheme);

            windows.insertElementAt(vc, i);
        }
        // The new window becomes current only when no window was current yet; otherwise the caller
        // must change currentWindowIndex to show it.
        if (this.currentWindowIndex == -1) {
            this.currentWindowIndex = i;
        }

        return vc;
    }

    /**
     * close the current window; the last window is never closed.
     */
    private void closeCurrentWindow() {
        // closeWindow removes the element but leaves the index alone, so closing the last position
        // would leave the index one past the end; the clamp pulls it back. E.g. closing index 2 of
        // 3 windows leaves 2 windows and index 1.
        if (windows.size() > 1) {
            closeWindow(this.currentWindowIndex);
            if (this.currentWindowIndex >= windows.size()) {
                this.currentWindowIndex = windows.size() - 1;
            }
        }
    }

    /**
     * close a window.
     */
    public final void closeWindow(int windowIndexToClose) {
        // Out-of-range indexes are ignored and a lone window is kept; currentWindowIndex is not
        // adjusted here, so callers must clamp or move it afterwards.
        if ((windowIndexToClose < 0) || (windowIndexToClose >= windows.size())) {
            return;
        }

        if (windows.size() != 1) {
            BrowserFrame vc = (BrowserFrame) windows.elementAt(windowIndexToClose);
            vc.close();
            windows.removeElementAt(windowIndexToClose);
        }
    }

    /**
     * the receiver of broadcast messages from the config server (UsDataManager); none is set here.
     */
    public final BcMessageHandler getMessageHandler() {
        return messageHandler;
    }

    private BcMessageHandler messageHandler;

    /**
     * get the current window frame.
     */
    public final BrowserFrame getCurrentFrame() {
        // Null whenever the index is -1, the vector is missing or the index ran past the end, so
        // callers that dereference the result need a window to exist.
        if (this.currentWindowIndex < 0 || windows == null || this.currentWindowIndex >= windows.size()) {
            return null;
        }
        return (BrowserFrame) windows.elementAt(this.currentWindowIndex);
    }

    /**
     * move to the neighbouring window, wrapping around at both ends.
     */
    private void switchWindow(byte direction) {
        // direction is +1 or -1 from handleCommand and the index wraps around: forward from index
        // 2 of 3 windows gives 0, and back from 0 gives 2.
        if (windows.size() == 1) {
            return;
        }

        int dest = this.currentWindowIndex + direction;

        if (dest < 0) {
            dest = windows.size() - 1;
        }

        if (dest > windows.size() - 1) {
            dest = 0;
        }

        // Leaving a window calls trimImageCache in mode 1 with no page, which keeps only ext:li:
        // images and releases and removes every other cached picture.
        if (this.currentWindowIndex != dest) {
            trimImageCache(1, null);
        }

        this.currentWindowIndex = dest;
    }

    /**
     * get the image of a page record, decoding it if necessary.
     */
    public final Picture2 loadCachedImage(PageRequest currentPage, RecordReader currentRecordReader, int currentSectionId, Object flagValue, int minimumWidth) {
        // The cache is checked first with flagValue as the key; the page's record data is
        // consulted only on a miss.
        Picture2 iconImage = getImage(flagValue);

        if (iconImage == null) {
            try {
                // Record lists are held per minimumWidth and indexed by currentSectionId; a
                // missing list or index throws and ends as a null result.
                byte[] pageIndexEntry = (byte[]) ((Vector) currentPage.imageRecords.get(minimumWidth)).elementAt(currentSectionId);
                if (pageIndexEntry == null) {
                    iconImage = null;
                } else if (pageIndexEntry.length == 1 && pageIndexEntry[0] == 1) {
                    iconImage = getImage(
                            (Object) StringUtil.decodeImage((byte[]) ((Vector) currentPage.imageKeys.get(Integer.valueOf(currentRecordReader.sectionId))).elementAt(currentSectionId)));
                } else {
                    // Any other record is raw image data, decoded through loadImageSafely, which
                    // returns the empty image rather than null.
                    iconImage = loadImageSafely(currentPage, currentSectionId, minimumWidth);
                }
            } catch (Exception e) {
                iconImage = null;
            }
        }

        return iconImage;
    }

    /**
     * decode an image, trimming the cache and retrying once when memory runs out.
     */
    private static Picture2 loadImageSafely(PageRequest currentPage, int currentSectionId, int minimumWidth) {
        // On OutOfMemoryError the cache is trimmed in mode 1 for this page and the decode is tried
        // exactly once more; any other failure, or a second failure, yields StringUtil.emptyImage
        // instead of null.
        Picture2 decodedImage = null;
        try {
            decodedImage = decodeImage(currentPage, currentSectionId, minimumWidth);
        } catch (OutOfMemoryError x) {
            try {
                trimImageCache(1, currentPage);
            } catch (Throwable ignored) {
            }
            try {
                decodedImage = decodeImage(currentPage, currentSectionId, minimumWidth);
            } catch (Throwable ignored) {
                decodedImage = null;
            }
        } catch (Throwable ignored) {
            decodedImage = null;
        }

        return decodedImage == null ? StringUtil.emptyImage : decodedImage;
    }

    /**
     * decode picture.
     */
    private static Picture2 decodeImage(PageRequest currentPage, int currentSectionId, int minimumWidth) {
        Picture2 decodedImage = null;
        Vector imagePreviewData = null;
        // A picture already decoded for this width and section is returned as is, so each record
        // is decoded at most once while decodedImages keeps it.
        if (currentPage.decodedImages != null) {
            imagePreviewData = (Vector) currentPage.decodedImages.get(minimumWidth);
            decodedImage = (imagePreviewData != null && currentSectionId >= 0 && currentSectionId < imagePreviewData.size())
                    ? (Picture2) imagePreviewData.get(currentSectionId)
                    : null;
        }
        if (decodedImage != null) {
            return decodedImage;
        }

        try {
            byte[] imageData = (byte[]) ((Vector) currentPage.imageRecords.get(minimumWidth)).elementAt(currentSectionId);

            if (imageData != null) {
                try {
                    decodedImage = StringUtil.decodeImage(imageData, imageData.length);

                    // The per-width picture vector is created on first use and grown to the record
                    // vector's size so set(currentSectionId) has a slot; e.g. 12 records give a
                    // 12-slot vector with nulls for sections not yet decoded.
                    if (imagePreviewData == null) {
                        imagePreviewData = new Vector();
                        currentPage.decodedImages.put(minimumWidth, imagePreviewData);
                    }

                    if (imagePreviewData.size() != ((Vector) currentPage.imageRecords.get(Integer.valueOf(minimumWidth))).size()) {
                        imagePreviewData.setSize(((Vector) currentPage.imageRecords.get(minimumWidth)).size());
                    }

                    imagePreviewData.set(currentSectionId, decodedImage);

                    decodedImage.getWidth();

                    decodedImage.getHeight();
                } catch (Exception ignored) {
                    // drop the record that could not be decoded
                    ((Vector) currentPage.imageRecords.get(minimumWidth)).setElementAt(null, currentSectionId);
                }
            }
        } catch (Exception e) {
        }

        // Null when the record is null, a list is missing or decoding failed; loadImageSafely
        // turns that into the empty image.
        return decodedImage;
    }

    /**
     * Mode 1 with no page: only ext:li: entries survive, and every other picture is released and
     * removed.
     */
    public static void clearImageCache() {
        trimImageCache(1, null);
    }

    /**
     * remove images from the cache.
     *
     * @param mode 1 keeps the images visible on the page, 2 drops local images, 3 drops all.
     */
    public static void trimImageCache(int mode, PageRequest currentPage) {
        // Nothing happens while the cache is absent or empty.
        if (imageCache != null && !imageCache.isEmpty()) {
            Hashtable keptKeys = null;

            // Mode 1 with a page builds keptKeys from the records inside the page's scroll
            // position and view size; if the page has flag 1, keptKeys stays null and only ext:li:
            // images are kept.
            if (mode == 1 && currentPage != null) {
                if (currentPage != null && currentPage.document != null && currentPage.imageRecords != null && imageCache != null
                        && !StringUtil.hasFlag(currentPage.pageFlags, 1)) {
                    keptKeys = new Hashtable(32);

                    int[] offset = {currentPage.scrollX, currentPage.scrollY, currentPage.viewWidth, currentPage.viewHeight};
                    RecordReader[] readerArray = {currentPage.rootRecord};
                    int[] readerIndexArray = {-1};
                    byte[] recordData = null;
                    int lastIndex = -1;
                    // nextRecord advances readerArray and readerIndexArray as cursors on each call
                    // and returns null when no record is left.
                    while ((recordData = currentPage.document.nextRecord(currentPage.rootRecord, 131080L, offset, readerArray,
                            readerIndexArray)) != null) {
                        int w0 = RecordReader.readWidth(recordData);
                        int h0 = RecordReader.readHeight(recordData);
                        int bestScreenWidth = 0;
                        int width = 0;
                        int nSize;

                        // Records of type 3 and 17 carry their image index under a page tag; any
                        // other record reuses the index of the record before it.
                        if (recordData[0] == 3) {
                            nSize = RecordReader.readIndex(recordData, PageRequest.TAG_PAGE_A, 0);
                        } else if (recordData[0] == 17) {
                            nSize = RecordReader.readIndex(recordData, PageRequest.TAG_PAGE_B, 0);
                        } else {
                            nSize = lastIndex;
                        }

                        if (nSize != -1
                                && ((Vector) currentPage.imageRecords.get(readerArray[0].sectionId)).elementAt(nSize) != null) {
                            boolean hasValidSize = false;
                            // In layout mode 1, attributes 14 and 15 replace the record's width
                            // and height in the key when both are positive.
                            if (currentPage.layoutMode == 1) {
                                bestScreenWidth = RecordReader.readAttribute(recordData, 14);
                                width = RecordReader.readAttribute(recordData, 15);
                                if (bestScreenWidth > 0 && width > 0) {
                                    hasValidSize = true;
                                }
                            }
                            byte[] imageData = (byte[]) ((Vector) currentPage.imageRecords.get(readerArray[0].sectionId)).elementAt(nSize);
                            int vpw;
                            int vph;
                            if (hasValidSize) {
                                vpw = bestScreenWidth;
                                vph = width;
                            } else {
                                vpw = w0;
                                vph = h0;
                            }
                            // Each visible image adds one Long key made from its bytes and chosen
                            // size; repeats collapse in the Hashtable.
                            Long key = StringUtil.toLongKey(imageData, vpw, vph);
                            keptKeys.put(key, key);
                        }
                        lastIndex = nSize;
                    }
                }
            }

            // Per key, mode 1 releases and removes every key missing from keptKeys except ext:li:
            // ones, mode 2 removes only ext:li: keys, and mode 3 removes all; only mode 1 calls
            // release. Keys with the ext:localimg: prefix get no protection. Removing while
            // walking keys() works because a Hashtable enumeration is not fail-fast.
            Enumeration keys = imageCache.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                boolean isVirtualResource = false;
                if (key instanceof String) {
                    String skey = (String) key;
                    isVirtualResource = skey.startsWith("ext:li:");
                }
                if (!(mode == 1) || isVirtualResource) {
                    if (mode == 2 && isVirtualResource) {
                        imageCache.remove(key);
                        continue;
                    }
                } else {
                    boolean needRemove;

                    if (keptKeys == null || !keptKeys.containsKey(key)) {
                        needRemove = true;
                    } else {
                        needRemove = false;
                    }
                    if (needRemove) {
                        Object imageFromCache = imageCache.get(key);
                        if (imageFromCache instanceof Picture2) {
                            ((Picture2) imageFromCache).release();
                        }
                        imageCache.remove(key);
                    }
                    continue;
                }
                if (mode == 3) {
                    imageCache.remove(key);
                }
            }

            if (keptKeys != null) {
                keptKeys.clear();
            }
        }
    }

    /**
     * get an image from the cache, loading local images when missing.
     */
    public final Picture2 getImage(Object flagValue) {
        Picture2 cachedImage = null;
        InputStream imageInputStream = null;
        try {
            // Non-string keys are only looked up. Strings are loaded only when they carry the
            // ext:li: or ext:localimg: prefix and the cache has no picture or one without a
            // bitmap; other strings return whatever the cache holds, possibly null.
            if (flagValue != null) {
                if (flagValue != null && imageCache != null) {
                    cachedImage = (Picture2) imageCache.get(flagValue);
                }
                if (flagValue instanceof String) {
                    String imageResourceUrl = (String) flagValue;
                    if (cachedImage == null || cachedImage.bitmap == null) {
                        if (StringUtil.hasText(imageResourceUrl)
                                && (imageResourceUrl.startsWith("ext:li:")
                                || imageResourceUrl.startsWith("ext:localimg:"))) {
                            // with a current view the image comes from the view, otherwise from
                            // the assets; the substring removes the "ext:li:" or "ext:localimg:" prefix.
                            if (getCurrentFrame() != null && getCurrentFrame().view != null) {
                                // ext:localimg:blank is served by the view itself rather than read
                                // from a stream.
                                if ("ext:localimg:blank".equals(imageResourceUrl)) {
                                    cachedImage = getCurrentFrame().view.getBlankImage();
                                } else {
                                    try {
                                        imageInputStream = getCurrentFrame().view.openStream(
                                                imageResourceUrl.substring(imageResourceUrl.startsWith("ext:li:") ? 7 : 13));
                                        cachedImage = Picture2
                                                .fromStream(imageInputStream);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                cachedImage = StringUtil.loadAssetImage(imageResourceUrl.substring(imageResourceUrl.startsWith("ext:li:") ? 7 : 13));
                            }
                            // A loaded picture is stored under the original prefixed key, and the
                            // cache is created on first use; a load that yields nothing stores
                            // nothing.
                            if (flagValue != null && cachedImage != null) {
                                if (imageCache == null) {
                                    imageCache = new Hashtable();
                                }
                                imageCache.put(flagValue, cachedImage);
                            }
                        }
                    }
                }
            }
        } finally {
            // The stream opened from the view is closed here on every path, and a close failure is
            // ignored.
            try {
                if (imageInputStream != null) {
                    imageInputStream.close();
                }
            } catch (IOException ignored) {
            }
        }

        return cachedImage;
    }

    /**
     * handle command.
     */
    public final void dispatchCommand(byte command) {
        // Passes no extra object; the cases for codes 43 and 50 read extra, and 43 is reached with
        // the request parameters from handleSpecialUrl.
        handleCommand(command, null);
    }

    private void handleCommand(byte command, Object extra) {
        // Codes not listed fall to the default case and do nothing.
        switch (command) {
            case -121: {
                PageState pb = getCurrentFrame().pageState;
                break;
            }
            case -120: {
                PageRequest currentPage = BrowserFrame.pageRequestAt(getCurrentFrame().pageId());
                if (currentPage.isCached()) {
                    PageState pb = currentPage.pageState;
                }
                break;
            }
            // Code 7 and the ext:help URL both open the built-in help page through ext:lp:lp_help.
            case 7:
                open("ext:lp:lp_help", 0);
                break;
            case 14:
                refreshWindow(getCurrentFrame());
                break;
            // 21 and 22 step to the next or previous window with wrap-around, 23 only repaints,
            // and 24 closes the current window unless it is the only one; each of them ends with
            // activate.
            case 21:
                switchWindow((byte) 1);
                activate();
                break;
            case 22:
                switchWindow((byte) -1);
                this.activate();
                break;
            case 23:
                activate();
                break;
            case 24:
                closeCurrentWindow();
                activate();
                break;
            case 25: {
                // close all other windows
                getCurrentFrame();
                if (windows.size() > 1) {
                    // Walking down from the end skips only the current window; the clamp
                    // afterwards moves currentWindowIndex onto the single survivor, e.g. current
                    // index 2 of 4 windows ends as index 0.
                    for (int i = windows.size() - 1; i >= 0; i--) {
                        if (i != this.currentWindowIndex) {
                            closeWindow(i);
                        }
                    }
                    if (this.currentWindowIndex >= windows.size()) {
                        this.currentWindowIndex = windows.size() - 1;
                    }
                }
                activate();
                break;
            }
            case 36: {
                // show the current image on its own page
                BrowserFrame currentFrame = getCurrentFrame();
                PageRequest currentPage = BrowserFrame.pageRequestAt(currentFrame.pageId());
                // Only an ordinary page is converted; a page already in image view stays as it is.
                if (currentFrame != null && currentPage != null
                        && !currentPage.isImageView()) {
                    try {
                        // Slot 1 of the image data is parsed with parseSizes and its first value
                        // becomes imageWidth, while slot 0 is passed to addImage with it; without
                        // slot 1 nothing changes.
                        byte[] doByte = currentPage.getImageData(1);
                        if (doByte != null) {
                            byte[] valueByte = currentPage.getImageData(0);
                            int[] size = StringUtil.parseSizes(doByte);

                            currentPage = PageRequest.create();
                            currentPage.setType(3);
                            currentPage.imageWidth = size[0];
                            // Content height is the view height less contentPadding when the image
                            // is wider than the view, otherwise 0; a view height of 480 gives 475.
                            currentPage.setContentSize(currentPage.imageWidth,
                                    currentPage.imageWidth > currentPage.viewWidth ? currentPage.viewHeight
                                            - contentPadding : 0);
                            // The layout steps run in a fixed order: reset, begin, set the mode,
                            // add the image, end, lay out, finish; only then is the page put into
                            // the frame.
                            currentPage.resetLayout();
                            currentPage.beginLayout();
                            currentPage.setMode("img");
                            currentPage.addImage(valueByte, null, doByte);
                            currentPage.endLayout();
                            currentPage.layout();
                            currentPage.finish();
                            currentFrame.setPage(currentPage);
                            activate();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 43: {
                // submit the quick text
                String value = "ext:num";
                String value2 = "txt";
                String value3 = "url";

                // extra is the request parameter array from handleSpecialUrl, whose slots 5 and 6
                // hold the form field names and values.
                String[] data = (String[]) ((Object[]) extra)[5];
                String[] settings = (String[]) ((Object[]) extra)[6];

                try {
                    String num = RequestFactory
                            .getField(data, settings, value);
                    String txt = RequestFactory
                            .getField(data, settings, value2);
                    String url = RequestFactory
                            .getField(data, settings, value3);
                    // The number and text are parked in StringUtil's pending fields, the same ones
                    // saveSmsDraft writes out and clears.
                    StringUtil.pendingTitle = num;
                    StringUtil.pendingText = txt;

                    new TaskThread(1, this).start();

                    // A url field opens that page; without one, code 12 is dispatched, which this
                    // switch sends to its default case.
                    if (StringUtil.hasText(url)) {
                        open(url, 0);
                    } else {
                        handleCommand((byte) 12, null);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 45:
                com.uc.browser.BrowserController.getInstance();
                // The download list, like the document save in 103, is reached by posting a
                // message to the platform controller rather than by a direct call.
                com.uc.browser.BrowserController.postMessageNoArgs(MessageIds.OPEN_DOWNLOADS);
                break;
            case 47: {
                // download the focused link
                BrowserFrame currentFrame = getCurrentFrame();
                // Code 47 acts only on a focused record that is a link or of type 14; any other
                // record leaves the switch at once.
                if (currentFrame != null) {
                    PageRequest currentPage = BrowserFrame.pageRequestAt(currentFrame.pageId());
                    if (currentPage != null) {
                        byte[] a = PageRequest.getRecordAt(currentPage.focusSection, currentPage.focusIndex);
                        if (!PageRequest.isLinkRecord(a[0]) && a[0] != 14) {
                            break;
                        }
                        String url2;
                        // For links the link URL is preferred, but a missing one or one of 4
                        // characters or fewer falls back to the focused URL.
                        if (PageRequest.isLinkRecord(((byte[]) currentPage.getRecordsAt(
                                currentPage.focusSection, currentPage.focusIndex, 0).elementAt(0))[0])) {
                            url2 = currentPage.getFocusedLinkUrl();
                            if (url2 == null || url2.length() <= 4) {
                                url2 = currentPage.getFocusedUrl();
                            }
                        } else {
                            url2 = currentPage.getFocusedUrl();
                        }
                        // ext: URLs are never downloaded. A direct link goes to the download task
                        // with the page URL as referrer and the extension index plus one; any
                        // other link becomes a download command form carrying the URL and
                        // referrer.
                        if (!url2.startsWith("ext:")) {
                            if (currentPage.isDirectLink()) {
                                int selectedIndex = FileTypeHelper.getDocumentExtensionIndex(
                                        URLUtil.guessFileName(url2, null,
                                                null)) + 1;
                                startDownloadTask(
                                        new String[]{
                                                url2, currentPage.url,
                                                null, null,
                                                "down:lnk", null, null, null, null,
                                                "0", null},
                                        selectedIndex, (byte) 0, 1);
                                break;
                            }
                            String referer = currentPage.url;
                            if (url2 != null) {
                                Object[] formData = RequestFactory
                                        .buildParams(new String[]{"command", "url", "ref"},
                                                new String[]{"download", url2, referer == null ? "" : referer});
                                PageRequest targetPage = RequestFactory.newPageRequest(0);
                                submitRequest(formData, RequestFactory.attachRequest(getCurrentFrame(), 0, targetPage));
                            }
                        }
                    }
                }
                break;
            }
            case 50:
                // extra must be a String array in the download argument layout that applyDownload
                // reads.
                applyDownload(getCurrentFrame(), (String[]) extra, (byte) 0);
                break;
            case 54:
                // Zero forces an immediate update check regardless of the interval rules.
                checkPeriodicUpdate(0);
                break;
            case 56:
                // Codes 56, 57 and 58 set font types 2, 1 and 0 and then relayout.
                applyCacheMode(2);
                break;
            case 57:
                applyCacheMode(1);
                break;
            case 58:
                applyCacheMode(0);
                break;
            case 61:
                try {
                    PageRequest currentPage = BrowserFrame.pageRequestAt(getCurrentFrame().pageId());
                    // With size data present, the file named by the last path segment of slot 0
                    // read as UTF-8 is removed (a/b/c.jpg gives c.jpg), and the size data becomes
                    // the frame's postData.
                    byte[] doByte = currentPage.getImageData(1);
                    if (doByte != null && doByte.length != 0) {
                        String value = new String(currentPage.getImageData(0), "UTF-8");
                        StringUtil.removeFile(value
                                .substring(value.lastIndexOf('/') + 1));
                        getCurrentFrame().postData = doByte;
                    }
                } catch (Exception e2) {
                }
                break;
            case 62: {
                BrowserFrame currentFrame = getCurrentFrame();
                if (currentFrame != null) {
                    PageRequest currentPage = BrowserFrame.pageRequestAt(currentFrame.pageId());
                    // Reuses the push data kept by storePendingResponse: it is marked with 2 and
                    // then saved for the current frame.
                    if (currentPage != null && currentPage.pushData != null) {
                        currentPage.document.markRecord(currentPage.pushData, (byte) 2);
                        currentPage.document.saveRecord(currentPage.pushData, this, currentFrame, -1);
                    }
                }
                break;
            }
            case 63: {
                // share the current url by sms
                String urlString = BrowserFrame.pageRequestAt(getCurrentFrame().pageId()).url;
                // The page URL, or a fixed home address when the URL is empty, is followed by a
                // fixed label and opened as an ext:sms/ link.
                StringBuffer sbSMS = new StringBuffer("ext:sms/");
                sbSMS.append(StringUtil.isEmpty(urlString) ? "http://wap.browser.example" : urlString)
                        .append(" (Example\u6d4f\u89c8\u5668)");
                open(sbSMS.toString(), 0);
                break;
            }
            case 72:
            case 73:
                // Codes 72 and 73 only broadcast a settings change.
                Settings3.getInstance().notifyChanged();
                break;
            case 103:
                // Acts only when the current page is the ext:dwsave page: it saves the document
                // and then opens the download list.
                if ("ext:dwsave".equals(BrowserFrame.pageRequestAt(getCurrentFrame().pageId()).url)) {
                    com.uc.browser.BrowserController.getInstance();
                    com.uc.browser.BrowserController.postMessageNoArgs(MessageIds.SAVE_DOCUMENT);
                    com.uc.browser.BrowserController.getInstance();
                    com.uc.browser.BrowserController.postMessageNoArgs(MessageIds.OPEN_DOWNLOADS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * load a saved page from a local file into a window.
     */
    public final void restorePage(String currentPage, PageRequest targetWindow, BrowserFrame overrideCache) {
        DataInputStream dis = null;
        InputStream is = null;
        LocalFile pageStore = null;

        try {
            // A directory or missing path opens no stream, leaving the readers with a null source;
            // any failure during load is swallowed.
            pageStore = LocalFile.open(currentPage);
            if (!pageStore.isDirectory() && pageStore.exists()) {
                is = pageStore.openInputStream();
            } else {
                is = null;
            }
            CountingInputStream pageDataStream = new CountingInputStream(is);
            dis = new DataInputStream(pageDataStream);

            // The page is attached to the frame before loading, so the frame holds it even if load
            // stops part way.
            overrideCache.setPage(targetWindow);

            targetWindow.load(dis);
        } catch (Throwable ignored) {
        } finally {
            // Close the streams
            com.google.android.gcm.AppUtils.closeQuietly(dis);
            com.google.android.gcm.AppUtils.closeQuietly(is);
            if (pageStore != null) {
                pageStore.close();
            }
            // Memory is checked after every restore, successful or not, asking for 1 MB of
            // headroom.
            ensureMemory(1024 * 1024);
        }
    }

    /**
     * send out the request of a page again.
     */
    public final void startRequest(BrowserFrame overrideCache, PageRequest currentPage) {
        // Only pages that went through submitRequestWithForm carry requestParams, so other pages
        // are not reloaded; the loader reuses the page's URL and request type with flags and page
        // index 0.
        if (currentPage != null && currentPage.requestParams != null) {
            BrowserFrame.prepareRequest(currentPage);

            PageLoader pageContentLoader = new PageLoader(this,
                    overrideCache, currentPage, currentPage.url, 0,
                    null, null, null, null, null, currentPage.getRequestType(), null, 0, 0);
            overrideCache.setLoader(pageContentLoader);
            pageContentLoader.start();
        }
    }

    /**
     * Reloads the page the frame shows now; a null frame does nothing.
     */
    private void refreshWindow(BrowserFrame overrideCache) {
        if (overrideCache != null) {
            startRequest(overrideCache, BrowserFrame.pageRequestAt(overrideCache.pageId()));
        }
    }

    /**
     * Opens in the current window with flags, window mode and page index all 0; the current frame
     * must exist because its page id is read.
     */
    public final void open(String initialUrl, int requestMethod) {
        openUrlInWindow(initialUrl, requestMethod, 0,
                getCurrentFrame());
    }

    public final void openUrlInWindow(String initialUrl, int requestMethod,
                                      int requestFlags, BrowserFrame overrideCache) {
        openUrlInWindowWithMode(initialUrl, requestMethod, requestFlags, overrideCache, 0);
    }

    public final void openUrlInWindowWithMode(String initialUrl, int requestMethod, int requestFlags, BrowserFrame overrideCache,
                                              int windowMode) {
        openUrlWithFlags(initialUrl, requestMethod, requestFlags, 0, overrideCache, windowMode);
    }

    public final void openUrlWithFlags(String initialUrl, int requestMethod, int requestFlags, int pageIndex, BrowserFrame overrideCache,
                                       int windowMode) {
        // Both parameter arrays come from RequestFactory, and the new PageRequest's type follows
        // requestMethod.
        Object[] requestParams = RequestFactory.buildOpenParams(
                initialUrl, requestMethod, windowMode);

        PageRequest destPage = RequestFactory.newPageRequest(requestMethod);

        Object[] conversionParams = RequestFactory.buildRequestFor(
                overrideCache, BrowserFrame.pageRequestAt(overrideCache.pageId()),
                requestFlags, pageIndex, destPage, null);
        submitRequest(requestParams, conversionParams);
    }

    public final void submitRequest(Object[] requestParams, Object[] conversionParams) {
        submitRequestWithForm(requestParams, conversionParams, null, null);
    }

    /**
     * start loading a request, asking whether to save form passwords first.
     */
    public final void submitRequestWithForm(Object[] requestParams, Object[] conversionParams,
                                            String[][] prefixString, String[] inputTypeForm) {
        // Asks for 1 MB of headroom first, which may trim images and pages through freeMemory.
        ensureMemory(1024 * 1024);

        // Special addresses stop here; handleSpecialUrl may itself call submitRequest again with a
        // rewritten URL, so this method can re-enter.
        if (handleSpecialUrl(requestParams, conversionParams)) {
            return;
        }

        // requestParams layout: 0 URL, 2 and 3 base URLs, 4 CacheListener, 5 to 8 form field
        // names, values, types and formats, 9 int flags {type, flags, window mode, encoding
        // index}, 10 user string, 11 PermissionCheck.
        String initialUrl = (String) requestParams[0];
        String baseUrl = (String) requestParams[2];
        String baseUrl2 = (String) requestParams[3];
        String[] formFieldNames = (String[]) requestParams[5];
        String[] formFieldValues = (String[]) requestParams[6];
        String[] formFieldTypes = (String[]) requestParams[7];
        String[] formFormats = (String[]) requestParams[8];

        int[] flagList = (int[]) requestParams[9];
        String userString = (String) requestParams[10];
        int originalType = flagList[0];
        int requestType;
        int loaderMode = 0;
        // Force-webkit with type 1, or an excluded host, gives type 0; type 0 becomes 1 with
        // loader mode 2 when PageLoader already has a loader for the URL; original type 3 always
        // ends as 1 with mode 2, even for an excluded host. The result is written back into
        // flagList[0].
        if (Settings3.getSettings().isForceWebkit() && originalType == 1 || true == isExcludedHost(initialUrl)) {
            requestType = 0;
        } else {
            requestType = originalType;
        }
        if (requestType == 0 && PageLoader.findLoader(initialUrl, 1) != null) {
            requestType = 1;
            loaderMode = 2;
        }
        if (originalType == 3) {
            requestType = 1;
            loaderMode = 2;
        }
        flagList[0] = requestType;
        int requestFlags = flagList[1];
        int windowMode = flagList[2];
        int requestIndex = flagList[3];
        PermissionCheck pSetting = (PermissionCheck) requestParams[11];

        // conversionParams layout: 0 frame, 1 current page, 2 int array of page index and optional
        // popup width, 3 destination page.
        int[] params = (int[]) (conversionParams[2]);
        BrowserFrame overrideCache = (BrowserFrame) conversionParams[0];
        int pageIndex = params[0];
        int popupWidth = (params.length > 1) ? params[1] : 0;
        PageRequest currentPage = (PageRequest) conversionParams[1];
        PageRequest destPage = (PageRequest) conversionParams[3];
        destPage.requestParams = requestParams;

        // Flag value 2 marks a load that leaves the frame alone: its pages are not reset and its
        // loader is not replaced.
        if (requestFlags != 2) {
            overrideCache.resetPages();
        }

        // Encoding index -1 means no form body, 0 URL-encoded, and any other value multipart.
        String requestEvent = requestIndex == -1 ? ""
                : requestIndex == 0 ? "application/x-www-form-urlencoded" : "multipart/form-data";
        String[] uPassword = new String[]{userString, requestEvent, baseUrl};

        // Create the loader
        PageLoader pageContentLoader = new PageLoader(this,
                overrideCache, destPage, initialUrl,
                windowMode, formFieldNames, formFieldValues,
                formFieldTypes, formFormats, uPassword, requestType, currentPage, requestFlags,
                pageIndex);

        pageContentLoader.baseUrl3 = baseUrl2;

        pageContentLoader.index = popupWidth;

        pageContentLoader.limit = loaderMode;

        // a background load (the config query) may come with no frame.
        PageRequest oldPage = overrideCache != null ? BrowserFrame.pageRequestAt(overrideCache.pageId()) : null;

        // Flag 0 pauses rendering while the new page loads.
        if (requestFlags == 0) {
            RenderController.getInstance().pauseRendering();
        }
        // The form's photo and file fields (savePhoto's photo://UC_Photo_N.jpeg, local://UC_Local_path)
        // are its file part when the form gave none; the photos are those the page keeps.
        if (pSetting == null && formFieldValues != null) {
            pSetting = new PermissionCheck();
            for (int i = 0; i < formFieldValues.length; i++) {
                String value = formFieldValues[i];
                if (value != null && (value.startsWith("photo://UC_Photo_") || value.startsWith("local://UC_Local_")))
                    pSetting.entries.addElement(new String[]{formFieldNames[i], value});
            }
        }
        // A granted permission carries the file fields, with the page's kept photos as the body.
        // When the upload switch is on and the old page's host contains the checked domain, the
        // loader is posted as a message and this method returns without installing or starting it.
        if (pSetting != null && pSetting.isGranted()) {
            pageContentLoader.callback = pSetting;
            if (currentPage != null && currentPage.photos != null) {
                pageContentLoader.handler = new PageLoader.Body();
                pageContentLoader.handler.bodyStream = currentPage.photos;
            }
            try {
                if (StatsConfig.fbUploadSwitch && oldPage != null && UrlCodec.getHost(oldPage.url).contains("facebook.com")
                        && com.uc.browser.BrowserController.getInstance() != null) {
                    com.uc.browser.BrowserController.postMessage(MessageIds.FACEBOOK_REQUEST, pageContentLoader);
                    return;
                }
            } catch (Exception e) {
            }
        }

        // Used only for the password record's host: for local, saved or statistics pages the
        // request URL replaces the user string.
        boolean startLoaderImmediately = oldPage == null
                || !(oldPage.isLocalPage() || oldPage.isSavedPage() || oldPage.isStatPage());
        if (requestFlags != 2) {
            overrideCache.setLoader(pageContentLoader);
        }

        boolean toShowPswDlg = false;
        // Password handling needs at least two entries in prefixString[0] and a form path in
        // inputTypeForm[0]; the host is the user string or URL without its query, plus
        // inputTypeForm[1] when present.
        if (prefixString != null && prefixString[0] != null
                && prefixString[0].length > 1 && inputTypeForm != null
                && inputTypeForm[0] != null) {
            HostRecord record = new HostRecord();
            if (userString.indexOf('?') != -1) {
                record.host = userString.substring(0, userString.indexOf('?'));
            } else {
                record.host = userString;
            }
            if (initialUrl != null && !startLoaderImmediately) {
                if (initialUrl.indexOf('?') != -1) {
                    record.host = initialUrl.substring(0, initialUrl.indexOf('?'));
                } else {
                    record.host = initialUrl;
                }
            }
            if (inputTypeForm != null && inputTypeForm.length >= 2) {
                record.host = record.host + inputTypeForm[1];
            }

            if (inputTypeForm != null && inputTypeForm[0] != null) {
                record.path = inputTypeForm[0];
            } else {
                record.path = "";
            }

            record.setAccess(prefixString[0], prefixString[1]);

            // savePassword 0 disables saving. Value 1 asks before replacing different data saved
            // for the host, or before saving when nothing is stored for host and path; the other
            // cases save silently. While a dialog is up the loader goes to its callback and is not
            // started here; TabController's flag suppresses the dialog, and the load then starts
            // at once without saving.
            int savePassword = Settings3.getSettings().getSavePassword();
            if (savePassword != 0 && record.isValid()) {
                String hasWidthValue = HostStore.getInstance().getValue(record.host,
                        record.path);
                HostRecord savedRecord = HostStore.getInstance()
                        .findHost(record.host);
                boolean replaceAsked = false;
                if (savePassword == 1 && savedRecord != null) {
                    HostStore.getInstance();
                    if (!HostStore.isSameHost(savedRecord, record)) {
                        // the host is saved with other data: ask whether to replace it
                        replaceAsked = true;
                        OverwriteCallback ouc = new OverwriteCallback(pageContentLoader, record);
                        if (!TabController.isFlagSet()) {
                            getHost().onEvent(ThemeManager.getInstance().getString(176),
                                    ThemeManager.getInstance().getString(175), 3, ouc);
                            toShowPswDlg = true;
                        } else {
                            toShowPswDlg = false;
                        }
                    }
                }

                if (!replaceAsked) {
                    if (savePassword == 1 && (hasWidthValue == null || hasWidthValue.length() == 0)) {
                        // ask whether to save the new password
                        ErrorCallback euc = new ErrorCallback(pageContentLoader, record);
                        if (!TabController.isFlagSet()) {
                            getHost().onEvent(ThemeManager.getInstance().getString(177),
                                    ThemeManager.getInstance().getString(175), 2, euc);
                            toShowPswDlg = true;
                        } else {
                            toShowPswDlg = false;
                        }
                    } else {
                        HostStore.getInstance().save(record);
                    }
                }
            }
        }

        // The listener is set even when starting the loader is left to a dialog callback.
        pageContentLoader.setListener((CacheListener) requestParams[4]);

        if (!toShowPswDlg) {
            pageContentLoader.start();
        }
    }

    /**
     * handle internal and non-web urls.
     *
     * @return true if the url was handled here.
     */
    private boolean handleSpecialUrl(Object[] requestParams, Object[] conversionParams) {
        String initialUrl = (String) requestParams[0];
        // An empty URL is an ordinary request; this is what lets the rewritten u: command forms,
        // which carry an empty URL, pass through to a normal load.
        if (StringUtil.isEmpty(initialUrl)) {
            return false;
        }

        int[] params = (int[]) (requestParams[9]);
        int requestType = params[0];
        int requestFlags = params[1];
        int[] aparams = (int[]) (conversionParams[2]);
        BrowserFrame overrideCache = (BrowserFrame) conversionParams[0];
        int pageIndex = aparams[0];
        PageRequest currentPage = (PageRequest) conversionParams[1];

        // An invalid URL counts as handled, so nothing is loaded for it.
        if (!UrlCodec.isValidUrl(initialUrl)) {
            return true;
        }

        if (handleTelUrl(initialUrl)) {
            return true;
        }

        // sms links give the number and the message text
        String[] smsParts = com.google.android.gcm.AppUtils.parseSmsLink(initialUrl);
        // Only a link that parses into exactly a number and a text reaches the host; mailCount
        // counts these links.
        if (smsParts != null && smsParts.length == 2) {
            BrowserController.mailCount++;
            if (getHost() != null) {
                getHost().onRequest(smsParts[0], smsParts[1]);
            }
            return true;
        }

        if (initialUrl != null && initialUrl.toLowerCase().startsWith("mailto:")) {
            if (getHost() != null) {
                getHost().handleExternalUri(initialUrl);
            }
            return true;
        }

        // a store link (a link on an own-engine page) goes to the store app.
        if (handleKeyword(initialUrl)) {
            return true;
        }

        // u: commands become command forms: the URL is cleared, the names and values replace form
        // slots 5 and 6, the type is set to 0 and the request is submitted again. Unknown u: codes
        // are consumed without action.
        if (initialUrl.startsWith("u:")) {
            String[] conv;
            String[] vals;

            if (initialUrl.equals("u:bsc")) {
                conv = new String[]{"command"};
                vals = new String[]{"favo"};
            } else if (initialUrl.equals("u:bsd")) {
                conv = new String[]{"command"};
                vals = new String[]{"downloadFavo"};
            } else if (initialUrl.equals("u:bsu")) {
                // Upload packs favorites into numbered fields after command and protocol: favoData
                // holds the first, then favoData2 onwards; 3 favorites give command, protocol,
                // favoData, favoData2, favoData3.
                String[] favos = FavoriteManager.exportFavorites();
                conv = new String[favos.length + 2];
                vals = new String[favos.length + 2];

                conv[0] = "command";
                vals[0] = "uploadFavo";

                conv[1] = "protocol";
                vals[1] = "20091212";

                conv[2] = "favoData";
                vals[2] = favos[0];
                for (int i = 3; i <= favos.length + 1; i++) {
                    conv[i] = "favoData" + (i - 1);
                    vals[i] = favos[i - 2];
                }
            } else if (initialUrl.equals("u:cc")) {
                conv = new String[]{"command"};
                vals = new String[]{"delck"};
            } else {
                vals = null;
                conv = null;
            }
            if (conv != null && vals != null) {
                requestParams[5] = conv;
                requestParams[6] = vals;
                requestParams[0] = "";

                params[0] = 0;
                submitRequest(requestParams, conversionParams);
            }

            return true;
        } else if (initialUrl.startsWith("ext:") && pageIndex != -2) {

            // ext: URLs are handled here only while the page index is not -2; the ext:lp: anchor
            // jump resubmits with -2 so the same URL falls to the last branch instead of looping.
            if ("ext:sms".equals(initialUrl)) {
                handleCommand((byte) 43,
                        requestParams);
            } else if ("ext:upload_favo".equals(initialUrl)) {
                // The favorite upload is rewritten into the u:bsu command and goes through the u:
                // branch on resubmission.
                requestParams[0] = "u:bsu";
                submitRequest(requestParams,
                        conversionParams);
            } else if ("ext:dwsave".equals(initialUrl)) {
                handleCommand((byte) 103,
                        currentPage);
            } else if ("ext:ds".equals(initialUrl)) {
                handleCommand((byte) 105,
                        currentPage);
            } else if ("ext:pagesave".equals(initialUrl)) {
                handleCommand((byte) 108,
                        currentPage);
            } else if (initialUrl.startsWith("ext:dwbywap:")) {
                // The first field after the first || is taken as the download URL;
                // ext:dwbywap:x||a||b gives a.
                String[] tmpArray = StringUtil.split(initialUrl.substring(initialUrl.indexOf("||") + 2), "||");
                String[] eventType = {tmpArray[0]};
                applyDownload(overrideCache, eventType,
                        (byte) 1);
            } else if (initialUrl.startsWith("ext:add_dl/")) {
                // The 11 characters of ext:add_dl/ are cut off and the rest is split on || into
                // download arguments.
                String[] eventType = StringUtil.split(initialUrl.substring(11), "||");
                applyDownload(overrideCache, eventType, (byte) 0);
            } else if (initialUrl.startsWith("ext:uc_dw:")) {
                if (getHost() != null) {
                    getHost().startNativeDownload(initialUrl);
                }
                return true;
            } else if (initialUrl.startsWith("ext:uc_android_dw:")) {
                // parseCookieReferer reads the field layout after the 18-character prefix.
                parseCookieReferer(overrideCache, initialUrl);
            } else if (initialUrl.equals("ext:refresh")) {
                refreshWindow(overrideCache);
                StatCollector.recordSample("po14");
            } else if (initialUrl.equals("ext:check_update") || initialUrl.equals("ext:help_checkupdate")) {
                if (com.uc.browser.BrowserController.getInstance() != null) {
                    com.uc.browser.BrowserController.postMessage(MessageIds.CHECK_UPDATE, (Object) null);
                }
            } else if (initialUrl.equals("ext:help")) {
                open("ext:lp:lp_help", 0);
            } else if (initialUrl.equals("ext:close_window")) {
                // A view that handles window closing takes over; otherwise the current window is
                // closed as long as others remain.
                boolean needcloseWindow = true;
                if (overrideCache != null && overrideCache.view != null) {
                    overrideCache.view.onCloseWindow();
                    needcloseWindow = false;
                }
                if (needcloseWindow) {
                    closeCurrentWindow();
                    activate();
                }
                activate();
            } else if (initialUrl != null) {
                if (initialUrl.startsWith("ext:a:")) {
                    // ext:a: and ext:e: strip their six-character prefix and resubmit as type 3 or
                    // 0; type 3 then becomes type 1 with loader mode 2 in submitRequestWithForm.
                    initialUrl = initialUrl.substring(6);
                    requestParams[0] = initialUrl;
                    params[0] = 3;
                    submitRequest(requestParams,
                            conversionParams);
                } else if (initialUrl.startsWith("ext:e:")) {
                    initialUrl = initialUrl.substring(6);
                    requestParams[0] = initialUrl;
                    params[0] = 0;
                    submitRequest(requestParams,
                            conversionParams);
                } else if (initialUrl.startsWith("ext:as:")
                        || initialUrl.startsWith("ext:es:")) {
                    // ext:as:<type>:<url> or ext:es:<type>:<url>
                    boolean autoSearch = initialUrl.startsWith("ext:as:");
                    int pos = initialUrl.indexOf(':', 7);
                    String forwardurl = initialUrl.substring(7,
                            initialUrl.length());
                    if (-1 != pos) {
                        String stype = initialUrl.substring(7, pos);
                        forwardurl = initialUrl.substring(pos + 1,
                                initialUrl.length());
                        if (stype != null && stype.length() > 0) {
                            StatsRecorder.record(stype, 1);
                        }
                    }

                    requestParams[0] = forwardurl;
                    params[0] = (autoSearch ? 1 : 0);
                    submitRequest(requestParams,
                            conversionParams);
                } else if (initialUrl.startsWith("ext:asb:")) {
                    params[0] = 0;
                    // ext:asb: is rewritten to the t:asb: scheme with the rest kept, as type 0.
                    requestParams[0] = "t:asb:"
                            + initialUrl.substring(8);
                    submitRequest(requestParams,
                            conversionParams);
                } else if (initialUrl.equals("ext:trafficstatpage")) {
                    BrowserFrame targetFrame = overrideCache;
                    if (targetFrame == null) {
                        targetFrame = getCurrentFrame();
                    }

                    // When the given frame is not current, it becomes current if it is found in
                    // the window list.
                    if (overrideCache != getCurrentFrame()) {
                        for (int i = 0; i < windows.size(); i++) {
                            BrowserFrame convc = (BrowserFrame) windows
                                    .get(i);
                            if (convc == overrideCache) {
                                this.currentWindowIndex = i;

                                break;
                            }
                        }
                    }

                    PageRequest topCurrent = BrowserFrame
                            .pageRequestAt(targetFrame.pageId());

                    int curH = 0;
                    int curHorz = 0;
                    // When the frame already shows the statistics page, trimHistory is called with
                    // the history size minus one before the new page is built.
                    if (topCurrent != null
                            && "ext:trafficstatpage"
                            .equals(topCurrent.url)) {
                        // keep the scroll position and replace the old statistics page
                        curH = topCurrent.scrollX;
                        curHorz = topCurrent.scrollY;
                        targetFrame.trimHistory(targetFrame.history
                                .size() - 1);
                    }

                    PageRequest news = buildTrafficStatPage(targetFrame);

                    if (news != null) {
                        if (news.getTitle() != null
                                && news.getTitle().length() > 0
                                && overrideCache != null
                                && overrideCache.view != null) {
                            overrideCache.view
                                    .onTitleChanged(news.getTitle());
                        }
                        targetFrame.setPage(news);
                        news.setLoadImages(true);

                        if (news != null) {
                            if ("ext:trafficstatpage".equals(news.url)) {
                                // The old page's scrollX and scrollY move into savedScrollX and
                                // savedScrollY of the new page before it is attached.
                                news.savedScrollX = curH;
                                news.savedScrollY = curHorz;
                                targetFrame.attachPage(news);
                            }
                        }
                    }
                    overrideCache.showPage(news);
                    if (overrideCache.view != null) {
                        if ((initialUrl.equals("ext:trafficstatpage"))) {
                            if (overrideCache != null
                                    && overrideCache.view != null) {
                                overrideCache.view.onBusyChanged(true);
                            }
                        }
                    }

                    activate();
                } else if (initialUrl.startsWith("ext:lp:")) {
                    // local pages from the assets
                    final String help = "lp_help";
                    String subVal = initialUrl.substring(
                            7, initialUrl.length());
                    // The anchor is cut from the page name; ext:lp:lp_help#faq gives lp_help with
                    // pos 7.
                    int pos = subVal.indexOf('#');
                    if (pos != -1) {
                        subVal = subVal.substring(0, pos);
                    }
                    BrowserFrame targetFrame = overrideCache;
                    if (targetFrame == null) {
                        targetFrame = getCurrentFrame();
                    }

                    if (overrideCache != getCurrentFrame()) {
                        for (int i = 0; i < windows.size(); i++) {
                            BrowserFrame convc = (BrowserFrame) windows
                                    .get(i);
                            if (convc == overrideCache) {
                                this.currentWindowIndex = i;

                                break;
                            }
                        }
                    }

                    PageRequest lpCurrent;
                    if (subVal != null && ("ext:lp:" + subVal)
                            .equals(BrowserFrame.pageRequestAt(targetFrame.pageId()).url) && pos > 0) {
                        // same page, only the anchor changes
                        lpCurrent = null;
                    } else {
                        lpCurrent = PageRequest.create();
                        // Only lp_help gets content: the asset path is uc/ plus a language folder
                        // picked from the encoded user id, with id mapped to in and en as the
                        // fallback, then lp_h.htm. Other names get an empty page.
                        if ("ext:lp:lp_help"
                                .equals("ext:lp:" + subVal)) {
                            lpCurrent.setUrl("ext:lp:" + help);

                            StringBuffer helppath = new StringBuffer();
                            helppath.append("uc/");

                            if (SdkSettings.getEncodedUserId().contains("vi")) {
                                helppath.append("vi");
                            } else if (SdkSettings.getEncodedUserId().contains("id")) {
                                helppath.append("in");
                            } else if (SdkSettings.getEncodedUserId().contains("es")) {
                                helppath.append("es");
                            } else if (SdkSettings.getEncodedUserId().contains("pt")) {
                                helppath.append("pt");
                            } else if (SdkSettings.getEncodedUserId().contains("ru")) {
                                helppath.append("ru");
                            } else {
                                helppath.append("en");
                            }
                            helppath.append(File.separator).append("lp_h.htm");
                            loadAssetPage(lpCurrent, helppath.toString(), targetFrame);
                        }
                    }

                    if (lpCurrent != null) {
                        if (lpCurrent.getTitle() != null && lpCurrent.getTitle().length() > 0 && overrideCache != null
                                && overrideCache.view != null) {
                            overrideCache.view.onTitleChanged(lpCurrent.getTitle());
                        }
                        targetFrame.setPage(lpCurrent);
                        lpCurrent.setLoadImages(true);
                    }

                    // jump to the anchor
                    if (pos > 0) {
                        // Type 0 and page index -2 send the same URL back through submitRequest
                        // past the ext: branch, where handleFinishedDownload or a normal load
                        // deals with the anchor.
                        params[0] = 0;
                        aparams[0] = -2;
                        submitRequest(requestParams,
                                conversionParams);
                    }
                    overrideCache.showPage(lpCurrent);

                    if (overrideCache.view != null) {
                        if ((initialUrl.equals("ext:lp:" + help))) {
                            if (overrideCache != null && overrideCache.view != null) {
                                overrideCache.view.onBusyChanged(true);
                            }
                        }
                    }

                    activate();
                } else if (initialUrl.startsWith("ext:fl:")) {
                    // ext:fl:<seconds>:<...>:<url>
                    int pos = initialUrl.indexOf(':', 7);
                    String stype = pos == -1 ? "" : initialUrl.substring(7, pos);
                    int pos2 = initialUrl.indexOf(':', pos + 1);
                    if (-1 == pos2 || StringUtil.isEmpty(stype)
                            || pos2 >= initialUrl.length() - 1) {
                        return true;
                    }
                    try {
                        if (getHost() != null
                                && System.currentTimeMillis() - lastTrafficCheck >= StringUtil.parseLong(stype) * 1000) {
                            lastTrafficCheck = System.currentTimeMillis();
                            getHost().refreshFlowView(true, true);
                        }
                    } catch (Exception e) {
                    }
                    requestParams[0] = initialUrl.substring(pos2 + 1,
                            initialUrl.length());

                    submitRequest(requestParams,
                            conversionParams);
                } else if (initialUrl.startsWith("ext:read_mode:")) {
                    // The 14-character ext:read_mode: prefix is dropped and the page index is set
                    // to 15.
                    requestParams[0] = initialUrl.substring(14);
                    aparams[0] = 15;

                    submitRequest(requestParams,
                            conversionParams);
                } else {
                    // Unrecognised ext: URLs are not consumed and load as ordinary requests.
                    return false;
                }
            }
            return true;
        } else {
            // Ordinary URLs of type 0 or 1 without flag 2 may be served by a page preloaded for
            // exactly this URL.
            return requestFlags != 2 && (requestType == 1 || requestType == 0)
                    && handleFinishedDownload(initialUrl, overrideCache);
        }
    }

    /**
     * pass phone call urls to the host.
     */
    public final boolean handleTelUrl(String url2) {
        if ((url2 == null)) {
            return false;
        }
        // The prefixes are 4, 8 and 13 characters long. substring never yields null, so every URL
        // with one of them is counted in telCount and returns true, and the host receives the
        // whole URL rather than the stripped number.
        int type = 0;
        if (url2.startsWith("tel:")) {
            type = 1;
        } else if (url2.startsWith("ext:tel/")) {
            type = 2;
        } else if (url2.startsWith("wtai://wp/mc;")) {
            type = 3;
        }

        if (type == 0) {
            return false;
        }

        String url3 = null;
        switch (type) {
            case 1:
                // tel:
                url3 = url2.substring(4);
                break;
            case 2:
                // ext:tel/
                url3 = url2.substring(8);
                break;
            default:
                // wtai://wp/mc;
                url3 = url2.substring(13);
                break;
        }
        if (url3 != null) {
            telCount++;
            if (getHost() != null) {
                getHost().handleExternalUri(url2);
            }
            return true;
        }
        return false;
    }

    public static void resetCounters() {
        mailCount = 0;
        telCount = 0;
    }

    /**
     * show a page that was loaded in advance for this url.
     */
    private boolean handleFinishedDownload(String url, BrowserFrame overrideCache) {
        boolean needVisit = false;
        PageRequest pendingPage;
        try {
            // The preloaded page is taken out of the frame's map on lookup, so it is used at most
            // once, even when it is no longer pending; a missing map or page falls back to a
            // normal load.
            pendingPage = (PageRequest) overrideCache.pages.get(url);
            if (pendingPage != null) {
                overrideCache.pages.remove(url);
            }
            if (pendingPage == null) {
                return false;
            }
            if (!pendingPage.isPending) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            PageRequest currentPage = BrowserFrame.pageRequestAt(overrideCache.pageId());
            if (currentPage != null) {
                // Stops the visible page's loading, swaps in the preloaded page, then scrolls to
                // the URL's anchor if it has one.
                currentPage.stopLoading();
            }
            // switch to the pending page
            overrideCache.replacePage(pendingPage);
            pendingPage.setLoadImages(true);
            handleLocalPage(url, overrideCache);

            pendingPage.isPending = false;
            currentPage.isLoading = false;

            // trimPages runs with a limit of 30 after the swap, and the page enters history under
            // its title.
            overrideCache.trimPages(30);
            HistoryManager.getInstance().addHistory(pendingPage.getTitle(), pendingPage.url, null);

            if (pendingPage.isDirectLink()) {
                StatsRecorder.record(new UrlCodec(url).address, 0);
            }

            if (pendingPage.sourceInfo != null) {
                // The source info becomes one pool entry: element 1, the page URL and element 0
                // joined by newlines.
                PageLoader.pool.addElement(StringUtil.join(pendingPage.sourceInfo[1], "\n", pendingPage.url, "\n",
                        pendingPage.sourceInfo[0]));
            }
            try {
                String pageTitle = pendingPage.getTitle();
                // A page without a title shows theme string 24 in the host.
                String title = pageTitle == null || pageTitle.length() == 0
                        ? ThemeManager.getInstance().getString(24) : pageTitle;
                this.getHost().onTitleChanged(title);
            } catch (Exception ignored) {
            }

            if (overrideCache != null && overrideCache.view != null) {
                try {
                    if (pendingPage != null && pendingPage.isImageView()) {
                        pendingPage.showImage();
                    }
                } catch (Exception e) {
                }

                if (overrideCache != null && overrideCache.view != null) {
                    overrideCache.view.onBusyChanged(true);
                }
            }

            // Pre-read bit 1 continues the chain for pages with flag 8, and bit 2 or the page's
            // readAllImages for the others; the next page is then preloaded from the push data
            // this page stored, forcing the visit.
            int preReadMode = Settings3.getSettings().getPreReadFlag();
            boolean readPicture = StringUtil.hasFlag(preReadMode, 1);
            boolean readAllPic = StringUtil.hasFlag(preReadMode, 2)
                    || (pendingPage != null && true == pendingPage.readAllImages);

            if ((readPicture && pendingPage.hasFlag(8)) || (readAllPic && !pendingPage.hasFlag(8))) {
                needVisit = true;
            }

            if (needVisit && pendingPage != null && pendingPage.pushData != null && pendingPage.pushHeader != null) {
                storePendingResponse(pendingPage.pushData, pendingPage.pushHeader, overrideCache,
                        pendingPage, pendingPage.linkInfo, true);
            }
            pendingPage.setState(0);
        } catch (Exception ignored) {
        }
        // True once a pending page was swapped in, even if a later step threw.
        return true;
    }

    /**
     * load the next page in advance and keep it as pending.
     */
    public final void storePendingResponse(byte[] pushData, RecordReader pushHeader, BrowserFrame overrideCache,
                                           PageRequest currentPage, String[] url, boolean forceVisit) {
        // Nothing happens when pre-reading is off and the page doesn't ask for all images; the
        // push data is not stored either.
        if (currentPage == null || (Settings3.getSettings().getPreReadFlag() == 0 && !currentPage.readAllImages)) {
            return;
        }

        // Flag 0 on the page skips preloading unless forceVisit is set; the push data is stored in
        // both cases.
        if (!currentPage.hasFlag(0) || forceVisit) {
            Object[] conversionPrams = currentPage.document
                    .buildRequest(pushData, 2, null, null, -1);

            String actualUrl = (String) conversionPrams[0];
            // A target that differs only by its anchor returns before the push data is stored:
            // page a/b with target a/b#c.
            int pos = actualUrl.indexOf('#');
            if (pos != -1 && currentPage.url.equals(actualUrl.substring(0, pos))) {
                // only the anchor differs
                return;
            }

            int dataLength = currentPage.getDataLength();
            PageRequest nextPage = RequestFactory.newPageRequest(((int[]) conversionPrams[9])[0]);

            nextPage.setDataLength(dataLength);

            nextPage.sourceInfo = url;

            nextPage.setType(0);

            String gourl = (String) conversionPrams[0];
            if (nextPage != null) {
                // With more than one page already pending, the frame's pending pages are cleared
                // first; the new page is keyed by its exact URL, the key handleFinishedDownload
                // looks up.
                if (overrideCache.pages.size() > 1) {
                    overrideCache.clearPendingPages();
                }
                overrideCache.pages.put(gourl, nextPage);
            }

            // The preload takes the usual request path, including the memory check and
            // handleSpecialUrl.
            this.submitRequest(conversionPrams,
                    RequestFactory.buildRequestFor(overrideCache,
                            currentPage, 0, nextPage));

            if (overrideCache != null && overrideCache.view != null) {
                overrideCache.view.onPreload();
            }
        }
        currentPage.pushData = pushData;
        currentPage.pushHeader = pushHeader;
    }

    /**
     * scroll to the anchor of an url on the current page.
     *
     * @return true if the url was handled.
     */
    public final boolean handleLocalPage(String torender, BrowserFrame overrideCache) {
        boolean jumped = false;
        if (torender != null && overrideCache != null) {
            // Splits at the last #: a/p#top gives base a/p and fragment top. An empty fragment
            // counts as handled without scrolling.
            int hasPos2 = torender.lastIndexOf('#');
            if (hasPos2 != -1) {
                String orgUrl = torender.substring(hasPos2 + 1,
                        torender.length());
                String baseUrl = torender.substring(0, hasPos2);
                if (orgUrl != null && orgUrl.length() != 0) {
                    PageRequest currentPage = BrowserFrame.pageRequestAt(overrideCache
                            .pageId());
                    String cacheURL;
                    int lestPos;
                    // The current URL's own fragment is dropped and the rest normalised before
                    // comparing; an empty base means a fragment on the current page.
                    if (currentPage.url != null && (lestPos = currentPage.url.lastIndexOf('#')) != -1) {
                        cacheURL = currentPage.url.substring(0, lestPos);
                    } else {
                        cacheURL = currentPage.url;
                    }
                    String basePath = UrlCodec.normalize(new UrlCodec(
                            cacheURL, false));
                    if (baseUrl.length() == 0 || baseUrl.equals(basePath)) {
                        RecordReader[] recordHeaderList = new RecordReader[]{currentPage.rootRecord};
                        int[] recordIndexList = new int[]{-1};
                        boolean found = false;
                        // Records are scanned for one whose URL field equals the fragment; only
                        // the first match is used, and outside image view the record after it
                        // becomes the target.
                        while (true) {
                            byte[] pushData = currentPage.document.nextRecord(currentPage.rootRecord, 134217728L, null,
                                    recordHeaderList, recordIndexList);
                            if (pushData == null) {
                                break;
                            }
                            if (!orgUrl.equals(RecordReader.readString(pushData, PageRequest.FIELD_URL, 0))) {
                                continue;
                            }
                            if (!currentPage.isImageView()) {
                                pushData = currentPage.document.nextRecord(currentPage.rootRecord, -1155111730955996421L,
                                        null, recordHeaderList, recordIndexList);
                            }
                            if (pushData != null) {
                                int[] contentList = new int[2];
                                // A type 0 target is replaced by its first child record, or
                                // dropped when it has none.
                                if (pushData[0] == 0) {
                                    Vector links = currentPage.getChildRecords(
                                            recordHeaderList[0], recordHeaderList[0].indexOf((Object) pushData), 1);
                                    if (links != null && links.size() != 0) {
                                        pushData = (byte[]) links.elementAt(0);
                                    } else {
                                        pushData = null;
                                    }
                                }
                                if (pushData != null) {
                                    currentPage.locateRecord(recordHeaderList[0], pushData, contentList);
                                    // Scrolls so the target sits 2 units below the top edge.
                                    currentPage.scrollTo(contentList[0], contentList[1] - 2);
                                }
                                this.activate();
                                found = true;
                            }
                            break;
                        }
                        // Handled when the anchor was found or the fragment belongs to the current
                        // page; ext:lp: bases always count as handled.
                        jumped = found || baseUrl.length() == 0;
                    }
                    jumped = !baseUrl.startsWith("ext:lp:") ? jumped : true;
                } else {
                    jumped = true;
                }
            }
        }
        return jumped;
    }

    /**
     * build the traffic statistics page.
     */
    private PageRequest buildTrafficStatPage(BrowserFrame overrideCache) {
        PageRequest currentPage = PageRequest.create();
        currentPage.setUrl("ext:trafficstatpage");
        currentPage.setPadding(2, 4);
        // The report text becomes bytes in the default charset and is parsed like a downloaded
        // page, with load, process and finish run in that order; any failure still returns the
        // page, possibly empty.
        try {
            String buff = TrafficCounter.getInstance().buildReportPage();
            if (buff != null) {
                byte[] data = buff.getBytes();

                ByteArrayInputStream netStream = new ByteArrayInputStream(data);

                DataInputStream dis = new DataInputStream(netStream);
                CountingInputStream cs = new CountingInputStream(netStream);

                CacheSession cache = new CacheSession(this, overrideCache != null ? overrideCache : getCurrentFrame(),
                        currentPage, dis, cs);

                cache.load((ArrayList) null, (ParseListener) null);
                cache.process();
                cache.finish();
            }
        } catch (Exception e) {
        }
        return currentPage;
    }

    /**
     * request an update check now (0) or when the update interval has passed.
     */
    public final boolean checkPeriodicUpdate(int currentInterval) {
        boolean needNotifyUpdate = true;
        // Zero means a manual check and always returns true; any other value applies the automatic
        // rules.
        if (currentInterval == 0) {
            openUrlIfNotEmpty("t:cp:");
        } else {
            // After one automatic check was sent while connected, no further automatic check is
            // made for the life of the process.
            if (cacheLimitReached) {
                needNotifyUpdate = false;
            } else {
                long now = System.currentTimeMillis();
                BrowserSettings settings = Settings3.getSettings();
                long lastUptime = settings.getClientLastUpdateTime();
                long last = now - lastUptime;
                long interval = settings.getClientUpdateInterval();
                long autoupdatetime = settings.getAutoUpdateTime();

                // No check before the stored auto-update time. Without a cancel, a zero interval
                // or one not yet elapsed blocks it; after a cancel the wait is one day. With an
                // interval of 86400000, a last check 2 days ago and no cancel, the check is sent.
                if (autoupdatetime == -1) {
                    // auto update denied
                    needNotifyUpdate = false;
                } else if (now <= autoupdatetime) {
                    needNotifyUpdate = false;
                } else if (!settings.getCancelAutoUpdate()
                        && (interval == 0 || (last <= interval))) {
                    needNotifyUpdate = false;
                } else if (settings.getCancelAutoUpdate()
                        // ONE_DAY_MILLIS is the suspend span after a cancel (UPD_SUSPEND_SPAN).
                        && (last <= StorageUtil.ONE_DAY_MILLIS)) {
                    needNotifyUpdate = false;
                }
                if (needNotifyUpdate) {
                    openUrlIfNotEmpty("t:acp:");

                    // The last update time is recorded only while a network is connected, so an
                    // offline attempt is retried on the next call.
                    if (NetworkInfo.isConnected()) {
                        cacheLimitReached = true;
                        settings.setClientLastUpdateTime(now);
                    }

                    needNotifyUpdate = true;
                }
            }
        }
        return needNotifyUpdate;
    }

    public final boolean openUrlIfNotEmpty(String url) {
        // Null or empty returns false; other URLs load in the current window with flags 12.
        if (null != url && url.length() != 0) {
            // A video library, plugin or browser check needs no window (PageLoader.loadCheck): it
            // leaves the page alone, and runs from the start page too.
            if (url.startsWith("t:acp:") || url.startsWith("t:cp:"))
                new PageLoader(url, PageLoader.KIND_PAGE, null, null).start();
            else
                openUrlInWindow(url, 0, 12, getCurrentFrame());
            return true;
        }
        return false;
    }

    /**
     * update the layout after changing the text size.
     */
    private void applyCacheMode(int type) {
        // The font setting changes and is broadcast before the caches are cleared and the layout
        // recomputed.
        Settings3.getSettings().setFont(type);
        Settings3.getInstance().notifyChanged();
        StringUtil.clearCaches();
        updateLayout();
        activate();
    }

    /**
     * parse a download url with optional cookie and referer parts and start the download.
     */
    private static void parseCookieReferer(BrowserFrame workVC, String data) {
        if (StringUtil.isEmpty(data)) {
            return;
        }

        // Trailing parts are split from the end on the 15-character :CookieReferer: marker: the
        // last part is the cookie, and if a second marker precedes it, the part before it is the
        // referer. P:CookieReferer:R:CookieReferer:C gives cookie C and referer R.
        int idx = data.lastIndexOf(":CookieReferer:");

        String gUrl2 = null;
        String gCookie = null;
        if (-1 != idx) {
            gCookie = new String(data.substring(idx + 15, data.length()));
            data = new String(data.substring(0, idx));
            idx = data.lastIndexOf(":CookieReferer:");
            if (-1 != idx) {
                gUrl2 = new String(data.substring(idx + 15, data.length()));
                data = new String(data.substring(0, idx));
            }
        }

        String downLoadUrl = null;
        try {
            // The 18-character ext:uc_android_dw: prefix is dropped; a shorter string leaves the
            // URL null and nothing is downloaded.
            downLoadUrl = data.substring(18);
        } catch (Exception e) {
        }

        if (StringUtil.isEmpty(downLoadUrl)) {
            return;
        }

        // fields are separated by |
        String[] downInfo = new String[10];

        String[] als = StringUtil.split(downLoadUrl, "|", true);
        if (StringUtil.isEmpty(als[0])) {
            return;
        }
        int size = als.length;
        // At most the first 9 fields are copied into the 10 slots.
        for (int i = 0; (size <= 9 && i < size) || (size > 9 && i < 9); i++) {
            downInfo[i] = als[i];
        }

        // Slots 1 and 3 are swapped, so fields u|a|b|c become u, c, b, a; then the referer, if
        // any, overrides slot 2, and the cookie fills slot 1 only when that is still empty.
        String value = downInfo[3];
        downInfo[3] = downInfo[1];
        downInfo[1] = value;

        if (gUrl2 != null) {
            downInfo[2] = gUrl2;
        }
        if (downInfo[1] == null) {
            downInfo[1] = gCookie;
        }

        // For frames holding a webkit page, a missing file name becomes a guessed name ending in
        // .html: report.pdf becomes report.html, while page.htm stays.
        if (workVC.webkitPage) {
            downInfo[4] = "down:webkit:page";
            if (downInfo[3] == null) {
                String guessName = URLUtil.guessFileName(downInfo[0], null, "text/html");
                if (guessName == null || (guessName.endsWith(".html") || guessName.endsWith(".htm"))) {
                    downInfo[3] = guessName;
                } else {
                    int dot = guessName.lastIndexOf('.');
                    downInfo[3] = (dot >= 0 ? guessName.substring(0, dot) : guessName) + ".html";
                }
            }
        }

        // Slot 5 always gets GET and slot 7 a user-agent header line; slots 6, 8 and 9 keep parsed
        // values or null.
        downInfo[5] = "GET";
        downInfo[7] = "user-agent:" + DeviceInfo.getUserAgent();

        applyDownload(workVC, downInfo, (byte) 0);
    }

    private static void applyDownload(BrowserFrame overrideCache, String[] downloadArgs, byte subCommand) {
        // Only sub-command 0 does anything.
        switch (subCommand) {
            case 0:
                String[] downInfo = null;

                try {
                    // Without slots 2 and 3 the URL is split with slot 1, without slot 3 also with
                    // slot 2; otherwise the arguments are used as given, which is also the
                    // fallback on failure.
                    if (downloadArgs[2] == null && downloadArgs[3] == null) {
                        downInfo = UrlCodec.splitUrl(downloadArgs[0], downloadArgs[1]);
                    } else if (downloadArgs[3] == null) {
                        downInfo = UrlCodec.splitUrl(downloadArgs[0], downloadArgs[1], downloadArgs[2]);
                    } else {
                        downInfo = downloadArgs;
                    }
                } catch (Exception e) {
                    downInfo = downloadArgs;
                }

                // The result is kept on the frame as requestParams before the view is told.
                overrideCache.requestParams = downInfo;

                if (overrideCache != null && overrideCache.view != null) {
                    try {
                        String[] dialogInfo;
                        if (downInfo != null && downInfo instanceof String[]) {
                            dialogInfo = (String[]) downInfo;
                            // A result of 2 or 3 entries with a non-empty slot 1 is split again
                            // from slot 1 for the dialog; the view receives event 8 with the
                            // dialog data.
                            if (dialogInfo.length >= 2 && dialogInfo.length < 4
                                    && (dialogInfo[1] != null && dialogInfo[1].length() > 0)) {
                                PageRequest currentPage = BrowserFrame
                                        .pageRequestAt(overrideCache.pageId());
                                if (currentPage != null) {
                                    String[] cookieInfo = currentPage.cookieInfo;
                                }
                                dialogInfo = UrlCodec.splitUrl(dialogInfo[1], null);
                            }
                        } else {
                            dialogInfo = null;
                        }
                        overrideCache.view.onEvent(null, null, 8, dialogInfo);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void startDownloadTask(String[] care, int info, byte fileFilePrex, int any_type) {
        // The arguments are boxed into one array in this order and posted as the START_DOWNLOAD
        // message.
        Object[] parms = {care, info, fileFilePrex, any_type};

        com.uc.browser.BrowserController.getInstance();
        com.uc.browser.BrowserController.postMessage(MessageIds.START_DOWNLOAD, parms);
    }

    /**
     * load a page from the assets.
     */
    private void loadAssetPage(PageRequest currentPage,
                               String currentPath, BrowserFrame overrideCache) {
        try {
            // Reads the asset through CacheSession in load, process, finish order; a missing asset
            // or parse error is swallowed and the page keeps whatever was filled in.
            InputStream is = com.google.android.gcm.AppUtils.appContext.getAssets().open(currentPath);
            DataInputStream dis = new DataInputStream(is);
            CountingInputStream cs = new CountingInputStream(dis);

            CacheSession cache = new CacheSession(this, overrideCache != null ? overrideCache : getCurrentFrame(),
                    currentPage, dis, cs);

            cache.load((ArrayList) null, (ParseListener) null);
            cache.process();
            cache.finish();
        } catch (Exception e) {
        }
    }

    /**
     * fill a page with the local error page.
     */
    public final void showErrorPage(PageRequest currentPage, BrowserFrame overrideCache) {
        if (currentPage != null) {
            currentPage.setPadding(2, 4);
            currentPage.setType(15);
            // isErrorPage is true only while the asset loads and is reset right after; the
            // language folder is chosen the same way as for the help page.
            currentPage.isErrorPage = true;

            StringBuffer path = new StringBuffer();
            path.append("uc/");
            if (SdkSettings.getEncodedUserId().contains("vi")) {
                path.append("vi");
            } else if (SdkSettings.getEncodedUserId().contains("id")) {
                path.append("in");
            } else if (SdkSettings.getEncodedUserId().contains("es")) {
                path.append("es");
            } else if (SdkSettings.getEncodedUserId().contains("pt")) {
                path.append("pt");
            } else if (SdkSettings.getEncodedUserId().contains("ru")) {
                path.append("ru");
            } else {
                path.append("en");
            }
            path.append(File.separator).append("lp_error.htm");

            loadAssetPage(currentPage, path.toString(), overrideCache);
            currentPage.isErrorPage = false;
        }
    }

    public static void saveSmsDraft() {
        // Writes the pending number and text parked by command 43, then clears both so they are
        // written once.
        StringUtil.saveText(StringUtil.pendingTitle, StringUtil.pendingText);

        StringUtil.pendingTitle = null;
        StringUtil.pendingText = null;
    }

    /**
     * make sure the requested bytes are available, freeing memory if needed.
     */
    public final boolean ensureMemory(int reqByte) {
        // True when enough memory is free, possibly after freeMemory; false when freeing did not
        // reach reqByte or was skipped by the 8-second backoff.
        return isMemoryLow(reqByte) ? freeMemory(reqByte) : true;
    }

    public static boolean isMemoryLow(int reqByte) {
        boolean ret = true;
        long now = StringUtil.currentMemory();

        // With garbage collection disabled every request reports low memory. Otherwise free heap
        // above reqByte suffices; failing that, after one collection either the free heap or the
        // budget rule below suffices.
        if (!StringUtil.isGcDisabled()) {
            if (now > reqByte) {
                ret = false;
            } else {
                StringUtil.collectGarbage();

                StatCollector.recordSample("gc01");

                now = StringUtil.currentMemory();

                // after gc
                if (now > reqByte) {
                    ret = false;
                } else {
                    // Budget rule: memory is not low when at most 4 MB of the budget is in use and
                    // what remains covers reqByte. With a 5 MB budget, 4 MB total and 0.5 MB free,
                    // 1.5 MB is available and 3.5 MB used, enough for a 1 MB request.
                    long availMemory = availableMemory();
                    if (memoryBudget - availMemory <= 4 * 1024 * 1024
                            && availMemory >= reqByte) {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    public static final long availableMemory() {
        long totalMemory = StringUtil.totalMemory();
        long avail = StringUtil.currentMemory();
        // Side effect: memoryBudget grows to the runtime total when that is larger; the result is
        // the budget minus the used heap, total minus free.
        memoryBudget = memoryBudget > totalMemory ? memoryBudget
                : totalMemory;

        return (memoryBudget - (totalMemory - avail));
    }

    /**
     * free memory step by step until enough is available.
     */
    private boolean freeMemory(int reqByte) {
        long now = System.currentTimeMillis();
        // skip if the last failed attempt is recent
        if (memoryCheckBlocked && now - lastMemoryCheck < 8000) {
            return false;
        }

        // Each step costs more: 0 trims images and collects garbage, 1 frees pages window by
        // window, 2 clears PageRequest.pending and collects, and 3 only rechecks; memory is
        // rechecked after every step.
        memoryCheckBlocked = false;

        boolean ret = false;

        for (int state = 0; ; state++) {
            switch (state) {
                case 0: {
                    PageRequest pageRequest = null;
                    try {
                        pageRequest = BrowserFrame
                                .pageRequestAt(getCurrentFrame().pageId());
                    } catch (Exception e) {
                    }
                    trimImageCache(1, pageRequest);

                    trimImageCache(2, null);

                    StringUtil.collectGarbage();

                    break;
                }
                case 1: {
                    // free pages of the windows with the most history first
                    int len = windows.size();
                    // idx pairs each window index with its history size for
                    // StringUtil.sortIndices, whose first row gives the order in which windows are
                    // visited.
                    int[][] idx = new int[2][len];

                    for (int k = 0; k < len; k++) {
                        BrowserFrame overrideCache = (BrowserFrame) windows.elementAt(k);
                        idx[0][k] = k;
                        idx[1][k] = overrideCache.history.size();
                    }
                    int[] keys = StringUtil.sortIndices(idx)[0];

                    ret = false;

                    for (int i = 0; i < keys.length; i++) {
                        BrowserFrame overrideCache = (BrowserFrame) windows.elementAt(keys[i]);

                        if (overrideCache != null) {
                            // The pending load and state are dropped before reclaimMemory runs,
                            // and the loop stops at the first window that reports enough freed.
                            overrideCache.pendingLoad = null;

                            overrideCache.pendingState = null;

                            ret = overrideCache.reclaimMemory(reqByte, state, 0, -1, false);

                            if (ret) {
                                break;
                            }
                        }
                    }
                    break;
                }
                case 2:
                    PageRequest.pending.clear();
                    StringUtil.collectGarbage();
                    break;
                default:
                    break;
            }

            if (ret) {
                break;
            }

            if (isMemoryLow(reqByte)) {
                ret = false;
            } else {
                ret = true;
            }

            if (ret) {
                break;
            }
            // Reaching step 3 without success starts the 8000 ms backoff.
            if (state == 3) {
                memoryCheckBlocked = true;
                lastMemoryCheck = System.currentTimeMillis();
                break;
            }
        }

        // gc02 is recorded on every pass that ran, successful or not.
        StatCollector.recordSample("gc02");

        return ret;
    }

    public static final boolean hasMemoryFor(int desc) {
        // -1 stands for 2 KB (2048 bytes); the result is true when the available budget is at or
        // below that amount.
        int needMem = (desc == -1) ? 2 * 1024 : desc;
        long now = availableMemory();

        return (now <= needMem) ? true : false;
    }

    /**
     * stops the loader at work in every window; a later load starts a new one.
     */
    public static void pauseAll() {
        // Without a controller instance nothing is paused, and frames without a loader are
        // skipped.
        BrowserController controller = getInstance();
        if (controller != null) {
            for (int i = 0; i < controller.windows.size(); i++) {
                BrowserFrame frame = (BrowserFrame) controller.windows.elementAt(i);
                if (frame != null && frame.loader != null) {
                    frame.loader.pause();
                }
            }
        }
    }

    public static final BrowserController getInstance() {
        // The single controller is held by CacheManager.instance, the same field uploadFileList
        // reads.
        return CacheManager.instance;
    }

    public static boolean isVersion355() {
        return "355".equals(firmwareCodeDefault);
    }

    public static boolean handleKeyword(String str) {
        boolean retVal = false;
        // Only store addresses are consumed, posted as OPEN_SPECIAL_LINK; handleSpecialUrl then
        // treats the URL as handled.
        if (com.google.android.gcm.AppUtils.isStoreAddress(str)) {
            com.uc.browser.BrowserController.getInstance();
            com.uc.browser.BrowserController.postMessage(MessageIds.OPEN_SPECIAL_LINK, (Object) str);
            retVal = true;
        }

        return retVal;
    }

    public static void showLoginPrompt() {
        com.uc.browser.BrowserController.getInstance();
        com.uc.browser.BrowserController.postMessageNoArgs(MessageIds.SHOW_LOGIN);
    }

    public static void showHistory() {
        com.uc.browser.BrowserController.getInstance();
        com.uc.browser.BrowserController.postMessageNoArgs(MessageIds.SHOW_HISTORY);
    }

    public static void showDialog(Object b) {
        com.uc.browser.BrowserController.getInstance();
        com.uc.browser.BrowserController.postMessage(MessageIds.SHOW_DIALOG, b);
    }

    public static boolean isTrustedHost(String checkURL) {
        boolean st = false;
        if (checkURL != null) {
            // True when the URL contains any blockedHosts entry as a substring; null gives false.
            int blockedHostsLen = blockedHosts.length;
            for (int i = 0; i <= blockedHostsLen - 1; i++) {
                if (checkURL.contains(blockedHosts[i])) {
                    st = true;
                    break;
                }
            }
        }
        return st;
    }

    public static boolean isExcludedHost(String checkURL) {
        boolean st = false;
        // A null or empty URL is never excluded; anything else is matched by plain substring
        // against excludedHosts.
        if (com.uc.util.StringSplitter.isEmpty(checkURL)) {
            return st;
        }

        int excludedHostsLen = excludedHosts.length;

        for (int i = 0; i < (excludedHostsLen); i++) {
            if (checkURL.contains(excludedHosts[i])) {
                st = true;
                break;
            }
        }
        return st;
    }

    /**
     * serialize GPS data into string.
     */
    public static String serializeLbsPoints() {
        String rs = null;
        if (lbsPoints != null) {
            // Each point gives 12 fields: four comma-separated values, then five comma pairs, all
            // separated by semicolons. Points are joined with || in list order, null entries are
            // skipped, and the result is null when no point was written.
            for (int i = 0; i < lbsPoints.size(); i++) {
                LbsPoint lp = (LbsPoint) lbsPoints.get(i);
                String tmp = "";
                if (lp != null) {
                    tmp = String.format("%s,%s,%s,%s;%s,%s;%s,%s;%s,%s;%s,%s", lp.mcc, lp.mnc, lp.lac, lp.cellId,
                            lp.latitude, lp.longitude, lp.altitude, lp.accuracy, lp.speed, lp.bearing,
                            lp.timestamp, lp.provider);
                    if (rs != null) {
                        tmp = rs + "||" + tmp;
                    }
                    rs = tmp;
                }
            }
        }

        return rs;
    }

    public static String buildAbsoluteUrl(String url) {
        String[] parts = PageLoader.parseUrlParts(url);
        return (url.substring(0, 7).equalsIgnoreCase("http://")) ? "http://" + parts[0] + parts[1]
                : parts[2] + parts[0] + parts[1];
    }

    /**
     * clear lbs related data.
     */
    public static void clearLbsPoints() {
        try {
            // Clears the in-memory list and the stored copy under LbsGpsVct; exceptions are
            // swallowed, so the call does not throw.
            if (lbsPoints != null) {
                lbsPoints.removeAllElements();
            }
            StorageUtil.deleteStore("LbsGpsVct");
        } catch (Exception e) {
        }
    }

    public static void uploadFileList() {
        // Needs a current frame; the upload id is decoded from the page's upload info and, when
        // non-empty, opened as a lookfileList command URL in the current window.
        Object data = BrowserFrame
                .pageRequestAt(CacheManager.instance.getCurrentFrame().pageId()).getUploadInfo();
        if (data != null) {
            String id = RequestFactory
                    .decodeString((byte[]) data, 1);

            if (!StringUtil.isEmpty(id)) {
                String upurl = StringUtil.concat("http://command/command=", "lookfileList?upload_ucfly_id=", id);

                CacheManager.instance.open(upurl,
                        0);
            }
        }
    }

    public static boolean isFirstRun() {
        // True only when the close flag is 0 and Settings3 reports a new install.
        if (Settings3.getSettings().getLiCloseFlag() == 0) {
            Settings3.getInstance();
            if (Settings3.getInstance().isNewInstall()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void activate() {
        // ORs 0x1e into dirtyFlags, leaving bit 0 as it was, then asks the page view to refresh;
        // most command handlers end with this call.
        this.dirtyFlags |= 0x1e;
        this.notifyPageView();
    }

    public static String getFacebookDomains() {
        // Returns the configured comma-separated host list, or two default hosts when none is set.
        String fbhost = Settings3.getSettings().getFbhost();
        if (com.uc.util.StringSplitter.isEmpty(fbhost)) {
            fbhost = "m.facebook.com" + "," + "mbasic.facebook.com";
        }
        return fbhost;
    }

    public static String getFullSizeLabel() {
        // Returns the configured label, or View Full Size when the setting is empty.
        String fbkeyword = Settings3.getSettings().getFbkeyword();
        if (com.uc.util.StringSplitter.isEmpty(fbkeyword)) {
            fbkeyword = "View Full Size";
        }
        return fbkeyword;
    }

    public static boolean isReleaseBuild() {
        // A substring test, so the default inrelease channel counts as a release build.
        return (releaseChannel.contains("release"));
    }

    public static String getFacebookAppId() {
        String fbAppId = "YOUR_FACEBOOK_APP_ID";
        return fbAppId;
    }
}
