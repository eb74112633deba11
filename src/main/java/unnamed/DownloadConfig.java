package unnamed;

/** Download limits. */
public final class DownloadConfig {
   /** The most downloads at a time when the handler menu's downloads are on (the last choice in settings). */
   public static String MAX_HANDLER_DOWNLOADS = "10";

   private DownloadConfig() {
   }
}
