package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The bookmark store: the BookmarkEntry list held in record store B (StorageUtil.storeNames[1]).
 * The record is the payload of the .aucf export file: an int count, a short sequence number, then
 * per entry a short id, a short parentId, a byte of flags, a UTF title and a UTF url.
 */
public final class FavoriteManager {
	/* The live list, shared by every manager; null until the first load. */
	public static Vector bookmarks;

	/* The id last issued; written as the record's sequence number. */
	public int nextId;

	/* Rows of the engine's bookmarks page (StatsConfig.renderSections): startIndex the entry id,
	 * endIndex its parent; row 0 is the link up out of currentFolder. */
	public static Vector entries = new Vector();
	/* The folder the page shows (-1 the top level), and a scroll to restore once (-1 none). */
	public int currentFolder = -1;
	public int savedScroll = -1;

	private final BrowserController controller;

	public FavoriteManager(BrowserController controller) {
		this.controller = controller;
		if (bookmarks == null) {
			refresh();
		}
	}

	/** Reloads the list from store B; a missing or broken record gives an empty list. */
	public void refresh() {
		Vector v = new Vector();
		nextId = loadFavorites(v, StorageUtil.loadConfigBytes());
		bookmarks = v;
	}

	/** Rereads the store and rebuilds the page rows from it. */
	public void load() {
		refresh();
		entries.removeAllElements();
		entries.addElement(new ParseOptions());
		for (int i = 0; i < bookmarks.size(); i++) {
			BookmarkEntry e = (BookmarkEntry) bookmarks.elementAt(i);
			ParseOptions row = new ParseOptions();
			row.startIndex = e.id;
			row.endIndex = e.parentId;
			row.label = e.title;
			row.value = e.url;
			entries.addElement(row);
		}
	}

	public void add(BookmarkEntry entry) {
		bookmarks.addElement(entry);
		save();
	}

	/** Removes the entry with this id, and the entries of a folder with it. */
	public boolean remove(int id) {
		BookmarkEntry entry = findById(id);
		if (entry == null) {
			return false;
		}
		bookmarks.removeElement(entry);
		for (int i = bookmarks.size() - 1; i >= 0; i--) {
			if (((BookmarkEntry) bookmarks.elementAt(i)).parentId == id) {
				bookmarks.removeElementAt(i);
			}
		}
		return save();
	}

	/** Removes every entry. */
	public void flush() {
		bookmarks.removeAllElements();
		save();
	}

	/** Writes store B; the bars then show the Bookmarks item on or off. */
	public boolean save() {
		MessageBus.post(MessageIds.REFRESH_TOOLBAR);
		return writeFavorites(bookmarks, nextId);
	}

	/** The entries whose parent is pid (-1 for the top level), in stored order. */
	public static BookmarkEntry[] getChildren(int pid) {
		Vector found = new Vector();
		if (bookmarks != null) {
			for (int i = 0; i < bookmarks.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) bookmarks.elementAt(i);
				if (e != null && e.parentId == pid) {
					found.addElement(e);
				}
			}
		}
		BookmarkEntry[] result = new BookmarkEntry[found.size()];
		found.copyInto(result);
		return result;
	}

	public static BookmarkEntry findById(int id) {
		if (bookmarks != null) {
			for (int i = 0; i < bookmarks.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) bookmarks.elementAt(i);
				if (e != null && e.id == id) {
					return e;
				}
			}
		}
		return null;
	}

	/** The highest id in v, or 0 for an empty or null list. */
	public static int maxId(Vector v) {
		int max = 0;
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) v.elementAt(i);
				if (e != null && e.id > max) {
					max = e.id;
				}
			}
		}
		return max;
	}

	/**
	 * Parses a store B record into v. Returns the record's sequence number, or the highest id
	 * when that is larger; 0 for no data. A broken record leaves v with the entries read so far.
	 */
	public static int loadFavorites(Vector v, byte[] data) {
		if (data == null || data.length == 0) {
			return 0;
		}
		int seq = 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = in.readInt();
			seq = in.readShort();
			for (int i = 0; i < count; i++) {
				BookmarkEntry e = new BookmarkEntry();
				e.id = in.readShort();
				e.parentId = in.readShort();
				e.flags = in.readByte();
				e.title = in.readUTF();
				e.url = in.readUTF();
				v.addElement(e);
			}
		} catch (IOException ex) {
		}
		return Math.max(seq, maxId(v));
	}

	/**
	 * Reads store B into v; with no record there, v stays empty and firstId is returned as the
	 * sequence to start from. Otherwise returns the stored sequence.
	 */
	public static int readFavorites(Vector v, int firstId) {
		byte[] data = StorageUtil.loadConfigBytes();
		if (data == null || data.length == 0) {
			return firstId;
		}
		return loadFavorites(v, data);
	}

	/** Writes v with sequence seq as the store B record. */
	public static boolean writeFavorites(Vector v, int seq) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(v.size());
			out.writeShort(seq);
			for (int i = 0; i < v.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) v.elementAt(i);
				out.writeShort(e.id);
				out.writeShort(e.parentId);
				out.writeByte(e.flags);
				out.writeUTF(StringUtil.nullToEmpty(e.title));
				out.writeUTF(StringUtil.nullToEmpty(e.url));
			}
			out.flush();
		} catch (IOException ex) {
			return false;
		}
		return StorageUtil.saveConfigBytes(bytes.toByteArray());
	}

	/** The live list as text for the cloud upload: one string per folder, the top level first. */
	public static String[] exportFavorites() {
		Vector v = bookmarks;
		if (v == null) {
			v = new Vector();
			loadFavorites(v, StorageUtil.loadConfigBytes());
		}
		return exportFavorites(v, true, true);
	}

	/**
	 * The entries of v as text, one line each: folder title, title and url, separated by tabs
	 * (tabs and line breaks inside a value become spaces). withIds puts id and parentId first.
	 * perFolder gives one string for the top level and one for each folder, else one string.
	 */
	public static String[] exportFavorites(Vector v, boolean withIds, boolean perFolder) {
		Vector folders = new Vector();
		folders.addElement(null);
		if (perFolder) {
			for (int i = 0; i < v.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) v.elementAt(i);
				if (StringUtil.isEmpty(e.url)) {
					folders.addElement(e);
				}
			}
		}
		String[] result = new String[folders.size()];
		for (int f = 0; f < folders.size(); f++) {
			BookmarkEntry folder = (BookmarkEntry) folders.elementAt(f);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < v.size(); i++) {
				BookmarkEntry e = (BookmarkEntry) v.elementAt(i);
				if (perFolder && e.parentId != (folder == null ? -1 : folder.id)) {
					continue;
				}
				BookmarkEntry parent = null;
				for (int j = 0; j < v.size() && e.parentId != -1; j++) {
					if (((BookmarkEntry) v.elementAt(j)).id == e.parentId) {
						parent = (BookmarkEntry) v.elementAt(j);
						break;
					}
				}
				if (withIds) {
					sb.append(e.id).append('\t').append(e.parentId).append('\t');
				}
				sb.append(clean(parent == null ? null : parent.title)).append('\t');
				sb.append(clean(e.title)).append('\t');
				sb.append(clean(e.url)).append('\n');
			}
			result[f] = sb.toString();
		}
		return result;
	}

	private static String clean(String s) {
		return StringUtil.nullToEmpty(s).replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}
}
