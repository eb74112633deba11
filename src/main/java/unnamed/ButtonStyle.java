package unnamed;

/**
 * Payload.type values of the popup buttons; PopupManager.onItemReady acts on them. Names that the
 * popup builders use for a button PopupManager knows under another name share its value.
 */
public final class ButtonStyle {
    public static final int noAction = 0;
    public static final int openFile = 1;
    public static final int openDownloadTask = 2;
    public static final int viewDownloads = 3;
    public static final int confirm = 4;
    public static final int downloadModeTipConfirm = 5;
    public static final int tryItFree = 6;
    public static final int downloadModeNope = 7;
    public static final int downloadModeSkip = 8;
    public static final int downloadModeSeeNextTime = 9;
    /** The pin button of the facebook.com popup. */
    public static final int pinSite = 10;
    /** The "nope" button of the facebook.com popup. */
    public static final int showAddSiteGuide = 11;
    /** The pin button of an added site; data is the site. */
    public static final int addShortcut = 12;
    public static final int cricketLater = 13;
    /** data is the address to open. */
    public static final int openLink = 14;
    public static final int choice = 15;
    public static final int followUp = 16;
    public static final int feedback = 17;
    public static final int upgradeLater = 18;
    public static final int installUpgrade = 19;
    public static final int extraAction = 20;
    /** The "later" button of the pin suggestion popup (PinHandler). */
    public static final int PIN_LATER = cricketLater;
    /** The "open" button of the pin suggestion popup; data is the address. */
    public static final int PIN_OPEN = openLink;
    public static final int SET_DEFAULT = 21;
    /** The yes button of the restore-tabs popup. */
    public static final int positive = confirm;
    /** Its no button: only closes the popup. */
    public static final int negative = noAction;

    private ButtonStyle() {
    }
}
