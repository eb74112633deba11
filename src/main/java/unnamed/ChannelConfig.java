package unnamed;

/**
 * The install channel as read from the preferences, and its normalized form
 * (StringUtil.normalize), kept for the config requests.
 */
public final class ChannelConfig {
    public static String channel;
    public static String normalizedChannel;

    private ChannelConfig() {
    }
}
