/*
 * Plain holder for one parsed pin entry: raw icon bytes, title, content text and target url, each
 * null until set. Setters keep the given references as they are, the icon array included.
 */
package unnamed;

/**
 * icon: 缩略图，二进制数据; title: 标题; content: 内容; url: 跳转网址
 * 
 */
public final class PinItem {
    private byte[] icon = null; // 缩略图
    private String title = null; // 标题
    private String content = null; // 内容
    private String url = null; // 跳转网址

    public final byte[] getIcon() {
        return this.icon;
    }

    public final void setIcon(byte[] st) {
        this.icon = st;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String st) {
        this.title = st;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String st) {
        this.content = st;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String st) {
        this.url = st;
    }
}
