package unnamed;

/**
 * A menu entry: an id and its title.
 */
public final class MenuItem2 {
	public final String title;
	
	public final int id;
	
	public final int flags;
	
	/**
	 * flags is 0 for this form.
	 */
	public MenuItem2(int id, String title) {
		this.title = title;
		this.id = id;
		flags = 0;
	}

	/**
	 * Whatever the argument, flags is set to 462848 (0x71000).
	 */
	public MenuItem2(int id, String title, byte flags) {
		this.title = title;
		this.id = id;
		this.flags = 462848;
	}

}
