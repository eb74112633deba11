package unnamed;

import java.util.Vector;

/**
 * The file part of an upload form: the file fields (String[]{param, path}) and where the
 * upload goes. A request carries one when the page asked for files.
 */
public final class PermissionCheck {
    public static String postUrlBase = "";
    public static String uploadKeyName = "upload_key";
    public static String uploadParamName = "upload_param";

    public Vector entries = new Vector();

    /**
     * true when there is a file to send.
     */
    public final boolean isGranted() {
        return entries.size() > 0;
    }
}
