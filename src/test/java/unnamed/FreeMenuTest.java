/*
 * Checks two pieces of the floating copy menu: a FreeMenu, set up and then measured and laid out,
 * calls its callback only for an item both pressed and released on; an ArrowDrawable splits its
 * bounds into left part, arrow and right part, placed by the last margin set and kept inside.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating copy menu of the own-engine page view: item selection and arrow placement. */
@RunWith(RobolectricTestRunner.class)
public class FreeMenuTest {

	@Test
	public void upOnThePressedItemSelectsItOnly() {
		final ArrayList<Integer> selected = new ArrayList<Integer>();
		FreeMenu menu = new FreeMenu();
		menu.init();
		menu.setItems(new FreeMenuItem[] { new FreeMenuItem(4097, "Copy"), new FreeMenuItem(4099, "Select all") });
		menu.setTextSize(20f);
		menu.setItemPadding(10, 5, 10, 5);
		menu.measureItems();
		menu.layoutItems();
		menu.setItemCallback(new ItemSelectCallback() {
			public void onItemSelected(int id) {
				selected.add(Integer.valueOf(id));
			}
		});
		// Half the menu height falls in the item row; two pixels from the right edge hits the
		// second item, two from the left the first.
		int y = menu.getMenuHeight() / 2;
		int secondX = menu.getMenuWidth() - 2;

		// Code 0 presses and 1 releases at the same point, choosing item 4099.
		menu.onTouch((byte) 0, secondX, y);
		menu.onTouch((byte) 1, secondX, y);
		assertEquals(1, selected.size());
		assertEquals(4099, selected.get(0).intValue());

		// pressed on the first item, released on the second: nothing is chosen
		menu.onTouch((byte) 0, 2, y);
		menu.onTouch((byte) 2, secondX, y);
		menu.onTouch((byte) 1, secondX, y);
		assertEquals(1, selected.size());
	}

	@Test
	public void arrowFollowsItsMarginAndStaysInside() {
		Drawable left = new ColorDrawable(1), arrow = new ColorDrawable(2), right = new ColorDrawable(3);
		ArrowDrawable background = new ArrowDrawable();
		background.setParts(new Drawable[] { left, arrow, right });
		background.setArrowWidth(20);
		background.setBounds(0, 0, 200, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));

		// With arrow width 20, the arrow starts at 50, the left part ends there, and the right
		// part starts at 70.
		background.setArrowLeftMargin(50);
		background.draw(canvas);
		assertEquals(50, arrow.getBounds().left);
		assertEquals(50, left.getBounds().right);
		assertEquals(70, right.getBounds().left);

		// A right margin counts from the right edge: 200 - 30 - 20 = 150.
		background.setArrowRightMargin(30);
		background.draw(canvas);
		assertEquals(150, arrow.getBounds().left);

		// 190 + 20 would pass 200, so the arrow is held at 200 - 20 = 180.
		background.setArrowLeftMargin(190);
		background.draw(canvas);
		assertEquals(180, arrow.getBounds().left);
	}
}
