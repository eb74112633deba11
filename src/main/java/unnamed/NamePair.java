/*
 * Pairs a key string with a value string, both readable within the package.
 */
package unnamed;

public final class NamePair {

    String key;
    String value;

    public NamePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
