package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A named store of numbered byte records: a directory "rms/NAME" under the app data dir, one file
 * per record named by its id (ids start at 1). open() creates the store when it is missing;
 * closeAll() closes every open one, after which its calls throw. getInfo() starts a walk over
 * the record ids that getCount()/getTotal() serve.
 */
public final class RecordStore {
	/* Free bytes of the file system the stores are on, as of the last open. */
	public static int freeSpace;

	private static final ArrayList openStores = new ArrayList();

	private final String name;
	private final File dir;
	private boolean open = true;
	/* The ids of the current walk, and the next position in it. */
	private int[] walk;
	private int walkPos;

	private RecordStore(String name, File dir) {
		this.name = name;
		this.dir = dir;
	}

	private static File rootDir() {
		return new File(com.google.android.gcm.AppUtils.getDataDir(), "rms");
	}

	public static synchronized RecordStore open(String name) throws IOException {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("store name");
		}
		File dir = new File(rootDir(), name);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("mkdirs " + dir);
		}
		freeSpace = (int) Math.min(Integer.MAX_VALUE, dir.getUsableSpace());
		RecordStore store = new RecordStore(name, dir);
		openStores.add(store);
		return store;
	}

	/** Removes the store and its records; a store that does not exist is no error. */
	public static synchronized void delete(String name) throws IOException {
		File dir = new File(rootDir(), name);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (!files[i].delete()) {
					throw new IOException("delete " + files[i]);
				}
			}
		}
		if (dir.exists() && !dir.delete()) {
			throw new IOException("delete " + dir);
		}
	}

	/** The names of the stores that exist, or null when there are none. */
	public static synchronized String[] listStores() {
		File[] dirs = rootDir().listFiles();
		if (dirs == null) {
			return null;
		}
		ArrayList names = new ArrayList();
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i].isDirectory()) {
				names.add(dirs[i].getName());
			}
		}
		return names.isEmpty() ? null : (String[]) names.toArray(new String[names.size()]);
	}

	public static synchronized void closeAll() {
		for (int i = 0; i < openStores.size(); i++) {
			((RecordStore) openStores.get(i)).open = false;
		}
		openStores.clear();
	}

	/* The record ids in ascending order. */
	private int[] ids() {
		String[] files = dir.list();
		if (files == null) {
			return new int[0];
		}
		int[] ids = new int[files.length];
		int count = 0;
		for (int i = 0; i < files.length; i++) {
			try {
				ids[count] = Integer.parseInt(files[i]);
				count++;
			} catch (NumberFormatException e) {
				// not a record (a temporary file)
			}
		}
		int[] result = new int[count];
		System.arraycopy(ids, 0, result, 0, count);
		Arrays.sort(result);
		return result;
	}

	private File recordFile(int id) {
		return new File(dir, Integer.toString(id));
	}

	/** The bytes of all records together. */
	public final synchronized int getRecordSize() throws ReadException {
		checkOpen();
		int[] ids = ids();
		long size = 0;
		for (int i = 0; i < ids.length; i++) {
			size += recordFile(ids[i]).length();
		}
		return (int) Math.min(Integer.MAX_VALUE, size);
	}

	/** Starts a walk over the record ids as they are now. */
	public final synchronized ValueReader getInfo() {
		walk = ids();
		walkPos = 0;
		return new ValueReader(this);
	}

	/** The number of records in the current walk. */
	public final synchronized int getCount() throws ReadException {
		checkOpen();
		if (walk == null) {
			walk = ids();
		}
		return walk.length;
	}

	/** The next record id of the walk; ConfigDefaults past its end. */
	public final synchronized int getTotal() throws ReadException, ConfigBase {
		checkOpen();
		if (walk == null || walkPos >= walk.length) {
			throw new ConfigDefaults();
		}
		return walk[walkPos++];
	}

	/* A closed store, like a missing record, gives ConfigDefaults. */
	public final synchronized byte[] read(int id) throws ConfigDefaults {
		File file = recordFile(id);
		if (!open || !file.isFile()) {
			throw new ConfigDefaults();
		}
		try {
			return readFile(file);
		} catch (IOException e) {
			throw new ConfigDefaults();
		}
	}

	/** All records, one after another in id order. */
	public final synchronized byte[] readAll() throws ConfigBase {
		if (!open) {
			throw new ConfigBase(ConfigBase.STORE_FAILED);
		}
		int[] ids = ids();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < ids.length; i++) {
				out.write(readFile(recordFile(ids[i])));
			}
		} catch (IOException e) {
			throw new ConfigBase(ConfigBase.STORE_FAILED);
		}
		return out.toByteArray();
	}

	/** Adds a record under the next free id and returns that id. */
	public final synchronized int write(byte[] data) throws ConfigBase {
		int[] ids = ids();
		int id = ids.length == 0 ? 1 : ids[ids.length - 1] + 1;
		write(id, data);
		return id;
	}

	/** Writes the record with the given id, replacing what it held. */
	public final synchronized void write(int id, byte[] data) throws ConfigBase {
		if (id <= 0) {
			throw new ConfigDefaults();
		}
		if (!open) {
			throw new ConfigBase(ConfigBase.STORE_FAILED);
		}
		File tmp = new File(dir, id + ".tmp");
		File file = recordFile(id);
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				file.delete();
				if (!tmp.renameTo(file)) {
					throw new IOException("rename " + tmp);
				}
			}
		} catch (IOException e) {
			tmp.delete();
			throw new ConfigBase(ConfigBase.STORE_FAILED);
		}
	}

	private void checkOpen() throws ReadException {
		if (!open) {
			throw new ReadException("store closed: " + name);
		}
	}

	/** The whole file. */
	static byte[] readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
