package unnamed;

/**
 * The user session the page server hands out (BrowserController.userId and its companions),
 * kept in record store MY by StorageUtil.
 */
public final class UserSession {
	private static final UserSession instance = new UserSession();

	private UserSession() {
	}

	public static UserSession getInstance() {
		return instance;
	}

	/** Drops the session: its fields and the stored copy. */
	public final void reset() {
		BrowserController.userId = "";
		BrowserController.userKey = "";
		BrowserController.userTag = "";
		BrowserController.userExtra = null;
		BrowserController.hasUserExtra = false;
		StorageUtil.deleteStore(StorageUtil.storeNames[8]);
	}
}
