/*
 * Builds fixed menu tables once, during class initialization, pairing numeric command ids with
 * titles fetched from ThemeManager's string table. Each public array lists one menu's entries. The
 * ids within a menu run from a common base; for example, TOP_MENU uses 65537 to 65541 and
 * BOTTOM_MENU starts at 131073. Several menus reuse ids and titles from one another. Every title
 * is fetched while the class initializes, so ThemeManager must be able to serve its strings before
 * any code first touches MenuTables. If a getString call throws here, class initialization fails
 * and later uses of the class fail as well.
 */
package unnamed;

import com.uc.platform.SystemInfo;

public final class MenuTables {
	/**
	 * Five entries with consecutive ids, 65537 through 65541, all built with the two-argument
	 * constructor, so each has flags 0.
	 */
	public static final MenuItem2[] TOP_MENU = new MenuItem2[] {
		new MenuItem2(65537, ThemeManager.getInstance().getString(32)),
		new MenuItem2(65538, ThemeManager.getInstance().getString(31)),
		new MenuItem2(65539, ThemeManager.getInstance().getString(0)), 
		new MenuItem2(65540, ThemeManager.getInstance().getString(121)),
		new MenuItem2(65541, ThemeManager.getInstance().getString(78))
	};
	
	/**
	 * The ids run 131073 to 131079 and then jump to 131081, so no entry has 131080. Code that
	 * derives an index from an id by subtracting 131073 would not line up with array positions for
	 * the last entry.
	 */
	public static final MenuItem2[] BOTTOM_MENU = new MenuItem2[] {
		new MenuItem2(131073, ThemeManager.getInstance().getString(81)),
		new MenuItem2(131074, ThemeManager.getInstance().getString(109)),
		new MenuItem2(131075, ThemeManager.getInstance().getString(80)), 
		new MenuItem2(131076, ThemeManager.getInstance().getString(93)),
		new MenuItem2(131077, ThemeManager.getInstance().getString(77)), 
		new MenuItem2(131078, ThemeManager.getInstance().getString(82)),
		new MenuItem2(131079, ThemeManager.getInstance().getString(79)),
		new MenuItem2(131081, ThemeManager.getInstance().getString(113))
	};
	

	/**
	 * Title 93 here is the same string index as BOTTOM_MENU's 131076 entry, so both menus show the
	 * same text under different ids.
	 */
	public static final MenuItem2[] TAB_MENU = new MenuItem2[] {
		new MenuItem2(196609, ThemeManager.getInstance().getString(95)),
		new MenuItem2(196610, ThemeManager.getInstance().getString(93)),
		new MenuItem2(196611, ThemeManager.getInstance().getString(94))
	};

	/**
	 * Declared final without an initializer. Java requires the static block below to assign it
	 * exactly once before class initialization completes.
	 */
	public static final MenuItem2[] PAGE_MENU;
	
	static {
		MenuItem2[] pageOptions = new MenuItem2[] {
				new MenuItem2(327681, ThemeManager.getInstance().getString(601)),
				new MenuItem2(327682, ThemeManager.getInstance().getString(140)), 
				new MenuItem2(327683, ThemeManager.getInstance().getString(633))
			};

		MenuItem2[] downloadMenu = new MenuItem2[] {
				new MenuItem2(393217, ThemeManager.getInstance().getString(634)),
				new MenuItem2(393218, ThemeManager.getInstance().getString(601)),
				new MenuItem2(393219, ThemeManager.getInstance().getString(140)),
				new MenuItem2(393220, ThemeManager.getInstance().getString(633))
			};

		// Only the first entry uses the two-argument constructor and so has flags 0. The other
		// seven use the three-argument constructor, which gives them a nonzero flags value. Titles
		// 92 and 90 each appear twice, under ids 462851 and 462853 and under 462852 and 462854, so
		// a title alone does not identify an entry.
		PAGE_MENU = new MenuItem2[] {
				new MenuItem2(458753, ThemeManager.getInstance().getString(91)),
				new MenuItem2(462849, ThemeManager.getInstance().getString(88), (byte) 0),
				new MenuItem2(462850, ThemeManager.getInstance().getString(89), (byte) 0),
				new MenuItem2(462851, ThemeManager.getInstance().getString(92), (byte) 0),
				new MenuItem2(462852, ThemeManager.getInstance().getString(90), (byte) 0),
				new MenuItem2(462853, ThemeManager.getInstance().getString(92), (byte) 0),
				new MenuItem2(462854, ThemeManager.getInstance().getString(90), (byte) 0),
				new MenuItem2(462855, ThemeManager.getInstance().getString(87), (byte) 0)
			};

		MenuItem2[] bookmarkMenu = new MenuItem2[] {
				new MenuItem2(524292, ThemeManager.getInstance().getString(102)),
				new MenuItem2(524289, ThemeManager.getInstance().getString(109)),
				new MenuItem2(524293, ThemeManager.getInstance().getString(106)),
				new MenuItem2(524294, ThemeManager.getInstance().getString(108)),
				new MenuItem2(524295, ThemeManager.getInstance().getString(104)),
				new MenuItem2(524296, ThemeManager.getInstance().getString(107)),
				new MenuItem2(524297, ThemeManager.getInstance().getString(113)),
				new MenuItem2(524290, ThemeManager.getInstance().getString(105)),
				new MenuItem2(524291, ThemeManager.getInstance().getString(103))
			};
	}

