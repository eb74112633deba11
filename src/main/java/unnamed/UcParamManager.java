package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.util.StringSplitter;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The per-domain parameters of the "cp_set_param" config: for each key and domain a list of
 * values. setParam keeps them in memory, save writes them to a preferences file as "key|domain"
 * = values joined by ",". An empty list removes the parameter.
 */
public final class UcParamManager {
    private static final String PREFS_NAME = "uc_params";
    private static UcParamManager instance;

    private final Hashtable<String, String[]> params = new Hashtable<String, String[]>();

    private UcParamManager() {
    }

    public static synchronized UcParamManager getInstance() {
        if (instance == null) {
            instance = new UcParamManager();
        }
        return instance;
    }

    /** Splits values at sep, trims each and drops the empty ones; null gives an empty array. */
    public static String[] stripValues(String values, String sep) {
        String[] parts = StringSplitter.split(values, sep);
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
            if (parts[i].length() > 0) {
                count++;
            }
        }
        String[] result = new String[count];
        count = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                result[count++] = parts[i];
            }
        }
        return result;
    }

    /** A blank key is ignored; a null domain means every domain (""). */
    public final synchronized void setParam(String key, String domain, String[] values) {
        if (StringSplitter.isBlank(key)) {
            return;
        }
        params.put(key + "|" + (domain == null ? "" : domain), values == null ? new String[0] : values);
    }

    public final synchronized boolean save() {
        Context context = com.google.android.gcm.AppUtils.appContext;
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements()) {
            String name = keys.nextElement();
            String[] values = params.get(name);
            if (values.length == 0) {
                editor.remove(name);
            } else {
                StringBuilder joined = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        joined.append(',');
                    }
                    joined.append(values[i]);
                }
                editor.putString(name, joined.toString());
            }
        }
        return editor.commit();
    }
}
