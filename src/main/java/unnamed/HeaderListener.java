package unnamed;

/**
 * Receives the headers of a response, one name/value pair at a time (HeaderCollector).
 */
public interface HeaderListener {
    void onHeader(String name, String value);
}
