package unnamed;

/**
 * One download thread's entry of a DownloadTaskProto (repeated field 25).
 */
public final class ThreadItem extends BaseSettings {
	public ThreadItem() {
		super("ThreadItem", 52);
	}

	public ThreadItem(MessageNode node) {
		super(node);
		if (this.node == null) {
			this.node = new MessageNode(0, "ThreadItem", 1, 52);
		}
	}
}
