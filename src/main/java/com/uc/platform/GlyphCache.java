/*
 * Lazily creates TextMeasurer objects and caches them in a 100 by 4 table indexed by size and
 * type, and uses type 0 for text width and height queries. Sizes are clamped to 1..100, so 0 and
 * -5 share the size-1 entry and 150 shares the size-100 entry.
 */
package com.uc.platform;

import unnamed.StringUtil;
import unnamed.TextMeasurer;

public final class GlyphCache {
	private static TextMeasurer[][] cache = new TextMeasurer[100][4];

	public static final TextMeasurer getDefaultGlyph(int size) {
		return loadGlyph(0, size);
	}

	public static final TextMeasurer getGlyph(int type, int size) {
		return loadGlyph(type, size);
	}

	private static TextMeasurer loadGlyph(int type, int baseSize) {
		baseSize = Math.max(1, Math.min(100, baseSize)) - 1;
		int at = 0;
		// Types outside 0 to 3 are stored in column 0, which type 0 also uses.
		switch (type) {
		case 0:
			at = 0;
			break;
		case 1:
			at = 1;
			break;
		case 2:
			at = 2;
			break;
		case 3:
			at = 3;
			break;
		}
		if (cache[baseSize][at] == null) {
			cache[baseSize][at] = TextMeasurer.create(type, baseSize + 1);
		}
		return cache[baseSize][at];
	}
	
	public static final int measureText(int baseSize, String text) {
		int width = 0;
		if (!StringUtil.isEmpty(text)) {
			int len = text.length();
			for (int i = 0; i < len; i++) {
				width += loadGlyph(0, baseSize).cachedCharWidth(text.charAt(i));
			}
		}
		return width;
	}

	public static final int getDefaultMetric(int baseSize) {
		return loadGlyph(0, baseSize).getFontHeight();
	}

	public static final int getNominalSize() {
		return TextMeasurer.textSizeMedium;
	}

	public static final int getSizeByType(int type) {
		// Type 3 and any unknown type give the medium size.
		return type == 0 ? TextMeasurer.textSizeSmall : 
			type == 1 ? TextMeasurer.textSizeMedium :
			type == 2 ? TextMeasurer.textSizeLarge : TextMeasurer.textSizeMedium;
	}
}
