package unnamed;

/**
 * One entry of the bookmark store (record store B): a link or a folder, stored as short id,
 * short parentId, byte flags (4 link, 5 folder, bit 0x10 a page saved in page mode), title and
 * url. parentTitle and marked are working fields of the import and sync code.
 */
public final class BookmarkEntry {
	public int id;
	/* -1 for the top level. */
	public int parentId;
	public int flags;
	public String title;
	/* Empty for a folder. */
	public String url;
	public String parentTitle;
	public boolean marked;
}
