/*
 * Runs the browser home page: a grid of site tiles and folders built from NaviManager items, a
 * banner, and a list of content cards held in CardCache. handleMessage is the hub: the constructor
 * subscribes to bus ids, and SETUP_CENTER must run before the other branches because it creates
 * widgetCenter, dragController and the add tile that they use. Each HomeWidget tile is registered
 * as a drop target with DragController, and the drag callbacks share sourceWidget, targetWidget,
 * dropTimer, coverActive and dropHandled to choose between reordering, merging into a folder, or
 * moving a tile out of an open folder. Opening a folder parks the grid's drop targets in
 * draggedWidgets, and cancelDrag restores them. Cards are fetched through PageLoader with a pinned
 * flag that blocks duplicate fetches until a loader event clears it.
 */
package com.uc.browser.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.NavCommand;
import com.uc.browser.UCBrowser;
import com.uc.browser.WebWindowManager;
import com.uc.browser.homepage.view.AddWidgetCallback;
import com.uc.browser.homepage.view.AddWidgetLayout;
import com.uc.browser.homepage.view.CardEventListener;
import com.uc.browser.homepage.view.CardManagerLayout;
import com.uc.browser.homepage.view.CardSelectionListener;
import com.uc.browser.homepage.view.FolderPanel;
import com.uc.browser.homepage.view.FolderPanelListener;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.ScrollTriggerView;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser1042.handler400.R;
import com.uc.util.StringSplitter;
import com.uc.view.drag.DragController;
import com.uc.view.drag.DragEndListener;
import com.uc.view.drag.DropTarget;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.BannerMessage;
import unnamed.CacheListener;
import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardItem;
import unnamed.CardList;
import unnamed.CancelDialogListener;
import unnamed.CardRow;
import unnamed.CustomDialog;
import unnamed.Folder;
import unnamed.IconCache;
import unnamed.IconEntry;
import unnamed.IconInfo;
import unnamed.ImageCache;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NaviItem;
import unnamed.NaviListener;
import unnamed.NaviManager;
import unnamed.PageLoader;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.StatsRecorder;
import unnamed.StringUtil;
import unnamed.ThemeManager;
import unnamed.UrlItem;
import unnamed.UsDataManager;
import unnamed.WhiteListManager;

public final class HomePageController extends AppContext implements HomepageCallback, BarRepaintListener, CardEventListener, CardSelectionListener, FolderPanelListener, AddWidgetCallback, DragEndListener, NaviListener, CacheListener {
    /**
     * Created on the first LOAD_START and set back to null by releaseInitialLoading, so a later
     * LOAD_START builds a fresh loading view.
     */
    private ViewInitialLoading initialLoading;
    /**
     * Created in SETUP_CENTER; its drop-target list is replaced while a folder is open and
     * restored by cancelDrag.
     */
    DragController dragController;
    WidgetCenter widgetCenter;
    AddWidgetLayout addWidgetLayout;
    CardManagerLayout cardManagerLayout;
    /**
     * At most one pending timer: each new schedule cancels the previous one, and drops, covers,
     * releases, drag ends and the MERGE_WIDGETS and REMOVE_WIDGET branches also cancel it.
     */
    private Timer dropTimer = null;
    /**
     * Tile being dragged or focused; set by startWidgetDrag, onWidgetHover and setWidgetFocused,
     * and cleared only by onDragEnd.
     */
    HomeWidget sourceWidget = null;
    /**
     * Tile under the dragged one; MERGE_WIDGETS acts only when both this and sourceWidget are set.
     */
    private HomeWidget targetWidget = null;
    /**
     * Set on long press so the folder-delete dialog listeners can reach the tile; only the
     * top-level branch of deleteWidget clears it.
     */
    HomeWidget pendingDeleteWidget = null;
    /**
     * The add tile; it is kept in the grid only while NaviManager holds fewer than 36 items.
     */
    HomeWidget addCardWidget = null;
    /**
     * Tile for the most-visited folder; createWidget assigns it whenever it builds a tile for that
     * folder, and it is set to null whenever that tile is removed.
     */
    private HomeWidget naviWidget = null;
    /**
     * Holds the grid's drop targets while a folder panel is open, plus tiles added to the grid
     * during that time; cancelDrag turns them back into drop targets and empties it.
     */
    private ArrayList draggedWidgets = new ArrayList();
    /**
     * Set once a swap or merge has been applied during a hover, so onWidgetCover and onWidgetSwap
     * ignore the rest of it; onWidgetHover and onDragEnd reset it.
     */
    private boolean dropHandled = false;
    /**
     * True only between onWidgetCover and the next hover, swap or drag end; onWidgetDropped merges
     * tiles only while it is set.
     */
    private boolean coverActive = false;
    /**
     * Set by dropIntoFolder and cleared only by openFolder; while set, onWidgetDragStart does not
     * call dropIntoFolder again.
     */
    private boolean folderUpdating = false;
    /**
     * Reassigned from NaviManager.getInstance() at the start of every handleMessage call.
     */
    NaviManager widgetManager = null;
    /**
     * cardCategory, pendingName and pendingDesc are filled by onItemSelected and read by
     * submitWidget; onTextChanged drops pendingDesc once the typed text differs from pendingName.
     */
    private int cardCategory = -1;
    private String pendingName = null;
    private String pendingDesc = null;

    // Handles a click on a widget: opens its page or its folder.
    static void openWidget(HomePageController controller, HomeWidget widget) {
        NaviItem item = widget.getItem();
        if (item != null) {
            // An item that is not a top-level NaviManager item is a child shown in the folder
            // panel, so the panel is closed and the folder kind recorded before the page opens.
            if (!controller.widgetManager.containsItem(item)) {
                if (controller.widgetCenter.isFolderOpen()) {
                    controller.cancelDrag();
                }
                // The folder is read after cancelDrag has run, so the statistic depends on
                // getFolderItem still returning the folder after the panel is hidden.
                Folder folder = controller.getFolderPanel().getFolderItem();
                if (folder != null) {
                    if (NaviManager.isMostVisited(folder)) {
                        StatCollector.recordSample("h29");
                    } else if (folder.isIconLocal()) {
                        StatCollector.recordSample("h23");
                    }
                }
                // The connecting flag is set before OPEN_URL is posted, both here and in the
                // plain-tile branch below.
                controller.widgetCenter.setIsConnecting(true);
                openCardUrl(item);
            } else if (controller.widgetCenter.isFolderOpen()) {
                controller.cancelDrag();
            } else if (item instanceof Folder) {
                Folder folder = (Folder) item;
                // An empty folder does not open; a short toast shows string 392 instead.
                if (folder.getChildCount() > 0) {
                    controller.openFolder(widget, folder);
                } else {
                    Toast.makeText(context, ThemeManager.getStrings().getString(392), Toast.LENGTH_SHORT).show();
                }
            } else {
                controller.widgetCenter.setIsConnecting(true);
                openCardUrl(item);
            }
            // Recorded for each click whose widget has an item, whichever branch ran.
            StatCollector.recordSample("h21");
        }
    }

    /**
     * Inflates the add-site layout once, registers this controller as its listener, then fades it
     * in on every call; ActivityBrowser.launchCount is set to 5 each time it is shown.
     */
    static void showAddWidgetLayout(HomePageController controller) {
        StatCollector.recordSample("h32");
        MessageBus.dispatchMessage(MessageIds.ADD_WIDGET_OPENED);
        if (controller.addWidgetLayout == null) {
            controller.addWidgetLayout = (AddWidgetLayout) LayoutInflater.from(context).inflate(R.layout.mynavi_edit, null);
            controller.addWidgetLayout.setAddWidgetLayoutListener(controller);
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_settingview);
        viewManager.showView(controller.addWidgetLayout, anim);
        ActivityBrowser.launchCount = 5;
    }

    /**
     * Starts dragging a tile: the tile takes state 5 while focus is set, then state 2 once
     * DragController owns the drag.
     */
    static void startWidgetDrag(HomePageController controller, HomeWidget widget) {
        controller.sourceWidget = widget;
        controller.sourceWidget.setState(5);
        boolean inFolder = false;
        // With a folder open, indexOfNode(30, item) below zero means the tile is not a child of
        // that folder, so the center goes to state 1; a child instead gets panel focus.
        if (controller.widgetCenter.isFolderOpen()) {
            Folder folder = controller.getFolderPanel().getFolderItem();
            if (folder != null) {
                if (folder.indexOfNode(30, widget.getItem()) < 0) {
                    controller.widgetCenter.setState((byte) 1);
                } else {
                    inFolder = true;
                }
            }
        }
        if (inFolder) {
            controller.widgetCenter.setFocusPanelWidget(controller.sourceWidget);
        } else {
            controller.widgetCenter.setFocusWidget(controller.sourceWidget);
        }
        // The tile is passed both as the dragged view and as the drag info, with widgetCenter as
        // the drag source.
        controller.dragController.startDrag(widget, controller.widgetCenter, widget, DragController.DRAG_ACTION_MOVE);
        controller.sourceWidget.setState(2);
    }

