package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * A URL entry (bookmark, history, preset, suggestion): title 1, address 2, time 3, page
 * attribute 4, image bytes 5, type 6 (1 bookmark, 2 history, 4 preset url, 5 preset keyword,
 * 7 suggestion, 12 typed input), id 7, parent id 8, folder flag 9, keywords 10 (comma-separated),
 * fixed speed-dial entry 11. The icon is kept as image
 * bytes, so it survives saving and rewrapping.
 */
public final class UrlItem extends BaseSettings {
	/* Decoded icon of the bytes in slot 5, made on first use. */
	private Bitmap bitmap;

	public UrlItem() {
		super("UrlItem", 32);
	}

	public UrlItem(MessageNode node) {
		super(node);
		if (this.node == null) {
			this.node = new MessageNode(0, "UrlItem", 1, 32);
		}
	}

	public final void setUrlTitle(String title) {
		setString(1, "title", title);
	}

	public final String getUrlTitle() {
		return getString(1);
	}

	public final void setUrlAddress(String address) {
		setString(2, "url", address);
	}

	public final String getUrlAddress() {
		return getString(2);
	}

	public final void setTime(long time) {
		setLong(3, "time", time);
	}

	public final long getTime() {
		return getLong(3);
	}

	public final void setPageAttribute(int attribute) {
		setInt(4, "pageAttribute", attribute);
	}

	public final int getPageAttribute() {
		return getInt(4);
	}

	/** Image bytes (PNG, JPEG...) of the icon. */
	public final void setUrlImage(byte[] image) {
		setBytes(5, "image", image);
		bitmap = null;
	}

	public final void setUrlBitmap(Bitmap icon) {
		if (icon == null) {
			setUrlImage(null);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		setUrlImage(out.toByteArray());
		bitmap = icon;
	}

	/** The icon, or null when there is none or its bytes are no image. */
	public final Bitmap getUrlBitmap() {
		if (bitmap == null) {
			byte[] image = getBytes(5);
			if (image != null && image.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}
		return bitmap;
	}

	public final void setType(int type) {
		setInt(6, "type", type);
	}

	public final int getType() {
		return getInt(6);
	}

	public final void setUrlId(int id) {
		setInt(7, "id", id);
	}

	public final int getUrlId() {
		return getInt(7);
	}

	public final void setUrlPID(int parentId) {
		setInt(8, "pid", parentId);
	}

	public final int getUrlPID() {
		return getInt(8);
	}

	public final void setIsDir(boolean dir) {
		setBoolean(9, "isDir", dir);
	}

	public final boolean isDir() {
		return getBoolean(9);
	}

	public final String getKeyword() {
		return getString(10);
	}

	/* Marks an entry made for a fixed speed-dial site. */
	public final void setFixedNavi() {
		setBoolean(11, "fixedNavi", true);
	}
}
