package unnamed;

/**
 * One installed package as StatsConfig.buildListBody reports it.
 */
public final class AppInfo {
    public String packageName;
    public String versionCode;
    public String versionName;
    public int installType;
}