    /**
     * Posts RELOAD_CARDS and SET_STATE with Integer 1, which handleMessage turns into
     * collectCardsByState(1), then queues every NaviManager item with the widget image cache.
     */
    static void finishSetup(HomePageController controller) {
        MessageBus.postMessage(MessageIds.RELOAD_CARDS);
        MessageBus.postMessage(MessageIds.SET_STATE, 0, 0, new Integer(1));
        WidgetImageCache.getInstance().setListener(new ImageCacheTask());
        WidgetImageCache.getInstance().addItems(controller.widgetManager.getItems());
        // Called for its side effect: the folder panel is inflated and gets this controller as its
        // listener.
        controller.getFolderPanel();
    }

    /**
     * Hides the add tile while editing; setScrollState makes it visible again on scroll states 1
     * and 3.
     */
    static void enterEditMode(HomePageController controller) {
        controller.addCardWidget.setVisibility(View.INVISIBLE);
        MessageBus.postMessage(MessageIds.EDIT_MODE_ENTERED, null);
        controller.widgetCenter.showDoneButton();
        if (controller.widgetCenter.isFolderOpen()) {
            // State 3 is used while a folder panel is open, state 1 otherwise.
            controller.widgetCenter.setState((byte) 3);
        } else {
            controller.widgetCenter.setState((byte) 1);
        }
    }

    /**
     * Clears the field; the return value is always null.
     */
    static HomeWidget clearPendingDeleteWidget(HomePageController controller) {
        controller.pendingDeleteWidget = null;
        return null;
    }

    /**
     * Clears the cached add-site layout so showAddWidgetLayout inflates a new one; always returns
     * null.
     */
    static AddWidgetLayout clearAddWidgetLayout(HomePageController controller) {
        controller.addWidgetLayout = null;
        return null;
    }

    /**
     * Clears the cached card manager so showCardManager builds a new one; always returns null.
     */
    static CardManagerLayout clearCardManagerLayout(HomePageController controller) {
        controller.cardManagerLayout = null;
        return null;
    }

