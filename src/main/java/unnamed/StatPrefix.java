package unnamed;

/** The prefix of the stats session a background service records under ("" for none). */
public final class StatPrefix {

    private static String prefix = "";

    private StatPrefix() {
    }

    public static void set(String value) {
        prefix = value == null ? "" : value;
    }

    public static String get() {
        return prefix;
    }
}