	/**
	 * Entries are not in ascending id order; 589836 comes first and 589830 last, so code walking
	 * the array sees them in this order, not sorted by id. Title 501 appears twice, under 589826
	 * and 589837.
	 */
	public static final MenuItem2[] HISTORY_EDIT_MENU = new MenuItem2[] {
		new MenuItem2(589836, ThemeManager.getInstance().getString(492)),
		new MenuItem2(589833, ThemeManager.getInstance().getString(109)),
		new MenuItem2(589839, ThemeManager.getInstance().getString(112)),
		new MenuItem2(589825, ThemeManager.getInstance().getString(86)),
		new MenuItem2(589826, ThemeManager.getInstance().getString(501)),
		new MenuItem2(589837, ThemeManager.getInstance().getString(501)),
		new MenuItem2(589827, ThemeManager.getInstance().getString(615)),
		new MenuItem2(589830, ThemeManager.getInstance().getString(499))
	};

	/**
	 * Shares four ids with HISTORY_EDIT_MENU (589836, 589833, 589827, 589830), each with the same
	 * title, in the same relative order.
	 */
	public static final MenuItem2[] HISTORY_MENU = new MenuItem2[] {
		new MenuItem2(589836, ThemeManager.getInstance().getString(492)),
		new MenuItem2(589833, ThemeManager.getInstance().getString(109)),
		new MenuItem2(589832, ThemeManager.getInstance().getString(72)),
		new MenuItem2(589827, ThemeManager.getInstance().getString(615)),
		new MenuItem2(589829, ThemeManager.getInstance().getString(16)),
		new MenuItem2(589830, ThemeManager.getInstance().getString(499)),
		new MenuItem2(589835, ThemeManager.getInstance().getString(500))
	};

	/**
	 * Shares 589832, 589829, 589830 and 589835 with HISTORY_MENU, with the same titles. Its last
	 * entry, 589838, uses title 113, which BOTTOM_MENU also uses.
	 */
	public static final MenuItem2[] DOWNLOAD_INFO_MENU = new MenuItem2[] {
		new MenuItem2(589828, ThemeManager.getInstance().getString(493)),
		new MenuItem2(589832, ThemeManager.getInstance().getString(72)),
		new MenuItem2(589829, ThemeManager.getInstance().getString(16)),
		new MenuItem2(589830, ThemeManager.getInstance().getString(499)),
		new MenuItem2(589835, ThemeManager.getInstance().getString(500)),
		new MenuItem2(589838, ThemeManager.getInstance().getString(113))
	};

	/**
	 * Not final. It stays null until the static block below runs; static initializers run in
	 * textual order, so the tables declared after it are built once it is set.
	 */
	public static MenuItem2[] LINK_MENU = null;
	
