package unnamed;

/**
 * The app-update server: its address comes from the pushed key soft_update_url and from the
 * stored history record (HistoryManager).
 */
public final class AppUploader {
    public static String serverUrl = null;
}
