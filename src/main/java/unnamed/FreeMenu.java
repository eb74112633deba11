package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.uc.widget.ChangeListener;

/**
 * A small floating menu drawn on another view's canvas: its items side by side in one row,
 * dividers between them, over a background chosen by style (0 top background, the menu sits
 * above what it points at; 1 bottom background, it sits below). Touches arrive in menu
 * coordinates through onTouch (0 down, 1 up, 2 move); an up on the item pressed by the down
 * selects it.
 */
public class FreeMenu {
	private FreeMenuItem[] items = new FreeMenuItem[0];
	private Drawable topBackground;
	private Drawable bottomBackground;
	private Drawable pressedBackground;
	private Drawable divider;
	private int style;
	private int textColor = 0xFF000000;
	private int pressedTextColor = 0xFF000000;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int[] padding = new int[4];
	private int menuWidth;
	private int menuHeight;
	private int pressed = -1;
	private ItemSelectCallback itemCallback;
	private ChangeListener redrawListener;

	/** Clears the pressed item. */
	public void init() {
		pressed = -1;
	}

	public void setItems(FreeMenuItem[] items) {
		this.items = items != null ? items : new FreeMenuItem[0];
		pressed = -1;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	public void setTopBackground(Drawable d) {
		topBackground = d;
	}

	public Drawable getTopBackground() {
		return topBackground;
	}

	public void setBottomBackground(Drawable d) {
		bottomBackground = d;
	}

	public Drawable getBottomBackground() {
		return bottomBackground;
	}

	public void setPressedBackground(Drawable d) {
		pressedBackground = d;
	}

	public void setDivider(Drawable d) {
		divider = d;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setPressedTextColor(int color) {
		pressedTextColor = color;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		padding[0] = left;
		padding[1] = top;
		padding[2] = right;
		padding[3] = bottom;
	}

	public void setItemCallback(ItemSelectCallback callback) {
		itemCallback = callback;
	}

	public void setRedrawListener(ChangeListener listener) {
		redrawListener = listener;
	}

	/** Sizes every item from its label and the padding. */
	public void measureItems() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int textHeight = fm.descent - fm.ascent;
		for (int i = 0; i < items.length; i++) {
			String text = items[i].text != null ? items[i].text : "";
			items[i].width = (int) Math.ceil(paint.measureText(text)) + padding[0] + padding[2];
			items[i].height = textHeight + padding[1] + padding[3];
		}
	}

	/**
	 * Places the items left to right with a divider's width between them. The menu is as tall
	 * as its tallest item, or as its backgrounds when they are taller.
	 */
	public void layoutItems() {
		int dividerWidth = divider != null && divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 2;
		int height = Math.max(heightOf(topBackground), heightOf(bottomBackground));
		for (int i = 0; i < items.length; i++) {
			height = Math.max(height, items[i].height);
		}
		int x = 0;
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				x += dividerWidth;
			}
			items[i].bounds.set(x, 0, x + items[i].width, height);
			x += items[i].width;
		}
		menuWidth = x;
		menuHeight = height;
	}

	private static int heightOf(Drawable d) {
		return d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 0;
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	public int getMenuHeight() {
		return menuHeight;
	}

	private int itemAt(int x, int y) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].bounds.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * action 0 presses the item under the point, 2 keeps it pressed only while the point stays
	 * on it, 1 selects it when the point is still on it.
	 */
	public void onTouch(byte action, int x, int y) {
		int old = pressed;
		int hit = itemAt(x, y);
		if (action == 0) {
			pressed = hit;
		} else if (action == 2) {
			if (pressed != hit) {
				pressed = -1;
			}
		} else {
			int selected = pressed >= 0 && pressed == hit ? items[pressed].id : -1;
			pressed = -1;
			if (selected != -1 && itemCallback != null) {
				itemCallback.onItemSelected(selected);
			}
		}
		if (old != pressed && redrawListener != null) {
			redrawListener.requestRepaint();
		}
	}

	/** Draws the menu with its top-left corner at the canvas origin. */
	public void draw(Canvas canvas) {
		Drawable background = style == 1 ? bottomBackground : topBackground;
		if (background != null) {
			background.setBounds(0, 0, menuWidth, menuHeight);
			background.draw(canvas);
		}
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		for (int i = 0; i < items.length; i++) {
			FreeMenuItem item = items[i];
			if (i > 0 && divider != null) {
				divider.setBounds(items[i - 1].bounds.right, padding[1], item.bounds.left, menuHeight - padding[3]);
				divider.draw(canvas);
			}
			if (i == pressed && pressedBackground != null) {
				pressedBackground.setBounds(item.bounds);
				pressedBackground.draw(canvas);
			}
			paint.setColor(i == pressed ? pressedTextColor : textColor);
			if (item.text != null) {
				int baseline = item.bounds.centerY() - (fm.ascent + fm.descent) / 2;
				canvas.drawText(item.text, item.bounds.left + padding[0], baseline, paint);
			}
		}
	}
}
