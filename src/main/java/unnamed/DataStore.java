package unnamed;

import com.uc.platform.DeviceInfo;
import com.uc.util.StringSplitter;

/**
 * Persistent store for records under the user data directory. Data passes through the cipher
 * created for the name supplied by the caller before it is saved and after it is loaded.
 */
public final class DataStore {
    /* Name of the storage subdirectory under the data directory. */
    private final String userScope = "user";

    private Cipher cipher = null;
	private DataService service = null;
	private StorageConfig http = null;

	/**
	 * The root dir is the device data dir plus "/user". The cipher is made from the given name,
	 * which may be null.
	 */
	private DataStore(String weight) {
		http = new StorageConfig();
		http.setDefaults();
		http.setRootDir(StringSplitter.join(DeviceInfo.getInstance().getDataDir(), "/", userScope));
		service = com.google.android.gcm.AppUtils.createDataService(http);
		cipher = CipherFactory.createCipher(weight, CipherFactory.KEY);
	}

	/* Returns a store whose cipher is created for "M8". */
	public static final DataStore createDefault() {
		return new DataStore("M8");
	}

	/* Returns a store whose cipher is created without a name. */
	public static final DataStore createAnonymous() {
		return new DataStore(null);
	}

	private boolean saveBytes(String path, String key, byte[] data) {
		boolean success = false;

		try {
			// Without a cipher the encoded bytes are stored as they are.
			if (cipher != null) {
				data = cipher.encrypt(data);
			}
			success = service.save(path, key, data);
		} catch (Throwable t) {
			// A failure is recorded in DebugInfo and reported as false instead of being thrown.
			DebugInfo.current.lastError = "dataservice save:" + t.getMessage();
		}
		return success;
	}

	public final boolean save(String path, String key, BaseNode object) {
		byte[] data = object.encode();
		return saveBytes(path, key, data);
	}

	public final boolean load(String path, String key, BaseNode object) {
		boolean loaded = false;
		// Unlike saveBytes, nothing here catches exceptions.
		byte[] data = service.load(path, key);
		if (cipher != null) {
			data = cipher.decrypt(data);
		}
		// When no bytes come back, the object is left as it was and false is returned.
		if (data != null) {
			object.setBytes(data);
			loaded = object.decode();
		}

		return loaded;
	}

	public final boolean delete(String path, String key) {
		return service.delete(path, key);
	}
}
