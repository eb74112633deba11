package unnamed;

import android.graphics.Rect;

/**
 * One entry of a FreeMenu: the id handed to the callback and the label. bounds is set by
 * FreeMenu.layoutItems, in menu coordinates.
 */
public class FreeMenuItem {
	public final int id;
	public final String text;
	int width;
	int height;
	final Rect bounds = new Rect();

	public FreeMenuItem(int id, String text) {
		this.id = id;
		this.text = text;
	}
}
