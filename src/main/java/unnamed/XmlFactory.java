package unnamed;

/**
 * A controller ActivityBrowser.onCreate creates. No message id, caller or resource of the program
 * names its work, so it registers no id.
 */
public final class XmlFactory extends AppContext {
    public XmlFactory() {
    }
}
