/*
 * Mutable record of one window: its url, its title and whether it is the current one. toString
 * lists all three, starting with a separator before the title.
 */
package unnamed;

/**
 * 多窗口数据中的一个窗口条目
 * */
public final class TabEntry {
	
	/**
	 * Web URL
	 */
	public String url;
	/**
	 * Web Title
	 */
	public String title;
	/**
	 * Is the current window
	 */
	public boolean currentWin;
	
	public TabEntry(String url, String title, boolean isCurrentWindow){
		this.url = url;
		this.title = title;
		currentWin = isCurrentWindow;
	}
	
	public TabEntry() {
	}
	
	@Override
	public final String toString() {
    	StringBuilder buf = new StringBuilder();
    	buf.append("; title = ").append(title).append("; url = ").append(url).append("; iscurrentWin = ").append(currentWin);
    	return buf.toString();
    }

}
