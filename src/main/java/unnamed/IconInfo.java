package unnamed;

/** One title and URL recorded for a most-visited site. */
public final class IconInfo {
    private final String title;
    private final String url;

    public IconInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }
}
