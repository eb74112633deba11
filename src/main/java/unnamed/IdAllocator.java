/*
 * Assigns sequential ids in declaration order during class initialisation: typeA to typeG are 1 to
 * 7, except typeE, which is 5 + 32767 = 32772. The popup ids run 8 to 13, and lastFixedPopup is
 * 13.
 */
package unnamed;

public final class IdAllocator {
    /**
     * Must stay declared first, and any reordering renumbers the ids.
     */
    private static int nextValue = 1;
    public static int typeA = nextId();
    public static int typeB = nextId();
    public static int typeC = nextId();
    public static int typeD = nextId();
    public static int typeE = nextId() + 32767;
    public static int typeF = nextId();
    public static int typeG = nextId();
    /** Ids of the popups PopupManager treats specially; ids above lastFixedPopup are per item. */
    public static int downloadModeOfferPopup = nextId();
    public static int downloadModeTipPopup = nextId();
    public static int downloadModePopup = nextId();
    public static int followUpPopup = nextId();
    public static int upgradePopup = nextId();
    public static int crashRecoveryPopup = nextId();
    public static int lastFixedPopup = nextValue - 1;

    private static int nextId() {
        return nextValue++;
    }
}
