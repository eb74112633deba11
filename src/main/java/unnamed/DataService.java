/*
 * Keeps byte arrays as files named by key in a directory per path under the configured root: save
 * creates directories and can write through a temporary file that is then renamed over the key's
 * file, and load returns null for absent or unreadable files.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Byte storage by path and key: each key is a file under rootDir/path.
 */
public final class DataService {
	private final StorageConfig config;

	public DataService(StorageConfig config) {
		this.config = config;
	}

	private File fileOf(String path, String key) {
		// A null path stores the key directly under the root.
		File dir = new File(config.getRootDir(), path == null ? "" : path);
		return new File(dir, key);
	}

	public final boolean save(String path, String key, byte[] data) throws IOException {
		File file = fileOf(path, key);
		File dir = file.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("mkdirs " + dir);
		}
		File target = config.isAtomicWrite() ? new File(dir, key + ".tmp") : file;
		FileOutputStream out = new FileOutputStream(target);
		try {
			out.write(data);
			// Flushes the bytes to disk before any rename exposes them.
			out.getFD().sync();
		} finally {
			out.close();
		}
		// If the first rename fails, the old file is deleted and the rename tried once more.
		if (target != file && !target.renameTo(file)) {
			file.delete();
			if (!target.renameTo(file)) {
				throw new IOException("rename " + target);
			}
		}
		return true;
	}

	/** The stored bytes, or null when there are none or they can't be read. */
	public final byte[] load(String path, String key) {
		File file = fileOf(path, key);
		if (!file.isFile()) {
			return null;
		}
		try {
			return RecordStore.readFile(file);
		} catch (IOException e) {
			return null;
		}
	}

	public final boolean delete(String path, String key) {
		return fileOf(path, key).delete();
	}
}
