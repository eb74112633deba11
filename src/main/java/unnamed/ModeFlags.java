/*
 * Holds a single constant, MODE_NORMAL, which is set to 1 during class initialization.
 */
package unnamed;

public final class ModeFlags {
	public static final int MODE_NORMAL;
	
	static {
		MODE_NORMAL = 1;
		int[] values = new int[] { 1, 2, 3 };
	}

	protected ModeFlags() {
		super();
	}

}