	static {
		// Both branches build the same first seven entries. Only the last entry differs: below SDK
		// level 14 it is 655371 with title 500, and from 14 upward it is 655373 with title 83.
		if (SystemInfo.getSdkVersion() < 14) {
			LINK_MENU = new MenuItem2[] {
					new MenuItem2(655361, ThemeManager.getInstance().getString(110)),
					new MenuItem2(655364, ThemeManager.getInstance().getString(493)),
					new MenuItem2(655369, ThemeManager.getInstance().getString(109)),
					new MenuItem2(655368, ThemeManager.getInstance().getString(72)),
					new MenuItem2(655363, ThemeManager.getInstance().getString(85)),
					new MenuItem2(655365, ThemeManager.getInstance().getString(16)),
					new MenuItem2(655366, ThemeManager.getInstance().getString(499)),
					new MenuItem2(655371, ThemeManager.getInstance().getString(500))
				};
		}
		else {
			LINK_MENU = new MenuItem2[] {
					new MenuItem2(655361, ThemeManager.getInstance().getString(110)),
					new MenuItem2(655364, ThemeManager.getInstance().getString(493)),
					new MenuItem2(655369, ThemeManager.getInstance().getString(109)),
					new MenuItem2(655368, ThemeManager.getInstance().getString(72)),
					new MenuItem2(655363, ThemeManager.getInstance().getString(85)),
					new MenuItem2(655365, ThemeManager.getInstance().getString(16)),
					new MenuItem2(655366, ThemeManager.getInstance().getString(499)),
					new MenuItem2(655373, ThemeManager.getInstance().getString(83))
				};
		}
	}
	
	
	/**
	 * IMAGE_MENU, CONTEXT_MENU and NAVI_LINK_MENU reuse ids from LINK_MENU, so one handler serves
	 * the same id in each.
	 */
	public static final MenuItem2[] IMAGE_MENU = new MenuItem2[] {
		new MenuItem2(655369, ThemeManager.getInstance().getString(109)),
		new MenuItem2(655361, ThemeManager.getInstance().getString(110)),
		new MenuItem2(655372, ThemeManager.getInstance().getString(86)),
		new MenuItem2(655362, ThemeManager.getInstance().getString(501)),
		new MenuItem2(655363, ThemeManager.getInstance().getString(85)),
		new MenuItem2(655366, ThemeManager.getInstance().getString(499))
	};

	/**
	 * Holds the same five entries, ids and titles as in LINK_MENU, in the same relative order. It
	 * keeps 655371 with title 500 whatever the SDK level, even where LINK_MENU swaps that entry
	 * for 655373.
	 */
	public static final MenuItem2[] CONTEXT_MENU = new MenuItem2[] {
		new MenuItem2(655364, ThemeManager.getInstance().getString(493)),
		new MenuItem2(655368, ThemeManager.getInstance().getString(72)),
		new MenuItem2(655365, ThemeManager.getInstance().getString(16)),
		new MenuItem2(655366, ThemeManager.getInstance().getString(499)),
		new MenuItem2(655371, ThemeManager.getInstance().getString(500))
	};

	/**
	 * These two entries match the first two of IMAGE_MENU exactly, in the same order: 655369 with
	 * title 109, then 655361 with title 110.
	 */
	public static final MenuItem2[] NAVI_LINK_MENU = new MenuItem2[] {
		new MenuItem2(655369, ThemeManager.getInstance().getString(109)),
		new MenuItem2(655361, ThemeManager.getInstance().getString(110))
	};

	static {
		MenuItem2[] settingsShortcuts = new MenuItem2[] {
				new MenuItem2(720900, ThemeManager.getInstance().getString(493)),
				new MenuItem2(720897, ThemeManager.getInstance().getString(72))
			};

		MenuItem2[] settingsInfoMenu = new MenuItem2[] {
				new MenuItem2(720901, ThemeManager.getInstance().getString(492)),
				new MenuItem2(720898, ThemeManager.getInstance().getString(109)),
				new MenuItem2(720897, ThemeManager.getInstance().getString(72)),
				new MenuItem2(720899, ThemeManager.getInstance().getString(632))
			};

		MenuItem2[] textSelectionMenu = new MenuItem2[] {
				new MenuItem2(786433, ThemeManager.getInstance().getString(635)),
				new MenuItem2(786434, ThemeManager.getInstance().getString(641))
			};
	}

}
