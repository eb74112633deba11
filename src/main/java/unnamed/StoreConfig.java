package unnamed;

/**
 * Where DownloadTaskStore keeps its data: a directory appName under the app's files dir, and in it
 * the module directory moduleName. The fields are shared; callers set them before a load or save.
 */
public final class StoreConfig {
    public static final StoreConfig current = new StoreConfig();

    public String appName = "ucbrowser";
    public String moduleName = "remoteDM";
}
