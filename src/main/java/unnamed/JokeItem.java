/*
 * Defines a card item of node type 62 that stores joke text, a "more" link and that link's label
 * in slots 15, 16 and 17, and classifies itself by which of these is filled.
 */
package unnamed;

import android.text.TextUtils;

public final class JokeItem extends CardItem {
    private static int defaultType = -1;
    public static int TYPE_TEXT = 101;
    public static int TYPE_URL = 102;
    public static int TYPE_MORE = 103;

    public JokeItem(MessageNode type) {
        super(type);
    }

    public JokeItem() {
        this("JokeItem");
    }

    private JokeItem(String name) {
        super(name, 62);
    }

    public final void setText(String text) {
        setString(15, "text", text);
    }

    public final String getText() {
        return getString(15);
    }

    public final void setMoreUrl(String url) {
        setString(16, "moreurl", url);
    }

    public final String getMoreUrl() {
        return getString(16);
    }

    public final void setMore(String text) {
        setString(17, "more", text);
    }

    public final String getMore() {
        return getString(17);
    }

    /**
     * Checks in priority order: non-empty text gives TYPE_TEXT, otherwise an icon path gives
     * TYPE_URL, otherwise a more-url gives TYPE_MORE, otherwise -1; an item with both text and an
     * icon is therefore TYPE_TEXT.
     */
    public final int getItemType() {
        int result;
        if (!TextUtils.isEmpty(getString(15))) {
            result = TYPE_TEXT;
        } else if (!TextUtils.isEmpty(getIconPath())) {
            result = TYPE_URL;
        } else if (!TextUtils.isEmpty(getString(16))) {
            result = TYPE_MORE;
        } else {
            result = defaultType;
        }
        return result;
    }
}
