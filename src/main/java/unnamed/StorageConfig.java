package unnamed;

/**
 * Settings of a DataService: the root directory its paths are under, and whether a save goes
 * through a temporary file so that a failed write leaves the old data.
 */
public final class StorageConfig {
	private String rootDir;
	private boolean atomicWrite;

	public final void setDefaults() {
		rootDir = null;
		atomicWrite = true;
	}

	public final void setRootDir(String dir) {
		rootDir = dir;
	}

	public final String getRootDir() {
		return rootDir;
	}

	public final boolean isAtomicWrite() {
		return atomicWrite;
	}
}
