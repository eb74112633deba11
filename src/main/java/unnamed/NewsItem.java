/*
 * Defines a card item of node type 60 that stores its body content in slot 15 and its time in slot
 * 16; only the content has a getter.
 */
package unnamed;

public final class NewsItem extends CardItem {

    public NewsItem(MessageNode type) {
        super(type);
    }

    public NewsItem() {
        this("NewsItem");
    }

    private NewsItem(String name) {
        super(name, 60);
    }

    public final void setContent(String text) {
        setString(15, "content", text);
    }

    public final String getContent() {
        return getString(15);
    }

    public final void setTime(String text) {
        setString(16, "time", text);
    }
}
