package unnamed;

/**
 * Ids of the messages on the bus (MessageBus), one int each. Names that callers use for one
 * message share a value. Values start at 100, above the activity request codes, because
 * ActivityBrowser.onActivityResult posts a result under its request code.
 */
public final class MessageIds {
    /**
     * The request code BookmarkPageView starts the file chooser with, so the chosen file arrives
     * here through onActivityResult.
     */
    public static final int MSG_IMPORT_FILE = 7;
    /** The request code the video player is started with; its result comes back under it. */
    public static final int PLAYER_RESULT = 12;
    public static final int ACTIVITY_CREATED = 100;
    public static final int ACTIVITY_DESTROYED = 101;
    public static final int ACTIVITY_RESUMED = 102;
    public static final int ADD_BOOKMARK = 103;
    public static final int ADD_URL = 104;
    public static final int ADD_WIDGET_OPENED = 105;
    public static final int ADDRESS_DIALOG_SHOWN = 106;
    public static final int ADDRESS_INPUT_SUBMITTED = 107;
    /** MSG_PIN_SHORTCUT is this message: obj is the site to pin to the launcher. */
    public static final int addShortcut = 108;
    public static final int MSG_PIN_SHORTCUT = addShortcut;
    public static final int ARM_DEVICE_INIT = 109;
    public static final int ATTACH_OBJECT = 110;
    public static final int BACK_KEY_PRESSED = 111;
    public static final int BACKGROUND_CHECK = 112;
    public static final int BACKGROUND_INIT = 113;
    public static final int BAR_ITEM_CLICKED = 114;
    public static final int BAR_ITEM_STATE = 115;
    public static final int BEFORE_SHOW_POPUP = 116;
    public static final int MSG_OPEN_BOOKMARKS = 117;
    public static final int CARD_CHANGED = 118;
    public static final int CARD_HIDDEN = 119;
    public static final int CARD_LIST_SHOWN = 120;
    public static final int CARD_UPDATED = 121;
    public static final int CHECK_CRASH_RECOVERY = 122;
    public static final int CHECK_INTERACTIVE = 123;
    public static final int CHECK_UPDATE = 124;
    public static final int CHECK_VIDEO_SO = 125;
    public static final int CLEAR_CLIPBOARD = 126;
    public static final int CLEAR_DEFAULT_BROWSER = 127;
    /** HISTORY_CLEARED is this message: the visit history was cleared. */
    public static final int CLEAR_NAVI = 128;
    public static final int HISTORY_CLEARED = CLEAR_NAVI;
    public static final int CLIPBOARD_EMPTIED = 129;
    public static final int CLOSE_FOLDER = 130;
    public static final int CLOSE_SEARCH = 131;
    public static final int COLLECT_RECOVERY_TABS = 132;
    public static final int CONFIRMED = 133;
    public static final int CONNECTIVITY_OK = 134;
    public static final int CORE_READY = 135;
    public static final int CRASH_REPORTING_READY = 136;
    public static final int CREATE_WINDOW = 137;
    public static final int DELAYED_INIT = 138;
    public static final int DELAYED_STARTUP_TASK = 139;
    public static final int DELETE_RECOVERY_DATA = 140;
    public static final int DESTROY = 141;
    public static final int DIALOG_CONFIRMED = 142;
    /** removePopup is this message: obj is the Integer id of the popup to drop. */
    public static final int DISMISS_POPUP = 143;
    public static final int removePopup = DISMISS_POPUP;
    public static final int dismissPopup = 144;
    public static final int DOWNLOAD_VIDEO = 145;
    public static final int downloadFileOpened = 146;
    public static final int downloadModeRejectedTwice = 147;
    public static final int downloadModeSkipped = 148;
    public static final int downloadModeTryItFree = 149;
    public static final int EDIT_MODE_ENTERED = 150;
    public static final int EDIT_TEXT_CHANGED = 151;
    /** SHOW_CLIPBOARD is this message: obj is the edit field. */
    public static final int EDIT_TEXT_COMMAND = 152;
    public static final int SHOW_CLIPBOARD = EDIT_TEXT_COMMAND;
    public static final int ENABLED_CHANGED = 153;
    public static final int ENTER_EDIT = 154;
    public static final int EXIT_CONFIRM = 155;
    /** HIDE_FILE_MANAGER is this message. */
    public static final int EXIT_FILE_MANAGER = 156;
    public static final int HIDE_FILE_MANAGER = EXIT_FILE_MANAGER;
    public static final int EXIT_REQUEST = 157;
    public static final int EXIT_TIMER = 158;
    public static final int FACEBOOK_REQUEST = 159;
    public static final int FEATURE_ACTION = 160;
    public static final int FILE_DELETED = 161;
    public static final int FINISH_STARTUP = 162;
    public static final int FOCUS_CHANGED = 163;
    public static final int FOCUS_REQUEST = 164;
    public static final int GO_HOME = 165;
    public static final int HANDLE_INTENT = 166;
    public static final int HANDLE_URL = 167;
    public static final int HIDE_CLIPBOARD = 168;
    public static final int HIDE_CUSTOM_VIEW = 169;
    public static final int HIDE_INITIAL_LOADING = 170;
    public static final int HIDE_INPUT_BOX = 171;
    public static final int HIDE_UPLOAD_VIEW = 172;
    public static final int HISTORY_LOADED = 174;
    public static final int HOME_OPENED = 175;
    public static final int HOMEPAGE_TOUCH_OUTSIDE = 176;
    public static final int ICONS_UPDATED = 177;
    public static final int INIT_CORE = 178;
    public static final int LATE_STARTUP_TASK = 179;
    public static final int LOAD_END = 180;
    public static final int LOAD_START = 181;
    /** MSG_LOAD_URL is this message. */
    public static final int LOAD_URL = 182;
    public static final int MSG_LOAD_URL = LOAD_URL;
    public static final int LOAD_VIDEO_SO_DATA = 183;
    public static final int LOADING_DONE = 184;
    public static final int LOADING_RELEASED = 185;
    public static final int LOADING_STOPPED = 186;
    public static final int LONG_PRESS = 187;
    public static final int MEASURE = 188;
    /** EXIT_TIMER is this message: the drag hover timer ran out, so the tiles change places. */
    public static final int MERGE_WIDGETS = EXIT_TIMER;
    public static final int MSG_ABOUT = 190;
    public static final int MSG_ADD_BOOKMARK = 191;
    public static final int MSG_ADD_HOME_SHORTCUT = 192;
    public static final int MSG_CLEAR_CACHE = 193;
    public static final int MSG_CLEAR_PAGE_CACHE = 194;
    public static final int MSG_CONTROL_BAR_HEIGHT = 195;
    public static final int MSG_CONTROL_BAR_OFFSET = 196;
    public static final int MSG_CONTROL_BAR_TOUCHED = 197;
    public static final int MSG_COOKIES_CLEARED = 198;
    /** The settings switch when the browser is not the default: asks to set it (SET_DEFAULT_BROWSER). */
    public static final int MSG_DEFAULT_BROWSER_UNSET = MessageIds.SET_DEFAULT_BROWSER;
    public static final int MSG_DELETE = 200;
    public static final int MSG_DOWNLOAD_TASK_CHANGED = 201;
    public static final int MSG_EDIT_BOOKMARK = 202;
    public static final int MSG_ENABLE_NIGHT_MODE = 203;
    public static final int MSG_FACEBOOK_CHECK = 204;
    /** The menu's Facebook push item (shows the push settings screen); with a RegisterState, its status. */
    public static final int MSG_FACEBOOK_PUSH_SETTINGS = 1601;
    public static final int MSG_HIDE_BAR_CHANGED = 205;
    public static final int MSG_INIT = 206;
    public static final int MSG_LOCK_SCREEN = 208;
    public static final int MSG_MENU_COMMAND = 209;
    /** RELOAD_NAVI is this message: the "show most visited" setting changed. */
    public static final int MSG_MOST_VISITED_CHANGED = 210;
    public static final int RELOAD_NAVI = MSG_MOST_VISITED_CHANGED;
    /** The menu's file manager item (630): SHOW_FILE_MANAGER. */
    public static final int MSG_OPEN_MY_PAGE = MessageIds.SHOW_FILE_MANAGER;
    /** MSG_SETTINGS_OPEN is this message. */
    public static final int MSG_OPEN_SETTINGS = 212;
    public static final int MSG_SETTINGS_OPEN = MSG_OPEN_SETTINGS;
    public static final int MSG_PAGE_PREPARE = 213;
    public static final int MSG_PAGE_SHOW = 214;
    public static final int MSG_PASSWORDS_CLEARED = 215;
    public static final int MSG_REFRESH = 216;
    public static final int MSG_REGISTER = 217;
    public static final int MSG_RELAYOUT = 218;
    public static final int MSG_RESET_DONE = 219;
    public static final int MSG_SAVE_PAGE = 220;
    public static final int MSG_SCREEN_MODE_CHANGED = 221;
    public static final int MSG_SCROLL_CHANGED = 222;
    public static final int MSG_SEARCH_KEY = 223;
    public static final int MSG_SET_FULL_SCREEN = 224;
    /** The settings panel: the default-browser switch while the browser is the default, and reset. */
    public static final int MSG_SETTINGS_CHANGED = CLEAR_DEFAULT_BROWSER;
    public static final int MSG_SETTINGS_CLOSE = 226;
    public static final int MSG_SETTINGS_REFRESH = 227;
    public static final int MSG_SHARE = 228;
    /** The panel's edit item sends what MSG_EDIT_BOOKMARK takes: it is that message. */
    public static final int MSG_SHARE_BOOKMARK = MSG_EDIT_BOOKMARK;
    /** The panel's "Add bookmark": MSG_ADD_BOOKMARK with no title or address (an empty form). */
    public static final int MSG_SHOW_BOOKMARKS = MSG_ADD_BOOKMARK;
    public static final int MSG_SHOW_MENU = 231;
    public static final int MSG_SITE_ADD = 232;
    public static final int MSG_START_MONITOR = 233;
    public static final int MSG_STOP_LOADING = 234;
    public static final int MSG_STOP_MONITOR = 235;
    public static final int MSG_TOGGLE_FULLSCREEN = 236;
    public static final int MSG_TOGGLE_IMAGE_MODE = 237;
    public static final int MSG_TOGGLE_MENU = 238;
    /** The menu's PC/mobile view item: the shortcut popup's TOGGLE_BROWSER_MODE. */
    public static final int MSG_TOGGLE_PC_VIEW = MessageIds.TOGGLE_BROWSER_MODE;
    public static final int MSG_UNREGISTER = 240;
    public static final int MSG_WINDOW_PREPARE = 241;
    public static final int MSG_WINDOW_SHOW = 242;
    public static final int NAVIGATE = 243;
    public static final int NAVIGATION_DONE = 244;
    public static final int NETWORK_CHANGED = 245;
    public static final int NEW_INTENT = 246;
    public static final int NEW_WINDOW_OPENED = 247;
    public static final int NEW_WINDOW_SHOWN = 248;
    /** The night-mode guide tip's button: MSG_ENABLE_NIGHT_MODE, as the menu's night item. */
    public static final int NIGHT_MODE_CLICKED = MSG_ENABLE_NIGHT_MODE;
    /** MSG_OPEN_DOWNLOADS and openDownloadManager are this message. */
    public static final int OPEN_DOWNLOADS = 250;
    public static final int MSG_OPEN_DOWNLOADS = OPEN_DOWNLOADS;
    public static final int openDownloadManager = OPEN_DOWNLOADS;
    /** The toolbar's favourites item opens the bookmarks panel: MSG_OPEN_BOOKMARKS. */
    public static final int OPEN_FAVORITES = MSG_OPEN_BOOKMARKS;
    /** SHOW_HISTORY and MSG_OPEN_HISTORY are this message. */
    public static final int OPEN_HISTORY = 252;
    /** The menu's item 377, labelled as the history tab is (string 377): it opens the history. */
    public static final int MSG_LOCK_ORIENTATION = OPEN_HISTORY;
    public static final int MSG_OPEN_HISTORY = OPEN_HISTORY;
    public static final int SHOW_HISTORY = OPEN_HISTORY;
    public static final int OPEN_LINK = 253;
    public static final int OPEN_SPECIAL_LINK = 254;
    public static final int OPEN_TEXT = 255;
    public static final int OPEN_UHTML = 256;
    /** MSG_OPEN_URL and openUrl are this message: obj is the address (String or NavCommand). */
    public static final int OPEN_URL = 257;
    public static final int MSG_OPEN_URL = OPEN_URL;
    public static final int openUrl = OPEN_URL;
    public static final int OPEN_URL_IN_WINDOW = 258;
    public static final int PAGE_BUTTON_DRAGGED = 259;
    public static final int PAGE_DOWN_GROUP = 260;
    public static final int PAGE_DOWN_ITEM = 261;
    public static final int PAGE_UP_GROUP = 262;
    public static final int PAGE_UP_ITEM = 263;
    public static final int PERMISSIONS_REQUEST = 264;
    public static final int PIN_CANCEL = 265;
    public static final int PIN_CHECK_URL = 266;
    public static final int PIN_PAGE_FINISHED = 267;
    public static final int PIN_TRY_SHOW = 268;
    /** MSG_FACEBOOK_SHORTCUT is this message: the pin button of the facebook.com popup. */
    public static final int pinSite = 269;
    public static final int MSG_FACEBOOK_SHORTCUT = pinSite;
    public static final int PLAN_CLICKED = 270;
    public static final int popupChoiceMade = 271;
    public static final int popupConfirmed = 272;
    public static final int popupExtraAction = 273;
    public static final int popupFollowUp = 274;
    public static final int PREPARE_HOMEPAGE = 275;
    public static final int PREPARE_MAIN_VIEW = 276;
    public static final int PREPARE_MENU = 277;
    public static final int PREPARE_TOOLBAR = 278;
    public static final int PREPARE_WINDOWS = 279;
    public static final int PROGRESS_PENDING = 280;
    public static final int PROGRESS_RESET = 281;
    public static final int PROGRESS_RESTART = 282;
    public static final int PROGRESS_START = 283;
    public static final int PROMPT_DEFAULT_BROWSER = 284;
    public static final int PUSH_STARTUP = 285;
    public static final int READ_MODE_ACTION = 286;
    public static final int RECOVERY_CLEARED = 287;
    public static final int RECOVERY_RESET = 288;
    public static final int RECOVERY_STATE = 289;
    public static final int REFRESH_ALL = 290;
    public static final int REFRESH_BANNER = 291;
    public static final int REFRESH_CARD_LIST = ICONS_UPDATED;
    public static final int REFRESH_CARDS = 293;
    public static final int REFRESH_FEEDS = 294;
    public static final int REFRESH_HOME = 295;
    public static final int REFRESH_MENU = 296;
    public static final int REFRESH_THEME = 297;
    public static final int REFRESH_TOOLBAR = 298;
    public static final int REFRESH_TOOLBAR_STATE = 299;
    public static final int RELOAD = 300;
    public static final int RELOAD_CARDS = 301;
    public static final int RELOAD_PAGE = 303;
    public static final int REMOVE_CLIPBOARD_ITEM = 304;
    public static final int REMOVE_DOWNLOAD = 305;
    public static final int REMOVE_WIDGET = 306;
    public static final int REPEAT_TICK = 307;
    public static final int RESTART = 308;
    /** The yes button of the restore-tabs popup: PopupManager sends it as popupConfirmed. */
    public static final int RESTORE_TABS = popupConfirmed;
    public static final int RESUME_VIDEO_SO_DOWNLOAD = 310;
    public static final int RETRY_UPLOAD = 311;
    public static final int SAVE_DOCUMENT = 312;
    public static final int SAVE_RECOVERY_DATA = 313;
    public static final int SCH_DISABLED = 314;
    public static final int SCH_ENABLED = 315;
    public static final int SEARCH_KEY_PRESSED = 316;
    public static final int SEARCH_QUERY_SUBMITTED = 317;
    public static final int SEARCH_STATE_CHANGED = 318;
    /** REMOVE_WIDGET is this message: a tile held outside the open folder leaves it. */
    public static final int SECOND_TIMER = REMOVE_WIDGET;
    public static final int SELECT_MENU_ITEM = 320;
    public static final int SET_DEFAULT_BROWSER = 321;
    /** POPUP_BOTTOM_OFFSET and scrollPopup are this message: obj is the Integer bottom offset. */
    public static final int SET_POPUP_OFFSET = 322;
    public static final int POPUP_BOTTOM_OFFSET = SET_POPUP_OFFSET;
    public static final int scrollPopup = SET_POPUP_OFFSET;
    public static final int SET_STATE = 323;
    public static final int SETTINGS_CHANGED = 324;
    /** PREPARE_HOMEPAGE is this message: the start page is built. */
    public static final int SETUP_CENTER = PREPARE_HOMEPAGE;
    public static final int SETUP_DONE = 326;
    public static final int SHORTCUT_ACTION_PRIMARY = 327;
    public static final int UNDELAYED_SHORTCUT_ACTION_2 = SHORTCUT_ACTION_PRIMARY;
    public static final int SHORTCUT_ACTION_SECONDARY = 328;
    public static final int UNDELAYED_SHORTCUT_ACTION_3 = SHORTCUT_ACTION_SECONDARY;
    public static final int SHORTCUT_DISMISS_MESSAGE = 329;
    public static final int SHOW = 330;
    public static final int SHOW_CURRENT_URL = 331;
    public static final int SHOW_CUSTOM_VIEW = 332;
    public static final int SHOW_DIALOG = 333;
    public static final int SHOW_DOWNLOAD_DIALOG = 334;
    public static final int SHOW_FILE_EXISTS_DIALOG = 335;
    public static final int SHOW_FILE_MANAGER = 336;
    public static final int SHOW_FIRST_MARKETING = 337;
    public static final int SHOW_HOME = 338;
    public static final int SHOW_INITIAL_LOADING = 339;
    public static final int SHOW_INPUT_BOX = 340;
    public static final int SHOW_LOADING = 341;
    public static final int SHOW_LOGIN = 342;
    public static final int SHOW_MESSAGE = 343;
    /** MSG_POPUP_SHOW and showPopup are this message: obj is the PopupData to queue. */
    public static final int SHOW_POPUP = 344;
    public static final int MSG_POPUP_SHOW = SHOW_POPUP;
    public static final int showPopup = SHOW_POPUP;
    public static final int SHOW_PUSH_NOTIFICATION = 345;
    public static final int SHOW_RETRY_DIALOG = 346;
    public static final int SHOW_TASK_DIALOG = 347;
    public static final int SHOW_TOOLBAR = 348;
    public static final int SHOW_TOP_BOTTOM_BUTTON = 349;
    public static final int SHOW_UPGRADE = 350;
    public static final int SHOW_UPLOAD_SUCCESS = 351;
    public static final int SHOW_UPLOAD_TIPS = 352;
    public static final int SHOW_UPLOADING = 353;
    public static final int SHOW_USER_GUIDE = 354;
    public static final int SHOW_WINDOW_LIST = 355;
    public static final int SITE_RULE = 356;
    public static final int START = 357;
    public static final int START_DOWNLOAD = 358;
    public static final int START_PAGE_RESTORED = 359;
    /** FACEBOOK_REQUEST is this message: the engine hands a Facebook file post to the uploader. */
    public static final int START_UPLOAD = FACEBOOK_REQUEST;
    public static final int STARTUP_COMPLETE = 361;
    public static final int STARTUP_DONE = 362;
    public static final int STARTUP_FINISHED = 363;
    public static final int STARTUP_TYPE = 364;
    public static final int STATS_FLUSHED = 365;
    public static final int STOP = 366;
    public static final int SWIPE_NAVIGATION = 367;
    /** The toolbar's night switch: MSG_ENABLE_NIGHT_MODE. */
    public static final int SWITCH_THEME = MSG_ENABLE_NIGHT_MODE;
    public static final int SWITCH_WINDOW = 369;
    public static final int SYNC_CARDS = 370;
    public static final int TEXT_SELECTED = 371;
    public static final int TITLE_CHANGED = 372;
    /**
     * The four shortcut-popup actions: PopupMenuManager sets them as item action ids and
     * ShortcutClickTask reads the same ids under the *_SHORTCUT_ACTION names.
     */
    public static final int TOGGLE_BROWSER_MODE = 373;
    public static final int DELAYED_SHORTCUT_ACTION = TOGGLE_BROWSER_MODE;
    public static final int TOGGLE_SETTING_FLAG = 374;
    public static final int UNDELAYED_SHORTCUT_ACTION = TOGGLE_SETTING_FLAG;
    public static final int TOOLBAR_COMMAND = 375;
    public static final int TOUCH_DOWN = 376;
    public static final int updatePopupPosition = 377;
    public static final int UPLOAD_FAILED = 378;
    public static final int UPLOAD_FINISHED = 379;
    public static final int UPLOAD_STARTING = 380;
    public static final int UPLOAD_SUCCESS_CLICKED = 381;
    public static final int URL_CHANGED = 382;
    public static final int VIDEO_PLAY_FAILED = 383;
    public static final int VIDEO_SO_CHECK_RESULT = 384;
    public static final int VIDEO_SO_DOWNLOAD_FAILED = 385;
    public static final int VIDEO_SO_DOWNLOAD_FINISHED = 386;
    public static final int VIDEO_SO_NETWORK_ERROR = 387;
    public static final int VIEW_READY = 388;
    public static final int WEB_TOUCH_DOWN = 389;
    public static final int ZOOM_MODE_CHANGED = 390;
    public static final int ZOOM_URL_LOADING = 391;
    /** Sent when the user accepts the language offered for the detected country. */
    public static final int LANGUAGE_CONFIRMED = 392;
    /** The menu's refresh icon (ToolbarBookmarkClickListener): the page loads again. */
    public static final int BOOKMARK_ACTION = 393;

    private MessageIds() {
    }
}
