package unnamed;

/**
 * One copied text of the clipboard history (slot 1).
 */
public final class ClipItem extends BaseSettings {
	public ClipItem(String text) {
		super("ClipItem", 68);
		setString(1, "text", text);
	}

	ClipItem(MessageNode node) {
		super(node);
	}

	public final String getText() {
		return getString(1);
	}
}
