/*
 * ContentItem is the item wrapper CardRow builds for type-14 rows (packet id 60), adding a content
 * string in slot 15 and a time string in slot 16 on top of the CardItem fields.
 */
package unnamed;

public final class ContentItem extends CardItem {
	
	public ContentItem() {
		this("ContentItem");
	}
	
	private ContentItem(String entryName) {
		super(entryName, 60);
	}
	
	public ContentItem(MessageNode payload) {
		super(payload);
	}
	
	public final void setContent(String s) {
		setString(15, "content", s);
	}
	
	public final String getContent() {
		return getString(15);
	}
	
	public final void setTime(String s) {
		setString(16, "time", s);
	}
	
	public final String getTime() {
		return getString(16);
	}
}