    /**
     * Subscribes this controller to the bus ids that handleMessage branches on.
     */
    public HomePageController() {
        registerMessage(MessageIds.LOAD_START);
        registerMessage(MessageIds.SHOW_DIALOG);
        registerMessage(MessageIds.LOAD_END);
        registerMessage(MessageIds.EXIT_REQUEST);
        registerMessage(MessageIds.SETUP_CENTER);
        registerMessage(MessageIds.SYNC_CARDS);
        registerMessage(MessageIds.REFRESH_CARDS);
        registerMessage(MessageIds.MERGE_WIDGETS);
        registerMessage(MessageIds.REMOVE_WIDGET);
        registerMessage(MessageIds.ADD_BOOKMARK);
        registerMessage(MessageIds.REFRESH_CARD_LIST);
        registerMessage(MessageIds.ADD_URL);
        registerMessage(MessageIds.CLEAR_NAVI);
        registerMessage(MessageIds.CLOSE_FOLDER);
        registerMessage(MessageIds.RELOAD_NAVI);
        registerMessage(MessageIds.ENTER_EDIT);
        registerMessage(MessageIds.REFRESH_BANNER);
        registerMessage(MessageIds.RELOAD_PAGE);
        registerMessage(MessageIds.RELOAD_CARDS);
        registerMessage(MessageIds.SET_STATE);
        registerMessage(MessageIds.CARD_CHANGED);
        registerMessage(MessageIds.CARD_UPDATED);
        registerMessage(MessageIds.CARD_HIDDEN);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The base class handles the message first; the branches below then act on the same
        // message.
        super.handleMessage(msg);
        widgetManager = NaviManager.getInstance();
        if (msg.what == MessageIds.LOAD_START) {
            // The loading view is reused if one still exists from an earlier LOAD_START.
            if (initialLoading == null) {
                initialLoading = new ViewInitialLoading(context, this);
            }
            showView(initialLoading);
            initialLoading.startAnimation();
            UsDataManager.getInstance().mode = 2;
            // This controller is passed as the listener: onStatus(1) posts EXIT_REQUEST and
            // onComplete posts LOAD_END, and both branches release the loading view.
            UsDataManager.getInstance().tryUpdate(true, false, this);
        } else if (msg.what == MessageIds.SHOW_DIALOG) {
            // Two-button dialog with strings 362 and 361; DismissDialogListener and
            // CancelDialogListener handle the buttons.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(ThemeManager.getStrings().getString(362));
            dialog.setMessage(ThemeManager.getStrings().getString(361));
            dialog.setPositiveButton(ThemeManager.getStrings().getString(20), new DismissDialogListener());
            dialog.setNegativeButton(ThemeManager.getStrings().getString(19), new CancelDialogListener());
            dialog.show();
        } else if (msg.what == MessageIds.EXIT_REQUEST) {
            // The loading view is released before EXIT_CONFIRM is posted.
            releaseInitialLoading();
            MessageBus.postMessage(MessageIds.EXIT_CONFIRM);
        } else if (msg.what == MessageIds.LOAD_END) {
            releaseInitialLoading();
        } else if (msg.what == MessageIds.SETUP_CENTER) {
            widgetManager = NaviManager.getInstance();
            widgetManager.setListener(this);
            widgetManager.loadBanner();
            CardCache.getInstance().load();
            widgetCenter = WidgetCenter.getInstance(context);
            widgetCenter.initViews();
            widgetCenter.setWidgetCenterCallBack(this);
            widgetCenter.setOnCardListener(this);
            dragController = new DragController(context);
            dragController.setDragListener(this);
            widgetCenter.setDragController(dragController);
            // The add tile has no "+" art: its title "Add site" is its word.
            NaviItem item = new NaviItem(ThemeManager.getStrings().getString(1), "ext:addwidget", "path:addwidget");
            // Flag 1056 is set on the add tile's item before its widget is built.
            item.addFlag(1056);
            addCardWidget = new HomeWidget(context, item);
            // The add tile gets HomeButtonClickListener rather than the WidgetClickListener that
            // createWidget attaches to other tiles.
            addCardWidget.setOnClickListener(new HomeButtonClickListener(this));
            layoutWidgets();
            refreshBanner();
            refreshWidgetCenter();
            widgetCenter.updateSpeedDial(true);
            MessageBus.postMessage(MessageIds.SETUP_DONE);
            // SYNC_CARDS is posted rather than called, so syncCardList runs after this setup has
            // finished.
            MessageBus.postMessage(MessageIds.SYNC_CARDS);
            // Elapsed milliseconds since the app start time are stored in Settings3 as the startup
            // time.
            UCBrowser.startupCheckpoint = System.currentTimeMillis()
                    - UCBrowser.appStartTime;
            Settings3.getInstance().setStartupTime(
                    UCBrowser.startupCheckpoint);
            // Both session timestamps start at the moment setup completes.
            AppState.sessionStartTime = System.currentTimeMillis();
            AppState.sessionResumeTime = System.currentTimeMillis();
            // The Handler binds to the looper of the thread handling this message; RefreshRunnable
            // runs 500 ms later.
            new Handler()
            .postDelayed(
                    new RefreshRunnable(this),
                    500L);
        } else if (msg.what == MessageIds.MERGE_WIDGETS) {
            // Reorders the hovered pair once; dropHandled then stops a cover or swap in the same
            // hover from acting on the tiles again.
            if (sourceWidget != null && targetWidget != null) {
                dropOnto(sourceWidget, targetWidget);
                dropHandled = true;
                if (dropTimer != null) {
                    dropTimer.cancel();
                }
            }
        } else if (msg.what == MessageIds.REMOVE_WIDGET) {
            // Moves the dragged child tile out of the open folder onto the grid.
            if (sourceWidget != null) {
                dropIntoFolder(sourceWidget);
                if (dropTimer != null) {
                    dropTimer.cancel();
                }
            }
        } else {
            if (msg.what == MessageIds.ADD_BOOKMARK) {
                UrlItem bookmark = (UrlItem) msg.obj;
                if (bookmark != null) {
                    String url = bookmark.getUrlAddress();
                    String title = bookmark.getUrlTitle();
                    int bookmarkType = bookmark.getType();
                    // 36 is the item limit shared with layoutWidgets, updateAddWidgetVisibility
                    // and dropIntoFolder; at 36 items toast 394 shows and nothing is added.
                    if (widgetManager.getItemCount() >= 36) {
                        Toast.makeText(
                                context,
                                ThemeManager
                                .getStrings()
                                .getString(394),
                                Toast.LENGTH_SHORT).show();
                    } else if (widgetCenter != null
                            && widgetCenter.getWidgetView() != null) {
                        // findItem(url, 1) returning non-null means the address is already
                        // present, and toast 397 shows instead.
                        if (widgetManager.findItem(url, 1) == null) {
                            // An empty title is replaced by one derived from the URL, and flag 8
                            // below marks that the title was generated.
                            boolean autoTitle = StringUtil.isEmpty(title);
                            String useTitle = autoTitle ? com.google.android.gcm.AppUtils.titleFromUrl(url)
                                    : title;
                            NaviItem newItem = new NaviItem(useTitle, url);
                            String iconPath = NaviManager
                                    .userIconPath(com.google.android.gcm.AppUtils.iconFileName(url));
                            // The icon path is used only if ImageCache already holds the image or
                            // can load it from disk; otherwise the item gets flag 20 and no path.
                            if (!ImageCache.getInstance().contains(iconPath)
                                    && !ImageCache.getInstance().loadFromDisk(
                                            iconPath)) {
                                newItem.addFlag(20);
                            } else {
                                newItem.setIconPath(iconPath);
                            }
                            if (autoTitle) {
                                newItem.addFlag(8);
                            }
                            HomeWidget widget = createWidget(newItem, false);
                            addWidgetToCenter(widget);
                            widget.updatePadding();
                            WidgetImageCache.getInstance().addItem(newItem);
                            // The confirmation toast 387 shows only when the user is not looking
                            // at the start page, where the new tile is already visible.
                            if (!BrowserController.getInstance()
                                    .isActiveBrowserView()
                                    || !BrowserController.getInstance()
                                            .isStartPage()) {
                                Toast.makeText(
                                        context,
                                        ThemeManager
                                                .getStrings()
                                                .getString(387),
                                        Toast.LENGTH_LONG).show();
                            }
                            StatCollector.recordSample("h33");
                            // Types 10, 9, 1 and 2 match addWidgetLayout modes 0 to 3 in
                            // submitWidget; for example mode 2 gives type 1 and records h76.
                            if (bookmarkType == 10) {
                                StatCollector.recordSample("h74");
                            } else if (bookmarkType == 9) {
                                StatCollector.recordSample("h75");
                            } else if (bookmarkType == 1) {
                                StatCollector.recordSample("h76");
                            } else if (bookmarkType == 2) {
                                StatCollector.recordSample("h77");
                            }
                            // The item list is saved before MSG_SITE_ADD is posted.
                            widgetManager.save();
                            // The site just added may be pinned to the launcher too.
                            MessageBus.postMessage(MessageIds.MSG_SITE_ADD, 0, 0, url);
                        } else {
                            Toast.makeText(
                                    context,
                                    ThemeManager
                                            .getStrings()
                                            .getString(397),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else if (msg.what == MessageIds.SYNC_CARDS) {
                syncCardList();
            } else if (msg.what == MessageIds.REFRESH_CARDS) {
                WidgetImageCache.getInstance().addItems(
                        widgetManager.getItems());
            } else if (msg.what == MessageIds.REFRESH_CARD_LIST) {
                if (widgetCenter != null) {
                    widgetCenter.getWidgetView().showFocusMarks();
                }
            } else if (msg.what == MessageIds.ADD_URL) {
                // msg.obj is a String array: index 0 the page URL, index 1 the title text, index 2
                // a position; Integer.valueOf throws NumberFormatException if index 2 is not a
                // decimal number.
                if (msg.obj != null) {
                    String[] parts = (String[]) msg.obj;
                    String addurl = parts[1];
                    String url = parts[0];
                    int position = Integer.valueOf(parts[2]);
                    // The title is updated only when both the URL and the title text are present.
                    if (!TextUtils.isEmpty(url)
                            && StringUtil.hasText(addurl)) {
                        widgetManager.updateTitle(url, addurl);
                        widgetCenter.getWidgetView().hideFocusMarks();
                    }
                    // Empty URLs, ext: addresses, local pages, or a missing most-visited group end
                    // the branch here, after the title update above.
                    if (TextUtils.isEmpty(url)
                            || url.startsWith("ext:")
                            || com.google.android.gcm.AppUtils.isLocalPage(url)
                            || widgetManager.getMostVisitedGroup() == null) {
                        return;
                    }
                    IconCache imageCache = widgetManager.getIconCache();
                    // The value addIcon returns decides below whether the page may enter the
                    // most-visited group: only values under 12 do.
                    int n = imageCache.addIcon(addurl, url, position);
                    int size = widgetManager.getMostVisitedGroup()
                            .getChildCount();
                    // The group is searched by host, so a second page of the same site updates the
                    // existing child instead of adding another.
                    NaviItem item = imageCache.getItemByUrl(url);
                    if (item != null) {
                        String commonurl = com.google.android.gcm.AppUtils.getHost(item.getUrl());
                        NaviItem old = widgetManager.getMostVisitedGroup()
                                .findChild(commonurl);
                        if (old == null) {
                            if (n < 12) {
                                // Example: with 5 children the item is appended, saved and queued
                                // for its icon; with 12 children it is inserted after the child
                                // whose host matches cache entry 12, if one exists.
                                if (size < 12) {
                                    widgetManager.getMostVisitedGroup()
                                    .addChild(item);
                                    widgetManager.save();
                                    WidgetImageCache.getInstance().addItem(item);
                                } else if (size >= 12) {
                                    NaviItem pastItem = imageCache
                                            .getItemAt(12);
                                    if (pastItem != null) {
                                        String pastItemUrl = com.google.android.gcm.AppUtils
                                                .getHost(pastItem.getUrl());
                                        NaviItem pastLast = widgetManager
                                                .getMostVisitedGroup().findChild(
                                                        pastItemUrl);
                                        if (pastLast != null) {
                                            widgetManager.getMostVisitedGroup()
                                            .addChildAfter(pastLast,
                                                    item);
                                            widgetManager.save();
                                        }
                                    }
                                }
                            }
                        } else {
                            // The existing child takes its title and URL from part 0 of the cache
                            // entry for that host.
                            IconEntry entry = imageCache
                                    .getEntry(commonurl);
                            IconInfo iconinfo = entry != null ? entry
                                    .getPart(0) : null;
                            if (iconinfo != null) {
                                old.setTitle(iconinfo.getTitle());
                                old.setUrl(iconinfo.getUrl());
                            }
                        }
                        // An existing most-visited tile only redraws its preview; otherwise
                        // showNaviCard(true) adds the folder to the item list and builds the tile.
                        if (naviWidget != null) {
                            naviWidget.updateContentImage();
                        } else {
                            showNaviCard(true);
                        }
                    }
                }
            } else if (msg.what == MessageIds.CLEAR_NAVI) {
                // The icon cache is cleared even if there is no most-visited group, but the item
                // list is saved only when there is one.
                widgetManager.getIconCache().clear();
                Folder folder = widgetManager.getMostVisitedGroup();
                if (folder != null) {
                    folder.clearChildren();
                    if (naviWidget != null) {
                        removeWidget(naviWidget);
                        naviWidget = null;
                    }
                    widgetManager.save();
                }
            } else if (msg.what == MessageIds.CLOSE_FOLDER) {
                // Acts only in edit mode: any drag is cancelled and edit mode left; outside edit
                // mode the message does nothing.
                if (widgetCenter != null && widgetCenter.isInEditMode()) {
                    if (dragController != null) {
                        dragController.cancelDrag();
                    }
                    exitEditMode();
                }
            } else if (msg.what == MessageIds.RELOAD_NAVI) {
                widgetManager.markDirty();
                // Follows the most-visited setting: the tile is shown if enabled, removed if
                // disabled and present.
                if (Settings3.getInstance().isShowMostVisited()) {
                    showNaviCard(true);
                } else if (naviWidget != null) {
                    removeWidget(naviWidget);
                    naviWidget = null;
                }
            } else if (msg.what == MessageIds.ENTER_EDIT) {
                // Rebuilds the whole grid from NaviManager unless the user is editing;
                // clearDropTargets also drops the scroll triggers, which layoutWidgets registers
                // again.
                if (widgetCenter != null && !widgetCenter.isInEditMode()) {
                    if (widgetCenter.isFolderOpen()) {
                        cancelDrag();
                    }
                    widgetCenter.getWidgetView().clearWidgets();
                    dragController.clearDropTargets();
                    layoutWidgets();
                }
            } else if (msg.what == MessageIds.REFRESH_BANNER) {
                refreshBanner();
            } else if (msg.what == MessageIds.RELOAD_PAGE) {
                // Rebuilds the card views, fetches cards due under state 2, then refreshes the
                // speed dial.
                refreshWidgetCenter();
                collectCardsByState(2);
                unlockCenter();
            } else if (msg.what == MessageIds.RELOAD_CARDS) {
                // The cache is marked dirty before each card view is refreshed from it.
                CardCache.getInstance().markDirty();
                for (Card card : (ArrayList<Card>) CardCache.getInstance().getCards()) {
                    widgetCenter.refreshCard(card);
                }
            } else if (msg.what == MessageIds.SET_STATE) {
                // The Integer payload is the state passed to collectCardsByState: 0, 1 or 2; other
                // values match no case there.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    collectCardsByState(((Integer) msg.obj).intValue());
                }
            } else if (msg.what == MessageIds.CARD_UPDATED) {
                if (msg.obj != null && msg.obj instanceof Card) {
                    Card card = (Card) msg.obj;
                    // a card's first content adds its panel; a shown panel takes the new rows.
                    widgetCenter.updateCard(card);
                    widgetCenter.refreshCard(card);
                }
            } else if (msg.what == MessageIds.CARD_HIDDEN) {
                if (msg.obj != null && msg.obj instanceof Card) {
                    Card card = (Card) msg.obj;
                    widgetCenter.deselectCard(card);
                }
            }
        }
    }

    /**
     * Makes sure the most-visited folder exists, and when NaviManager reports no icons, rebuilds
     * it from the icon cache; returns the icon state it ends with.
     */
    private boolean syncCardList() {
        Folder folder = widgetManager.getMostVisitedGroup();
        if (folder == null) {
            // A missing group is created with title string 396 and attribute 8992, added and saved
            // at once.
            folder = new Folder(ThemeManager.getStrings().getString(396),
                    "");
            folder.setAttribute(8992);
            widgetManager.addItem(folder);
            widgetManager.save();
        }
        boolean hasIcons = widgetManager.hasIcons();
        if (!hasIcons) {
            folder.clearChildren();
            hasIcons = widgetManager.isIconsLoaded();
            IconCache iconCache = widgetManager.getIconCache();
            int iconCount = 0;
            // Entries with status 0 or above fill the group up to 12 children; entries with a
            // negative status become grid tiles and leave the cache. Example: 15 non-negative
            // entries and one at -1 give 12 children and one new tile.
            for (IconEntry entry : (ArrayList<IconEntry>) iconCache.getEntries()) {
                if (entry.getStatus() >= 0) {
                    if (iconCount < 12) {
                        folder.addChild(entry.getItem());
                        iconCount++;
                    }
                } else {
                    HomeWidget widget = createWidget(entry.getItem(), false);
                    widget.updatePadding();
                    addWidgetToCenter(widget);
                    iconCache.removeEntry(entry.getKey());
                }
            }
            // REFRESH_CARDS is posted only when isIconsLoaded reports true, queueing every item
            // for its image.
            if (hasIcons) {
                MessageBus.postMessage(MessageIds.REFRESH_CARDS);
            }
            iconCache.save();
            widgetManager.save();
            // showNaviCard gets false because the folder is already in the item list; an empty
            // group loses its tile while its item stays.
            if (iconCount > 0) {
                showNaviCard(false);
            } else if (naviWidget != null) {
                detachWidget(naviWidget, false, false);
                naviWidget = null;
            }
        }
        return hasIcons;
    }

    /**
     * Builds the most-visited tile only when the setting is on, the group has children and no tile
     * exists yet.
     */
    private void showNaviCard(boolean addToItems) {
        if (Settings3.getInstance().isShowMostVisited()) {
            Folder folder = widgetManager.getMostVisitedGroup();
            if (folder != null && folder.getChildCount() > 0) {
                if (naviWidget == null) {
                    if (addToItems) {
                        // With addToItems set, the folder is placed before the current last item;
                        // for items A, B, C it lands before C, and the tile is added at the
                        // folder's index.
                        widgetManager.insertBefore(folder,
                                widgetManager.getItem(widgetManager
                                        .getItemCount() - 1));
                        widgetManager.save();
                    }
                    naviWidget = createWidget(folder, false);
                    naviWidget.updatePadding();
                    widgetCenter.addWidgetAt(naviWidget,
                            widgetManager.indexOfItem(folder));
                    // The new tile becomes a drop target, then the add tile is shown or hidden
                    // against the 36-item limit.
                    dragController.addDropTarget(naviWidget);
                    updateAddWidgetVisibility();
                    unlockCenter();
                }
            }
        }
    }

    private void releaseInitialLoading() {
        // LOADING_RELEASED is posted even when there is no loading view.
        MessageBus.postMessage(MessageIds.LOADING_RELEASED);
        if (initialLoading != null) {
            initialLoading.stopAnimation();
        }
        initialLoading = null;
    }

    @Override
    public final void onEvent(int eventCode, Object param) {
        // Code 1 posts EXIT_REQUEST, code 2 applies a share result, codes 3 and 7 unpin a card;
        // other codes are ignored.
        if (eventCode == 1) {
            MessageBus.postMessage(MessageIds.EXIT_REQUEST);
        } else if (eventCode == 2) {
            // Code 2 needs an Object array of at least three Strings: card id, topic and revision;
            // the id is parsed with Integer.parseInt.
            if (param != null && param instanceof Object[] &&
                    CardCache.getInstance() != null) {
                Object[] params = (Object[]) param;
                if (params.length > 2) {
                    String cardId = (String) params[0];
                    String topic = (String) params[1];
                    String rev = (String) params[2];
                    if (cardId != null) {
                        int id = Integer.parseInt(cardId);
                        Card card = CardCache.getInstance().findCard(id);
                        if (card != null) {
                            // Unpinning lets fetchCard request this card again.
                            card.setPinned(false);
                            CardCache.getInstance();
                            if (CardCache.shareCard(card, topic, rev)) {
                                MessageBus.postMessage(MessageIds.CARD_UPDATED,
                                        0, 0, card);
                            }
                            // The cache is saved whether or not shareCard succeeded.
                            CardCache.getInstance().save();
                        }
                    }
                }
            }
        } else if ((eventCode == 3 || eventCode == 7)
                && param != null && param instanceof String
                && CardCache.getInstance() != null) {
            String idStr = (String) param;
            int id = Integer.parseInt(idStr);
            Card card = CardCache.getInstance().findCard(id);
            if (card != null) {
                // Code 7 also stamps the current time, so with an update interval of 600 the card
                // is due again only 600,000 ms later.
                if (eventCode == 7) {
                    card.setTime(System.currentTimeMillis());
                }
                card.setPinned(false);
                CardCache.getInstance().save();
                MessageBus.postMessage(MessageIds.CARD_HIDDEN, 0, 0,
                        card);
            }
        }
    }

    @Override
    public final void onStatus(int status) {
        // Only status 1 is handled; it posts EXIT_REQUEST.
        if (status == 1) {
            MessageBus.postMessage(MessageIds.EXIT_REQUEST);
        }
    }

    @Override
    public final void onComplete() {
        MessageBus.postMessage(MessageIds.LOAD_END);
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // Returns true for every key code; only code 4 posts EXIT_CONFIRM.
        if (keyCode == 4) {
            MessageBus.postMessage(MessageIds.EXIT_CONFIRM);
        }
        return true;
    }

    private void refreshWidgetCenter() {
        // Old card views are recycled before the current list is added; showNewCardHint runs only
        // while the list is enabled, which onMoreClick turns off.
        widgetCenter.recycleCards();
        CardList cardList = CardCache.getInstance().getCardList();
        widgetCenter.addCard(cardList);
        if (cardList != null && cardList.isEnabled()) {
            widgetCenter.showNewCardHint();
        }
    }

    /**
     * Chooses cards to fetch by state: 0 picks cards whose update interval has passed, 1 picks
     * cards with no interval or no content, 2 picks due cards plus those with no interval. Marked
     * cards are always skipped.
     */
    private void collectCardsByState(int state) {
        CardCache cache = CardCache.getInstance();
        ArrayList updateList = new ArrayList();
        for (Card card : (ArrayList<Card>) cache.getCards()) {
            if (!card.isMarked()) {
                if (state == 0) {
                    long now = System.currentTimeMillis();
                    if (card.getUpdate() > 0
                            && now - card.getTime() >= card.getUpdate() * 1000) {
                        updateList.add(card);
                    }
                } else if (state == 1) {
                    if (card.getUpdate() == 0 || !card.hasContent()) {
                        // Unpinned first, or fetchCard would skip a card left pinned by an earlier
                        // fetch.
                        card.setPinned(false);
                        updateList.add(card);
                    }
                } else if (state == 2) {
                    long now = System.currentTimeMillis();
                    // && binds tighter than ||: the card qualifies when it is due, or when its
                    // interval is 0.
                    if (card.getUpdate() > 0
                            && now - card.getTime() >= card.getUpdate() * 1000
                            || card.getUpdate() == 0) {
                        updateList.add(card);
                    }
                }
            }
        }
        // Cards are collected first and fetched in a second pass.
        for (Card card : (ArrayList<Card>) updateList) {
            fetchCard(card);
        }
    }

    /**
     * Pinned cards are skipped, so a card is requested at most once until a loader event unpins
     * it.
     */
    private void fetchCard(Card card) {
        if (card != null && CardCache.getInstance() != null
                && !card.isPinned()) {
            String id = "" + card.getId();
            // Example: id 7 with etag abc gives the token 7;abc; without an etag it is just 7.
            String token = StringSplitter.isNotEmpty(card.getEtag()) ? id + ";" + card.getEtag() : id;
            // The pin is saved before the loader starts, so the pending state persists if the
            // loader reports back later.
            card.setPinned(true);
            CardCache.getInstance().save();
            new PageLoader(card.getUrl(), (byte) 120, this,
                    token).start();
        }
    }

    private void refreshBanner() {
        // The active banner, possibly null, replaces what the center shows.
        BannerMessage banner = widgetManager.getActiveBanner();
        widgetCenter.setBannerData(banner);
    }

    private void layoutWidgets() {
        ArrayList items = widgetManager.getItems();
        for (int i = 0; i < items.size(); i++) {
            NaviItem item = (NaviItem) items.get(i);
            // Empty folders get no tile, and the most-visited folder gets one only while the
            // setting is on.
            if (!(item instanceof Folder)
                    || ((Folder) item).getChildCount() > 0) {
                if (Settings3.getInstance().isShowMostVisited()
                        || !NaviManager.isMostVisited(item)) {
                    HomeWidget widget = createWidget(item, false);
                    widgetCenter.addWidget(widget);
                    // Items with flag 64 get a tile but are not drop targets.
                    if (!widget.getItem().hasFlag(64)) {
                        dragController.addDropTarget(widget);
                    }
                }
            }
        }
        // The add tile goes last, and only below the 36-item limit.
        if (widgetManager.getItemCount() < 36) {
            widgetCenter.addWidget(addCardWidget);
        }
        widgetCenter.getWidgetView().showCoverMarks();
        // The scroll triggers are drop targets; setScrollTrigger scrolls by 12 when one of them is
        // reported.
        dragController.addDropTarget(widgetCenter.getTriggerUp());
        dragController.addDropTarget(widgetCenter.getTriggerDown());
    }

    private void unlockCenter() {
        // Refreshes the speed dial with argument false; SETUP_CENTER uses true for its first draw.
        widgetCenter.updateSpeedDial(false);
    }

    /**
     * Builds a tile: showInWhere 1 for the folder panel, 0 for the grid. Any tile for the
     * most-visited folder also becomes naviWidget, replacing the previous one.
     */
    private HomeWidget createWidget(NaviItem item, boolean isFolderShow) {
        HomeWidget widget = new HomeWidget(context, item);
        if (isFolderShow) {
            widget.setShowInWhere(1);
        } else {
            widget.setShowInWhere(0);
        }
        if (NaviManager.isMostVisited(item)) {
            naviWidget = widget;
        }
        widget.setWidgetCallBack(this);
        widget.setOnClickListener(new WidgetClickListener(this));
        widget.setOnLongClickListener(new WidgetLongClickListener(this));
        return widget;
    }

    /**
     * Posts OPEN_URL with the trimmed URL and NavCommand mode 2, the mode used for tile clicks.
     */
    private static void openCardUrl(NaviItem item) {
        MessageBus.postMessage(MessageIds.OPEN_URL, 0, 0,
                new NavCommand(item.getUrl().trim(), 2));
    }

    /**
     * Keeps the add tile in step with the limit: at 35 items it is added if missing, at 36 it is
     * removed if present.
     */
    private void updateAddWidgetVisibility() {
        if (widgetManager.getItemCount() >= 36) {
            if (widgetCenter.getWidgetView().containsWidget(addCardWidget)) {
                widgetCenter.getWidgetView().removeWidget(addCardWidget);
            }
        } else if (!widgetCenter.getWidgetView().containsWidget(addCardWidget)) {
            widgetCenter.getWidgetView().addWidget(addCardWidget);
            addCardWidget.updatePadding();
        }
    }

    /**
     * The panel is inflated and given this listener only the first time; later calls return the
     * existing one.
     */
    final FolderPanel getFolderPanel() {
        FolderPanel panel = widgetCenter.getFolderPanel();
        if (panel == null) {
            panel = widgetCenter.inflateFolderPanel();
            panel.setFolderPanelListener(this);
        }
        return panel;
    }

    private void exitEditMode() {
        // The done button is hidden on every call; state 0 is set only when edit mode is on.
        widgetCenter.hideDoneButton();
        if (widgetCenter.isInEditMode()) {
            widgetCenter.setState((byte) 0);
        }
    }

    private boolean isInEditMode() {
        return widgetCenter == null ? false : widgetCenter.isInEditMode();
    }

    /**
     * Applies a reorder: on the grid the view and NaviManager order change; in an open folder the
     * folder item's children move and its tile redraws its preview.
     */
    private void dropOnto(HomeWidget source, HomeWidget target) {
        StatCollector.recordSample("h35");
        // h31 is recorded in addition to h35 when the open folder is the most-visited one.
        if (widgetCenter.isFolderOpen()
                && NaviManager.isMostVisited(getFolderPanel().getFolderItem())) {
            StatCollector.recordSample("h31");
        }
        widgetCenter.replaceWidget(source, target);
        if (!widgetCenter.isFolderOpen()) {
            NaviItem sourceItem = source.getItem();
            NaviItem targetItem = target.getItem();
            widgetManager.moveAfter(sourceItem, targetItem);
        } else {
            HomeWidget homeWidget = widgetCenter.getDraggedWidget();
            if (homeWidget != null) {
                ((Folder) homeWidget.getItem()).moveChild(source.getItem(),
                        target.getItem());
                homeWidget.updateContentImage();
            }
        }
    }

    private void addWidgetToCenter(HomeWidget widget) {
        // The new tile is added and then exchanged with the add tile.
        widgetCenter.addWidget(widget);
        widgetCenter.getWidgetView().exchangeWidgets(addCardWidget, widget);
        // While a folder is open the tile is parked in draggedWidgets, so cancelDrag makes it a
        // drop target when the folder closes.
        if (widgetCenter.isFolderOpen()) {
            draggedWidgets.add(widget);
        } else {
            dragController.addDropTarget(widget);
        }
        // The item is added to NaviManager after the view, then the add tile is checked against
        // the new count.
        widgetManager.addItem(widget.getItem());
        updateAddWidgetVisibility();
        unlockCenter();
    }

    private void removeWidget(HomeWidget widget) {
        // Removes only the view and its drop target; the item stays in NaviManager.
        detachWidget(widget, false, false);
    }

    /**
     * Always removes the tile from the view and the drop targets; with removeItem it also removes
     * the item from the open folder or from NaviManager, and with removeImage it reports local
     * icons to WhiteListManager.
     */
    private void detachWidget(HomeWidget widget, boolean removeItem,
            boolean removeImage) {
        widgetCenter.removeWidget(widget);
        dragController.removeDropTarget(widget);
        if (removeItem) {
            NaviItem item = widget.getItem();
            if (widgetCenter.isFolderOpen()) {
                Folder folder = getFolderPanel().getFolderItem();
                // Removing from the most-visited folder refills it from the icon cache: if 12 or
                // more entries remain after removeIcon, entry 11 takes the removed child's
                // position as a new panel tile in state 1.
                if (NaviManager.isMostVisited(folder)) {
                    int position = folder.indexOfNode(30, item);
                    widgetManager.removeIcon(item.getUrl());
                    if (widgetManager.getIconCache().getCount() >= 12) {
                        NaviItem newItem = widgetManager.getIconCache()
                                .getItemAt(11);
                        folder.insertChild(newItem, position);
                        HomeWidget newWidget = createWidget(newItem, true);
                        newWidget.updatePadding();
                        newWidget.setState(1);
                        widgetCenter.getFolderPanel().addWidget(newWidget);
                    }
                }
                folder.removeChild(item);
            } else {
                // A top-level folder's children are cleared before the folder item is removed;
                // with removeImage, each child with a local icon is reported first.
                if (item instanceof Folder) {
                    Folder folder = (Folder) item;
                    if (removeImage) {
                        for (int i = 0; i < folder.getChildCount(); i++) {
                            NaviItem child = folder.getChild(i);
                            if (child.isIconLocal()) {
                                WhiteListManager.getInstance().addSpeedDial(
                                        child.getUrl());
                            }
                        }
                    }
                    folder.clearChildren();
                }
                widgetManager.removeItem(item);
            }
            if (removeImage && item.isIconLocal()) {
                WhiteListManager.getInstance()
                        .addSpeedDial(item.getUrl());
            }
        }
        // The speed dial is refreshed only when no folder panel is open.
        if (!widgetCenter.isFolderOpen()) {
            unlockCenter();
        }
    }

    /**
     * Replaces widget1 by widget2 everywhere it is tracked: the parked targets or the drag
     * controller, the NaviManager item list and the grid view. Nothing happens if either is null.
     */
    private void swapWidgets(HomeWidget widget1, HomeWidget widget2) {
        if (widget1 != null && widget2 != null) {
            if (widgetCenter.isFolderOpen()) {
                draggedWidgets.remove(widget1);
                draggedWidgets.add(widget2);
            } else {
                dragController.removeDropTarget(widget1);
                dragController.addDropTarget(widget2);
            }
            NaviItem item1 = widget1.getItem();
            NaviItem item2 = widget2.getItem();
            widgetManager.replaceItem(item1, item2);
            widgetCenter.getWidgetView().replaceWidget(widget1, widget2);
        }
    }

    private void openFolder(HomeWidget sourceWidget, Folder sourceFolder) {
        if (dragController != null && widgetCenter != null
                && sourceFolder != null) {
            // h28 for the most-visited folder, h22 for a local-icon folder.
            if (NaviManager.isMostVisited(sourceFolder)) {
                StatCollector.recordSample("h28");
            } else if (sourceFolder.isIconLocal()) {
                StatCollector.recordSample("h22");
            }
            // The grid's current drop targets are parked so only widgetCenter, the child tiles and
            // the folder triggers accept drops while the folder is open.
            ArrayList widgets = dragController.getDropTargets();
            for (int i = 0; i < widgets.size(); i++) {
                draggedWidgets.add(widgets.get(i));
            }
            dragController.clearDropTargets();
            dragController.addDropTarget(widgetCenter);
            ArrayList children = sourceFolder.getChildren();
            FolderPanel folderPanel = getFolderPanel();
            // The panel is rebuilt from the folder's children each time it opens.
            folderPanel.clearWidgets();
            folderPanel.setFolderItem(sourceFolder);
            for (int i = 0; i < children.size(); i++) {
                HomeWidget widget = createWidget((NaviItem) children.get(i),
                        true);
                widget.updatePadding();
                folderPanel.addWidget(widget);
                dragController.addDropTarget(widget);
            }
            dragController.addDropTarget(widgetCenter.getFolderTriggerUp());
            dragController.addDropTarget(widgetCenter.getFolderTriggerDown());
            widgetCenter.showFolderPanel(sourceWidget);
            // Clearing this lets onWidgetDragStart move tiles out of this folder again.
            folderUpdating = false;
        }
    }

    /**
     * Closes the folder panel: afterwards the drop targets are exactly the ones parked in
     * draggedWidgets, and that list is empty.
     */
    final void cancelDrag() {
        if (dragController != null && widgetCenter != null) {
            dragController.clearDropTargets();
            // This local variable shadows the field with the same value.
            DragController dragController = this.dragController;
            ArrayList widgets = draggedWidgets;
            if (widgets != null) {
                if (!widgets.isEmpty()) {
                    for (int i = 0; i < widgets.size(); i++) {
                        dragController
                        .addDropTarget((DropTarget) widgets.get(i));
                    }
                }
            }
            draggedWidgets.clear();
            widgetCenter.hideFolderPanel();
        }
    }

    /**
     * Moves a child tile out of the open folder onto the grid; the argument is the child tile.
     * folderUpdating stays set until openFolder clears it, including when this returns early.
     */
    private void dropIntoFolder(HomeWidget folder) {
        folderUpdating = true;
        HomeWidget homeWidget = widgetCenter.getDraggedWidget();
        FolderPanel folderPanel = getFolderPanel();
        if (homeWidget != null) {
            // A full grid of 36 items blocks the move with toast 394.
            if (widgetManager.getItemCount() >= 36) {
                Toast.makeText(
                        context,
                        ThemeManager
                        .getStrings()
                        .getString(394),
                                Toast.LENGTH_SHORT).show();
            } else {
                StatCollector.recordSample("h63");
                Folder item = folderPanel.getFolderItem();
                if (item != null) {
                    // Unflagged folders give up the child itself; flagged folders keep it and the
                    // grid gets a copy of the item.
                    boolean isnew = item.isFolderFlagged();
                    StatCollector.recordSample("h35");
                    if (item.isIconLocal()) {
                        StatCollector.recordSample("h24");
                    } else if (NaviManager.isMostVisited(item)) {
                        StatCollector.recordSample("h31");
                        StatCollector.recordSample("h30");
                    }
                    NaviItem widgetItem = folder.getItem();
                    if (!isnew) {
                        item.removeChild(folder.getItem());
                        folderPanel.removeWidget(folder);
                        folder.setShowInWhere(0);
                        folder.updateTitleColor();
                        addWidgetToCenter(folder);
                        // A folder left with one child is dissolved: the folder tile is swapped
                        // for the panel's focus widget, which is styled as a grid tile first.
                        if (item.getChildCount() == 1) {
                            StatCollector.recordSample("h40");
                            HomeWidget oldWidget = folderPanel
                                    .getFocusWidget();
                            oldWidget.setShowInWhere(0);
                            oldWidget.updateTitleColor();
                            swapWidgets(homeWidget, oldWidget);
                        } else {
                            homeWidget.updateContentImage();
                        }
                    } else if (widgetManager.findItem(widgetItem.getUrl(),
                            2) == null) {
                        // The copy shares title, URL and icon path but is a new NaviItem, so the
                        // folder's child is untouched.
                        NaviItem newNaviItem = new NaviItem(
                                widgetItem.getTitle(), widgetItem.getUrl(),
                                widgetItem.getIconPath());
                        folder.setShowInWhere(0);
                        folder.updateTitleColor();
                        folder.setItem(newNaviItem);
                        addWidgetToCenter(folder);
                    } else {
                        Toast.makeText(
                                context,
                                ThemeManager
                                .getStrings()
                                .getString(397),
                                        Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The center returns to state 1 and the dragged source tile gets state 2 and
                    // focus.
                    widgetCenter.setState((byte) 1);
                    if (sourceWidget != null) {
                        sourceWidget.setState(2);
                        widgetCenter.setFocusWidget(sourceWidget);
                    }
                }
            }
        }
    }

    /**
     * Deletes a tile and its item, moving focus first if the tile has it. On the grid,
     * pendingDeleteWidget is then cleared; in a folder, the folder is fixed up afterwards.
     */
    final void deleteWidget(HomeWidget widget) {
        if (!widgetCenter.isFolderOpen()) {
            if (widgetCenter.getWidgetView().isFocusWidget(widget)) {
                widgetCenter.getWidgetView().setNextFocus();
                widgetCenter.updateButtonStates();
            }
            detachWidget(widget, true, true);
            pendingDeleteWidget = null;
        } else {
            if (getFolderPanel().containsWidget(widget)) {
                getFolderPanel().setNextFocus();
                widgetCenter.updateButtonStates();
            }
            detachWidget(widget, true, true);
            HomeWidget homeWidget = widgetCenter.getDraggedWidget();
            if (homeWidget != null) {
                Folder folder = getFolderPanel().getFolderItem();
                if (NaviManager.isMostVisited(folder)) {
                    if (naviWidget != null) {
                        naviWidget.updateContentImage();
                    }
                    // An emptied most-visited folder loses its grid tile, but its item stays in
                    // NaviManager.
                    if (folder.getChildCount() == 0) {
                        widgetCenter.setState((byte) 1);
                        detachWidget(naviWidget, false, false);
                        naviWidget = null;
                    }
                } else if (folder.getChildCount() == 1) {
                    HomeWidget oldWidget = getFolderPanel().getFocusWidget();
                    swapWidgets(homeWidget, oldWidget);
                    widgetCenter.setState((byte) 1);
                    widgetCenter.setFocusWidget(oldWidget);
                }
                // Redraws the preview of the tile from getDraggedWidget, which for a dissolved
                // folder is the tile just swapped out.
                homeWidget.updateContentImage();
            }
        }
    }

    @Override
    public final void onWidgetDropped(HomeWidget source,
            HomeWidget target) {
        if (dropTimer != null) {
            dropTimer.cancel();
        }
        // Merges only after onWidgetCover set coverActive; otherwise the drop just resets the tile
        // states below.
        if (coverActive) {
            StatCollector.recordSample("h35");
            NaviItem sourceItem = source.getItem();
            NaviItem targetItem = target.getItem();
            boolean source_is_folder = source.isFolder();
            boolean target_is_folder = target.isFolder();
            if (!source_is_folder && target_is_folder) {
                Folder folder = (Folder) targetItem;
                // A folder takes at most 12 children: with 11 the tile moves in and the count
                // becomes 12; with 12 toast 393 shows and nothing moves.
                if (folder.getChildCount() < 12) {
                    folder.addChild(sourceItem);
                    detachWidget(source, true, false);
                    target.updateContentImage();
                    widgetCenter.setFocusWidget(target);
                } else {
                    Toast.makeText(
                            context,
                            ThemeManager
                            .getStrings()
                            .getString(393),
                                    Toast.LENGTH_SHORT).show();
                }
            } else if (!source_is_folder && !target_is_folder) {
                StatCollector.recordSample("h34");
                Folder folder = new Folder(
                        ThemeManager
                        .getStrings()
                        .getString(388),
                                "");
                folder.addChild(sourceItem);
                folder.addChild(targetItem);
                HomeWidget folderWidget = createWidget(folder, false);
                folderWidget.updatePadding();
                folderWidget.setState(1);
                detachWidget(source, true, false);
                swapWidgets(target, folderWidget);
                widgetCenter.setFocusWidget(folderWidget);
            }
        }
        // Both tiles return to state 1 and the cover mark is cleared in every case, including
        // folder-onto-folder drops, which change nothing.
        source.setState(1);
        target.setState(1);
        widgetCenter.getWidgetView().clearCoveredWidget();
    }

    /**
     * Starts a new hover: the pair is recorded, both flags reset, and ExitTimerTask scheduled 300
     * ms later on a new Timer.
     */
    @Override
    public final void onWidgetHover(HomeWidget source, HomeWidget target) {
        sourceWidget = source;
        targetWidget = target;
        dropHandled = false;
        coverActive = false;
        // The previous timer is cancelled before the field is replaced.
        if (dropTimer != null) {
            dropTimer.cancel();
        }
        dropTimer = null;
        dropTimer = new Timer();
        dropTimer.schedule(new ExitTimerTask(), 300L);
    }

    @Override
    public final void onWidgetCover(HomeWidget target) {
        // Ignored after a swap or merge in this hover, and while a folder is open.
        if (dropHandled || widgetCenter.isFolderOpen()) {
            return;
        }
        // Timer.cancel discards the pending hover task, so the cover replaces whatever it would
        // have done.
        if (dropTimer != null) {
            dropTimer.cancel();
        }
        coverActive = true;
        target.setState(4);
        widgetCenter.getWidgetView().setCoveredWidget(target);
    }

    @Override
    public final void onWidgetSwap(HomeWidget source,
            HomeWidget target) {
        // Same guards as onWidgetCover; the swap applies a reorder and marks the hover handled.
        if (dropHandled || widgetCenter.isFolderOpen()) {
            return;
        }
        coverActive = false;
        dropOnto(source, target);
        dropHandled = true;
        target.setState(1);
        widgetCenter.getWidgetView().clearCoveredWidget();
    }

    /**
     * Resets the tile and cover mark and stops any pending timer task.
     */
    @Override
    public final void onWidgetRelease(HomeWidget target) {
        target.setState(1);
        widgetCenter.getWidgetView().clearCoveredWidget();
        if (dropTimer != null) {
            dropTimer.cancel();
        }
    }

    @Override
    public final void onWidgetLongPress(HomeWidget target) {
        // Stored so the dialog listeners for folders can find the tile.
        pendingDeleteWidget = target;
        // A folder needs confirmation through a dialog with string 389; a plain tile is deleted at
        // once.
        if (target.isFolder()) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage(ThemeManager.getStrings().getString(389));
            dialog.setPositiveButton(ThemeManager.getStrings().getString(20), new ConfirmDialogListener(this));
            dialog.setNegativeButton(ThemeManager.getStrings().getString(19), new DialogItemListener(this));
            dialog.show();
        } else {
            StatCollector.recordSample("h37");
            deleteWidget(target);
        }
    }

    /**
     * Resets all shared drag state: tile states, cover mark, triggers, flags, timer and both tile
     * references.
     */
    @Override
    public final void onDragEnd() {
        if (sourceWidget != null) {
            sourceWidget.setState(1);
        }
        if (targetWidget != null) {
            targetWidget.setState(1);
            widgetCenter.getWidgetView().clearCoveredWidget();
        }
        widgetCenter.resetTriggers();
        dropHandled = false;
        coverActive = false;
        if (dropTimer != null) {
            dropTimer.cancel();
        }
        dropTimer = null;
        sourceWidget = null;
        targetWidget = null;
    }

    @Override
    public final void onWidgetDragStart(HomeWidget widget) {
        // Blocked while folderUpdating is set, so one drag moves a tile out of a folder at most
        // once until openFolder clears the flag.
        if (!folderUpdating) {
            dropIntoFolder(widget);
        }
    }

    @Override
    public final void setWidgetFocused(HomeWidget widget, boolean show) {
        // Focus starts a 500 ms SecondTimerTask for this tile; losing focus cancels it but keeps
        // the Timer reference.
        if (show) {
            sourceWidget = widget;
            if (dropTimer != null) {
                dropTimer.cancel();
            }
            dropTimer = null;
            dropTimer = new Timer();
            dropTimer.schedule(new SecondTimerTask(), 500L);
        } else if (dropTimer != null) {
            dropTimer.cancel();
        }
    }

    @Override
    public final void setScrollState(byte scrollstate, byte type) {
        // Type 0 concerns the grid: states 1 and 3 restore the add tile, post CARD_LIST_SHOWN,
        // hide the done button and save both item list and icon cache, and state 3 first closes
        // any folder; state 2 only closes it.
        if (type == 0) {
            if (scrollstate == 1) {
                addCardWidget.setVisibility(View.VISIBLE);
                MessageBus.postMessage(MessageIds.CARD_LIST_SHOWN,
                        null);
                widgetCenter.hideDoneButton();
                widgetManager.save();
                widgetManager.getIconCache().save();
            } else if (scrollstate == 3) {
                cancelDrag();
                addCardWidget.setVisibility(View.VISIBLE);
                MessageBus.postMessage(MessageIds.CARD_LIST_SHOWN,
                        null);
                widgetCenter.hideDoneButton();
                widgetManager.save();
                widgetManager.getIconCache().save();
            } else if (scrollstate == 2) {
                cancelDrag();
            }
            // Grid focus is cleared for every type-0 state, including unhandled ones.
            widgetCenter.getWidgetView().clearFocusWidget();
        } else if (type == 1) {
            // Type 1 acts only on state 3, closing the folder and refreshing the button states.
            if (scrollstate == 3) {
                cancelDrag();
                widgetCenter.updateButtonStates();
            }
        }
    }

    @Override
    public final void setScrollTrigger(ScrollTriggerView trigger) {
        // Triggers are compared by identity; each scrolls its grid or panel 12 up or down.
        if (trigger == widgetCenter.getTriggerUp()) {
            widgetCenter.scrollWidgetsBy(-12);
        } else if (trigger == widgetCenter.getTriggerDown()) {
            widgetCenter.scrollWidgetsBy(12);
        } else if (trigger == widgetCenter.getFolderTriggerUp()) {
            getFolderPanel().scrollBy(-12);
        } else if (trigger == widgetCenter.getFolderTriggerDown()) {
            getFolderPanel().scrollBy(12);
        }
    }

    /**
     * Despite the callback's role, it opens the bookmark dialog for the tile's URL and title.
     */
    @Override
    public final void onWidgetDragEnd(HomeWidget widget) {
        if (widget != null) {
            StatCollector.recordSample("h42");
            NaviItem item = widget.getItem();
            if (item != null) {
                String title = item.getTitle();
                String url = item.getUrl();
                BrowserController.getInstance().showBookmarkDialog(context,
                        url, title);
            }
        }
    }

    @Override
    public final void onWidgetClicked(HomeWidget widget) {
        if (widget != null) {
            StatCollector.recordSample("h43");
            NaviItem item = widget.getItem();
            // Tiles without an item or with an empty URL do nothing beyond the statistic.
            if (!(item == null || StringUtil.isEmpty(item.getUrl()))) {
                if (BrowserController.getInstance() == null
                        || !BrowserController.getInstance().hasWindows()) {
                    // With no browser controller or no window available, the toast joins string
                    // 364 with the window limit, for example 10.
                    String msg = ThemeManager.getStrings().getString(364) + String.valueOf(WebWindowManager.maxWindowCount);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    .show();
                } else {
                    widgetCenter.getWidgetView().clearFocusWidget();
                    // The URL is posted to open in a window with both arguments -1, followed by
                    // toast 489.
                    MessageBus.postMessage(MessageIds.OPEN_URL_IN_WINDOW, -1,
                            -1, item.getUrl());
                    Toast.makeText(
                            context,
                            ThemeManager.getStrings().getString(489),
                                    Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void requestRepaint() {
        StatCollector.recordSample("h62");
        // Edit mode is left before the add tile is checked against the 36-item limit.
        exitEditMode();
        updateAddWidgetVisibility();
    }

    @Override
    public final void onFolderTitleChanged(FolderPanel folder, String title) {
        // Empty titles are ignored, and the change applies only while getDraggedWidget returns a
        // tile.
        if (folder != null && !TextUtils.isEmpty(title)) {
            HomeWidget draggedWidget = widgetCenter.getDraggedWidget();
            if (draggedWidget != null) {
                Folder item = folder.getFolderItem();
                if (item != null) {
                    item.setTitle(title);
                    StatCollector.recordSample("h36");
                    widgetManager.save();
                    draggedWidget.updateTitleText();
                }
            }
        }
    }

    private void hideAddWidgetLayout() {
        if (addWidgetLayout != null) {
            Animation anim = AnimationUtils.loadAnimation(
                    BrowserController.getInstance().getContext(),
                    R.anim.fade_out_settingview);
            // Fades the layout out; OwnerCallbackA receives this controller for the removal
            // callback.
            viewManager.removeView(addWidgetLayout, anim,
                    new OwnerCallbackA(this));
        }
    }

    private void showCardManager() {
        // Built once, then rebound to the current card list each time it is shown;
        // ActivityBrowser.launchCount is set to 6.
        if (cardManagerLayout == null) {
            cardManagerLayout = new CardManagerLayout(context);
            cardManagerLayout.setCardManagerListener(this);
        }
        CardList cardList = CardCache.getInstance().getCardList();
        cardManagerLayout.bindCardList(cardList);
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.fade_in_settingview);
        viewManager.showView(cardManagerLayout, anim);
        ActivityBrowser.launchCount = 6;
    }

    private void submitWidget(String name) {
        String url = null;
        // If the selected suggestion normalizes to exactly the submitted text, the raw suggestion
        // text is used instead.
        if (StringUtil.hasText(pendingName)) {
            url = StringUtil.normalize(pendingName);
        }
        String useTitle = name;
        if (StringUtil.hasText(url)) {
            if (url.equals(useTitle)) {
                useTitle = pendingName;
            }
        }
        UrlItem urlItem = new UrlItem();
        // The address field gets the chosen text and the title field gets pendingDesc, which
        // onTextChanged may have cleared.
        urlItem.setUrlAddress(useTitle);
        urlItem.setUrlTitle(pendingDesc);
        urlItem.setFixedNavi();
        urlItem.setPageAttribute(cardCategory);
        if (addWidgetLayout != null) {
            // Modes 0 to 3 map to types 10, 9, 1 and 2, which the ADD_BOOKMARK branch records as
            // statistics.
            int mode = addWidgetLayout.getMode();
            if (mode == 0) {
                urlItem
                .setType(10);
            } else if (mode == 1) {
                urlItem.setType(9);
            } else if (mode == 2) {
                urlItem.setType(1);
            } else if (mode == 3) {
                urlItem.setType(2);
            }
        }
        String url_toUse = com.google.android.gcm.AppUtils
                .completeUrl(urlItem.getUrlAddress());
        // A valid web address is posted as ADD_BOOKMARK, which this controller subscribes to, and
        // the layout closes; non-empty invalid text shows toast 458, empty text toast 459, and the
        // layout stays open.
        if (com.google.android.gcm.AppUtils.isWebAddress(url_toUse)) {
            BrowserController
            .getInstance()
            .postMessage(
                    MessageIds.ADD_BOOKMARK,
                    urlItem);
            hideAddWidgetLayout();
        } else if (StringUtil.hasText(url_toUse)) {
            Toast.makeText(
                    context,
                    ThemeManager.getStrings().getString(458),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(
                    context,
                    ThemeManager.getStrings().getString(459),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s) {
        // Example: after selecting x.com with description X, editing the text to x.co sets
        // pendingDesc to null, so the edited address is not stored under the old title.
        if (s == null || StringSplitter.isBlank(pendingName)
                || !pendingName.equals(s.toString())) {
            pendingDesc = null;
        }
    }

    @Override
    public final void onItemAdded(String title) {
        // Adding and removing both submit the text in the same way.
        submitWidget(title);
    }

    @Override
    public final void onItemRemoved(String title) {
        submitWidget(title);
    }

    @Override
    public final void onDismiss() {
        hideAddWidgetLayout();
    }

    @Override
    public final void onItemSelected(UrlItem item) {
        // A suggestion without an address leaves the previous pending values unchanged.
        if (item.getUrlAddress() != null) {
            pendingName = item.getUrlAddress();
            pendingDesc = item.getUrlTitle();
            cardCategory = item.getPageAttribute();
        }
    }

    @Override
    public final void onNaviUpdated() {
        // Posts ENTER_EDIT, whose branch rebuilds the grid unless edit mode is on.
        MessageBus.postMessage(MessageIds.ENTER_EDIT);
    }

    @Override
    public final void onBannerUpdated() {
        MessageBus.postMessage(MessageIds.REFRESH_BANNER);
    }

    @Override
    public final void onCardsUpdated() {
        MessageBus.postMessage(MessageIds.RELOAD_PAGE);
    }

    @Override
    public final void attachDataSource(BannerMessage banner) {
        // With a folder open, touching the banner only closes it; otherwise a non-empty link opens
        // with NavCommand mode 10.
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else if (banner != null
                && !TextUtils.isEmpty(banner.getLinkName())) {
            StatCollector.recordSample("leftnavi_banner");
            MessageBus.postMessage(MessageIds.OPEN_URL, -1, -1, new NavCommand(
                    banner.getLinkName().trim(), 10));
        }
    }

    @Override
    public final void detachDataSource(BannerMessage banner) {
        // Closing the banner clears the view, then resets and saves the banner setting so it stays
        // hidden.
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else if (banner != null) {
            StatCollector.recordSample("leftnavi_banner_close");
            widgetCenter.setBannerData((BannerMessage) null);
            widgetManager.resetBanner();
            widgetManager.saveBannerSetting();
        }
    }

    @Override
    public final void onCardAction(Card card, CardItem item,
            String url) {
        // With a folder open the touch only closes it; otherwise edit mode ends and the URL opens
        // with mode 3.
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else if (card != null && item != null) {
            if (isInEditMode()) {
                exitEditMode();
            }
            if (!TextUtils.isEmpty(url)) {
                MessageBus.postMessage(MessageIds.OPEN_URL, -1, -1, new NavCommand(
                        url.trim(), 3));
            }
            unselectCard(card);
            // The statistic key is cc followed by the card id, for example cc42.
            StatCollector.recordSample("cc" + card.getId());
        }
    }

    @Override
    public final void onCardUpdate(Card card, CardRow row) {
        if (row != null) {
            String tag = row.getStats();
            // Only tags with the ext:as: prefix are counted: ext:as:abc records abc once; ext:as:
            // alone leaves an empty tag and records nothing.
            if (!TextUtils.isEmpty(tag) && tag.startsWith("ext:as:")) {
                tag = tag.substring("ext:as:".length());
                if (!TextUtils.isEmpty(tag)) {
                    StatsRecorder.record(tag, 1);
                }
            }
        }
        if (card != null) {
            StatCollector.recordSample("cc" + card.getId());
        }
        // Called even when card is null; unselectCard checks for null itself.
        unselectCard(card);
    }

    /**
     * Acts only on hidden cards: the flag is cleared and saved, then the view selects the card
     * again.
     */
    private void unselectCard(Card card) {
        if (card != null && card.isHidden()) {
            card.setHidden(false);
            CardCache.getInstance().save();
            widgetCenter.selectCard(card);
        }
    }

    @Override
    public final void onCardRename(Card card, String name) {
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else {
            // The name is opened as a URL with mode 3 after leaving edit mode.
            if (!TextUtils.isEmpty(name)) {
                if (isInEditMode()) {
                    exitEditMode();
                }
                MessageBus.postMessage(MessageIds.OPEN_URL, -1, -1, new NavCommand(
                        name.trim(), 3));
            }
            unselectCard(card);
            if (card != null) {
                StatCollector.recordSample("cc" + card.getId());
            }
        }
    }

    @Override
    public final void onCardClick(Card card) {
        // Clicks and deletes both only run unselectCard.
        if (card != null) {
            unselectCard(card);
        }
    }

    @Override
    public final void onCardDelete(Card card) {
        if (card != null) {
            unselectCard(card);
        }
    }

    @Override
    public final void onMoreClick() {
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else {
            CardList cardList = CardCache.getInstance().getCardList();
            // The new-card flag is turned off and saved the first time the manager opens, which
            // also clears the hint.
            if (cardList.isEnabled()) {
                cardList.setEnabled(false);
                CardCache.getInstance().save();
                widgetCenter.setHasNewCardArrived(false);
            }
            StatCollector.recordSample("h71");
            showCardManager();
            StatCollector.recordSample("cmgn");
        }
    }

    @Override
    public final void onCardMove(Card card) {
        if (card != null) {
            // Moved to the front and saved before its view is removed; toast 386 confirms.
            CardCache.getInstance().moveCardToFront(card);
            CardCache.getInstance().save();
            widgetCenter.removeCard(card);
            StatCollector.recordSample("ctop");
            Toast.makeText(
                    context,
                    ThemeManager.getStrings().getString(386),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCardHide(Card card) {
        if (card != null) {
            // Marked cards are skipped by collectCardsByState, so a hidden card is no longer
            // refreshed.
            card.setMarked(true);
            CardCache.getInstance().moveCardToEnd(card);
            CardCache.getInstance().save();
            widgetCenter.cardChanged(card);
            StatCollector.recordSample("cdel");
        }
    }

    @Override
    public final void onCardShow(Card card) {
        // With a folder open, the action only closes it; otherwise the card is fetched unless
        // already pinned.
        if (widgetCenter.isFolderOpen()) {
            cancelDrag();
        } else if (card != null) {
            fetchCard(card);
            StatCollector.recordSample("cr" + card.getId());
        }
    }

    @Override
    public final void onSelectionChanged(boolean[] selections) {
        if (cardManagerLayout != null) {
            Animation anim = AnimationUtils.loadAnimation(
                    BrowserController.getInstance().getContext(),
                    R.anim.fade_out_settingview);
            viewManager.removeView(cardManagerLayout, anim,
                    new OwnerCallbackB(this));
        }
        Toast.makeText(context,
                ThemeManager.getStrings().getString(383),
                Toast.LENGTH_SHORT).show();
        if (selections != null) {
            CardList cardList = CardCache.getInstance().getCardList();
            if (cardList != null) {
                ArrayList oldCards = cardList.getPlayableCards();
                int count = selections.length;
                // Selections apply only when their count matches the playable cards; otherwise
                // nothing changes.
                if (oldCards.size() == count) {
                    for (int i = 0; i < count; i++) {
                        boolean selected = selections[i];
                        Card card = (Card) oldCards.get(i);
                        // Example: selections true, false for two cards: a marked first card is
                        // unmarked, redrawn and fetched if empty; an unmarked second card is
                        // marked and moved to the end.
                        if (selected) {
                            if (card.isMarked()) {
                                card.setMarked(false);
                                widgetCenter.updateCard(card);
                                if (!card.hasContent()) {
                                    fetchCard(card);
                                }
                            }
                        } else if (!card.isMarked()) {
                            card.setMarked(true);
                            CardCache.getInstance().moveCardToEnd(card);
                            widgetCenter.cardChanged(card);
                            StatCollector.recordSample("cdel");
                        }
                    }
                    // One save covers all changes in the loop.
                    CardCache.getInstance().save();
                }
            }
        }
    }

    @Override
    public final void onEditModeEnter() {
        // The new-card hint is hidden before the manager opens.
        widgetCenter.hideNewCardHint();
        showCardManager();
    }

    @Override
    public final void onEditModeExit() {
        // Marks NaviManager dirty when edit mode ends.
        widgetManager.markDirty();
    }

    // Handles a click on a widget while widgets are being edited.
    static void focusWidget(HomePageController controller, HomeWidget widget) {
        NaviItem item = widget.getItem();
        if (item != null) {
            // Top-level items get grid focus: with a folder open the center goes to state 1, a
            // folder opens if it has children, and an empty folder shows toast 392.
            if (controller.widgetManager.containsItem(item)) {
                if (controller.widgetCenter.isFolderOpen()) {
                    controller.widgetCenter.setState((byte) 1);
                    controller.widgetCenter.setFocusWidget(widget);
                } else if (item instanceof Folder) {
                    controller.widgetCenter.setFocusWidget(widget);
                    Folder folder = (Folder) item;
                    if (folder.getChildCount() > 0) {
                        controller.openFolder(widget, folder);
                    } else {
                        Toast.makeText(context, ThemeManager.getStrings().getString(392), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    controller.widgetCenter.setFocusWidget(widget);
                }
            } else {
                // A child of the open folder gets panel focus, and grid focus is cleared.
                controller.widgetCenter.setFocusPanelWidget(widget);
                controller.widgetCenter.getWidgetView().clearFocusWidget();
            }
        }
    }
}
