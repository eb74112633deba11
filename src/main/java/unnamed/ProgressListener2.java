package unnamed;

/**
 * Hears a file download (PageLoader to a directory): onProgress while bytes arrive, onHeader with
 * the url and the saved file when it is complete, onFailure when it broke off. onStart is the
 * listener's own give-up step (PluginLoader calls it itself).
 */
public interface ProgressListener2 {
    void onHeader(String url, String filePath);

    void onStart(String filePath);

    void onProgress(int progress, int total);

    void onFailure(String filePath);
}
