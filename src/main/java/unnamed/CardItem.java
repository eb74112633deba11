/*
 * CardItem is one item entry of a card row (packet id 55 by default) holding title, url and icon
 * fields in slots 2 to 7. Subclasses pass their own entry name and packet id through the
 * two-argument constructor.
 */
package unnamed;

public class CardItem extends BaseSettings {
	
	public CardItem() {
		this("CardItem", 55);
	}
	
	public CardItem(String entryName, int packetId) {
		super(entryName, packetId);
	}
	
	public CardItem(MessageNode payload) {
		super(payload);
	}
	
	public final void setTitle(String s) {
		setString(2, "title", s);
	}
	
	public final String getTitle() {
		return getString(2);
	}
	
	public final void setUrl(String s) {
		setString(3, "url", s);
	}
	
	public final String getUrl() {
		return getString(3);
	}
	
	public final void setIconPath(String s) {
		setString(4, "iconPath", s);
	}
	
	public final String getIconPath() {
		return getString(4);
	}
	
	public final void setIconUrl(String iconUrl) {
		setString(6, "iconurl", iconUrl);
	}
	
	public final String getIconUrl() {
		return getString(6);
	}
	
	public final void setIconFolder(String iconFolder) {
		setString(7, "iconfolder", iconFolder);
	}
	
	public final String getIconFolder() {
		return getString(7);
	}
	
	public final void enableFlag() {
		// Sets bit 1 of slot 5 and keeps the other bits, so 2 becomes 3.
		setInt(5, "attribute", getInt(5) | 1);
	}
}
