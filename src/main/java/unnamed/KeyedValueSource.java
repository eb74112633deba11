package unnamed;

/**
 * Turns a text into the value it stands for (PinItemListParser: JSON into a list of pin items).
 */
public interface KeyedValueSource {
    Object get(String content);
}
