/*
 * Exposes one static int array, view, set once in the static initializer to a one-element array
 * holding a fixed constant.
 */
package unnamed;

public final class ResourceIds {
	public static final int[] view;

	static {
		int[] attrs13To1b = {2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
				2130771994, 2130771995};
		int[] attrs10To12 = {2130771984, 2130771985, 2130771986};
		int[] attrs00To0b = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
				2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
		view = new int[]{2130771980};
		int[] attrs0dTo0f = {2130771981, 2130771982, 2130771983};
	}
}
