package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Editable;
import android.util.Base64;
import android.widget.EditText;

import com.uc.platform.DeviceInfo;
import com.uc.util.StringSplitter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;

/**
 * Static helpers shared by the engine and the UI: text, byte codecs of the stored and sent data,
 * flags, quiet IO, memory and images, the cell/Wi-Fi/location values gathered by
 * NetworkInfoCollector, and hooks that refresh the running browser.
 */
public final class StringUtil {
    public static final String DEFAULT_ENCODING = "UTF-8";

    // Location and network values; TabController turns them into request parameters.
    public static String mcc;
    public static String mnc;
    public static String lac;
    public static String cellId;
    public static String latitude;
    public static String longitude;
    public static String nearLac1;
    public static String nearCid1;
    public static String nearLac2;
    public static String nearCid2;
    public static String nearLac3;
    public static String nearCid3;
    public static String wifiBssid1;
    public static String wifiLevel1;
    public static String wifiBssid2;
    public static String wifiLevel2;
    public static String wifiBssid3;
    public static String wifiLevel3;
    /** Encoded forms built from the values above. */
    public static String cellInfo;
    public static String gpsInfo;
    public static String nearCellInfo;
    /** Whether location values may be gathered; see setLocationEnabled and stopLocation. */
    public static boolean locationEnabled = false;

    // Values reported in the statistics.
    public static String sdkVersion;
    public static String sdkSubVersion;
    public static String pluginName;
    public static String pluginVersion;
    public static String pluginCrashCount;
    public static String pluginDownCount;
    public static String deviceTag;

    /** An SMS draft waiting to be saved: number and body. */
    public static String pendingTitle;
    public static String pendingText;

    public static Picture2 placeholderBitmap;
    /** Shown where an image cannot be decoded. */
    public static Picture2 emptyImage = Picture2.create(1, 1);
    /** Set to keep the engine from asking for garbage collection. */
    public static boolean gcDisabled = false;

    private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";
    private static final String ASSET_IMAGE_DIR = "uc/images/";

    private StringUtil() {
    }

    // ---- text ----

    public static boolean isEmpty(String s) {
        return StringSplitter.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringSplitter.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringSplitter.isBlank(s);
    }

    public static boolean hasText(String s) {
        return StringSplitter.hasText(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Forgets the WA log upload state (last upload time and quota), so uploads start afresh. */
    public static void resetWaConfig() {
        BrowserSettings settings = Settings3.getSettings();
        settings.setWaUploadTime(0L);
        settings.setWaQuota(0L);
    }

    /** The trimmed text without a leading "http://"; null stays null. */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (t.regionMatches(true, 0, "http://", 0, 7)) {
            t = t.substring(7);
        }
        return t;
    }

    /**
     * An address put in an edit field: as it is, trimmed; null gives "". The add-site form keeps
     * a picked site's title while the field still holds its address (HomePageController).
     */
    public static String formatUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** An address as shown to the user: normalized, without one trailing "/"; null gives "". */
    public static String formatDisplayUrl(String url) {
        String t = normalize(url);
        if (t == null) {
            return "";
        }
        return t.endsWith("/") ? t.substring(0, t.length() - 1) : t;
    }

    public static boolean isValidFileName(String name) {
        if (isBlank(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || INVALID_FILE_NAME_CHARS.indexOf(c) != -1) {
                return false;
            }
        }
        return true;
    }

    /** null when the name can be used, else the message to show (empty, or bad characters). */
    public static String validateFileName(String name) {
        if (isBlank(name)) {
            return ThemeManager.getInstance().getString(157);
        }
        if (!isValidFileName(name)) {
            return ThemeManager.getInstance().getString(162);
        }
        return null;
    }

    public static String concat(String... parts) {
        return StringSplitter.join(parts);
    }

    public static String join(String... parts) {
        return StringSplitter.join(parts);
    }

    public static String[] split(String s, String sep) {
        return StringSplitter.split(s, sep);
    }

    public static String[] split(String s, String sep, boolean keepEmpty) {
        return StringSplitter.split(s, sep, keepEmpty);
    }

    /** Replaces every occurrence of target; a null replacement counts as "". */
    public static String replace(String s, String target, String replacement) {
        if (s == null || isEmpty(target)) {
            return s;
        }
        return s.replace(target, replacement == null ? "" : replacement);
    }

    /** 0 when s is not a number. */
    public static int parseInt(String s) {
        return parseIntOrDefault(s, 0);
    }

    public static int parseIntOrDefault(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s) {
        return StringSplitter.parseLong(s);
    }

    /** A cookie "expires" date in milliseconds, 0 when no known form matches. */
    public static long parseDate(String s) {
        if (s == null) {
            return 0L;
        }
        String[] forms = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz",
                "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"};
        for (int i = 0; i < forms.length; i++) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(forms[i], Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                return f.parse(s.trim()).getTime();
            } catch (Exception e) {
            }
        }
        return 0L;
    }

    /** "1.5 MB" style text of a byte count. */
    public static String formatBytes(long bytes) {
        return StringSplitter.formatSize(bytes);
    }

    /** label when the size is not known (0 or less), else formatBytes. */
    public static String formatFileSizeLabel(long bytes, String label) {
        return bytes <= 0L ? label : formatBytes(bytes);
    }

    /** Base64 text of the bytes. */
    public static String formatBytes(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Replaces the field's selection (or inserts at the cursor) with text. */
    public static void insertText(CharSequence text, EditText edit) {
        if (text == null || edit == null) {
            return;
        }
        Editable e = edit.getText();
        int start = Math.max(0, Math.min(edit.getSelectionStart(), edit.getSelectionEnd()));
        int end = Math.max(0, Math.max(edit.getSelectionStart(), edit.getSelectionEnd()));
        e.replace(start, end, text);
    }

    /** The text broken into lines no wider than width; null for empty text. */
    public static char[][] wrapText(String text, int width, Paint paint) {
        if (isEmpty(text) || width <= 0) {
            return null;
        }
        ArrayList lines = new ArrayList();
        char[] chars = text.toCharArray();
        int start = 0;
        while (start < chars.length) {
            int count = paint.breakText(chars, start, chars.length - start, width, null);
            if (count <= 0) {
                count = 1;
            }
            lines.add(Arrays.copyOfRange(chars, start, start + count));
            start += count;
        }
        return (char[][]) lines.toArray(new char[lines.size()][]);
    }

    /** How many leading chars fit in width with the painter's font. */
    public static int fitChars(char[] chars, int width, Painter painter) {
        TextMeasurer font = painter.getFont();
        int used = 0;
        for (int i = 0; i < chars.length; i++) {
            used += font.cachedCharWidth(chars[i]);
            if (used > width) {
                return i;
            }
        }
        return chars.length;
    }

    // ---- bytes and codecs ----

    /** Base64 (no line breaks) as ASCII bytes; null stays null. */
    public static byte[] encode(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }

    /** Reverses encode; null when the text is not Base64. */
    public static byte[] decode(char[] text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(new String(text), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Enciphers values sent to the servers (XorCipher). */
    public static byte[] encrypt(byte[] data) {
        return XorCipher.encryptDefault(data);
    }

    /** Enciphers stored data; decodeBytes reverses it. */
    public static byte[] encodeBytes(byte[] data) {
        return XorCipher.encryptDefault(data);
    }

    /** Reverses encodeBytes, into data itself when inPlace. */
    public static byte[] decodeBytes(byte[] data, boolean inPlace) {
        byte[] plain = XorCipher.encryptDefault(data);
        if (inPlace && plain != null) {
            System.arraycopy(plain, 0, data, 0, plain.length);
            return data;
        }
        return plain;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * 10 when body is a framed reply: an 8-byte prefix (payload length, CRC32 of the payload, both
     * big-endian ints), the payload, and a 2-byte trailer; else 0 (the body is the payload).
     */
    public static int headerLength(byte[] body) {
        if (body == null || body.length < 10) {
            return 0;
        }
        int len = readInt(body, 0);
        if (len != body.length - 10) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(body, 8, len);
        return readInt(body, 4) == (int) crc.getValue() ? 10 : 0;
    }

    /** Big-endian int at off. */
    public static void writeInt(byte[] buf, int off, int value) {
        buf[off] = (byte) (value >>> 24);
        buf[off + 1] = (byte) (value >>> 16);
        buf[off + 2] = (byte) (value >>> 8);
        buf[off + 3] = (byte) value;
    }

    private static int readInt(byte[] buf, int off) {
        return ((buf[off] & 0xFF) << 24) | ((buf[off + 1] & 0xFF) << 16) | ((buf[off + 2] & 0xFF) << 8)
                | (buf[off + 3] & 0xFF);
    }

    /** len bytes, or everything to the end when len is negative; read bufSize at a time. */
    public static byte[] readBytes(DataInputStream in, int len, int bufSize) throws java.io.IOException {
        if (len >= 0) {
            byte[] out = new byte[len];
            in.readFully(out);
            return out;
        }
        return readAll(in, bufSize);
    }

    /** The stream's bytes (len of them, or all) as ISO-8859-1 text, one char per byte. */
    public static String readStream(InputStream in, int len, int bufSize) throws java.io.IOException {
        byte[] data;
        if (len >= 0) {
            data = new byte[len];
            int got = 0;
            while (got < len) {
                int n = in.read(data, got, len - got);
                if (n < 0) {
                    break;
                }
                got += n;
            }
            data = Arrays.copyOf(data, got);
        } else {
            data = readAll(in, bufSize);
        }
        return new String(data, "ISO-8859-1");
    }

    /** Reads the byte text of readStream in the given charset, trimmed when trim is set. */
    public static String decodeText(String raw, boolean trim, String charset) {
        if (raw == null) {
            return null;
        }
        String text;
        try {
            text = new String(raw.getBytes("ISO-8859-1"), charset == null ? DEFAULT_ENCODING : charset);
        } catch (UnsupportedEncodingException e) {
            text = raw;
        }
        return trim ? text.trim() : text;
    }

    /** Percent-encodes a script for a "javascript:" URL. */
    public static String encodeScript(String script) {
        return UrlCodec.encode(script, null, DEFAULT_ENCODING);
    }

    /** Percent-encodes what may not stand in a URL (spaces, quotes, non-ASCII), keeping the rest. */
    public static String encodeUrl(String url) {
        return UrlCodec.encode(url, "!#$&'()*+,/:;=?@-._~%[]", DEFAULT_ENCODING);
    }

    /** A key for an image shown at a size: content hash in the high half, size in the low. */
    public static Long toLongKey(byte[] data, int width, int height) {
        long hash = Arrays.hashCode(data);
        return Long.valueOf((hash << 32) | ((long) (width & 0xFFFF) << 16) | (height & 0xFFFF));
    }

    /** {width, height} of encoded image data, {-1, -1} when it is not an image. */
    public static int[] parseSizes(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
        return new int[]{opts.outWidth, opts.outHeight};
    }

    // ---- flags ----

    public static boolean hasFlag(int flags, int flag) {
        return StringSplitter.hasFlag(flags, flag);
    }

    public static int setFlag(int flags, int flag) {
        return flags | flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    // ---- arrays ----

    /** A copy of the given length, cut or padded with null/0. */
    public static <T> T[] resize(T[] array, int length) {
        return Arrays.copyOf(array, length);
    }

    public static int[] resize(int[] array, int length) {
        return Arrays.copyOf(array, length);
    }

    /**
     * Orders the columns of {indices, values} by value, largest first; both rows move together,
     * so result[0] lists the indices from the largest value down.
     */
    public static int[][] sortIndices(int[][] table) {
        int n = table[0].length;
        int[][] out = {table[0].clone(), table[1].clone()};
        for (int i = 1; i < n; i++) {
            int key = out[0][i];
            int val = out[1][i];
            int j = i - 1;
            while (j >= 0 && out[1][j] < val) {
                out[0][j + 1] = out[0][j];
                out[1][j + 1] = out[1][j];
                j--;
            }
            out[0][j + 1] = key;
            out[1][j + 1] = val;
        }
        return out;
    }

    // ---- quiet IO ----

    public static void closeQuietly(Closeable c) {
        StringSplitter.close(c);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Deletes a file of the app's cache folder by name. */
    public static boolean removeFile(String name) {
        Context context = context();
        return context != null && !isEmpty(name) && new File(context.getCacheDir(), name).delete();
    }

    /** Saves an SMS draft (number, body) through the SMS provider; false when that fails. */
    public static boolean saveText(String number, String body) {
        Context context = context();
        if (context == null || isEmpty(body)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("address", nullToEmpty(number));
            values.put("body", body);
            return context.getContentResolver().insert(Uri.parse("content://sms/draft"), values) != null;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- memory and images ----

    public static void collectGarbage() {
        System.gc();
    }

    /** Heap bytes still free: the limit less what is in use. */
    public static long currentMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    /** The heap limit in bytes. */
    public static long totalMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static boolean isGcDisabled() {
        return gcDisabled;
    }

    /** Drops measured text widths, after a font change. */
    public static void clearCaches() {
        TextMeasurer.reset();
    }

    public static Picture2 decodeImage(byte[] data) {
        return data == null ? null : decodeImage(data, data.length);
    }

    public static Picture2 decodeImage(byte[] data, int length) {
        return data == null ? null : Picture2.fromBytes(data, length);
    }

    /** An image shipped in the assets (uc/images/NAME), null when missing. */
    public static Picture2 loadAssetImage(String name) {
        Context context = context();
        if (context == null || isEmpty(name)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_IMAGE_DIR + name);
            return Picture2.fromStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Unlinks a node list and its child arrays once it has been written. */
    public static void releaseNode(ParseOptions node) {
        while (node != null) {
            if (node.payload instanceof Object[]) {
                Object[] children = (Object[]) node.payload;
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof ParseOptions) {
                        releaseNode((ParseOptions) children[i]);
                    }
                    children[i] = null;
                }
            }
            node.payload = null;
            ParseOptions next = node.next;
            node.next = null;
            node = next;
        }
    }

    // ---- location ----

    public static void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    /** Stops gathering and forgets the values gathered. */
    public static void stopLocation() {
        locationEnabled = false;
        clearLocation();
    }

    public static void clearLocation() {
        mcc = mnc = lac = cellId = null;
        latitude = longitude = null;
        nearLac1 = nearCid1 = nearLac2 = nearCid2 = nearLac3 = nearCid3 = null;
        wifiBssid1 = wifiLevel1 = wifiBssid2 = wifiLevel2 = wifiBssid3 = wifiLevel3 = null;
        cellInfo = gpsInfo = nearCellInfo = null;
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- layout and refresh hooks ----

    /** Measures the engine's fonts. */
    public static void init() {
        TextMeasurer.initMetrics();
    }

    /** Drops font measurements after the settings change. */
    public static void reset() {
        TextMeasurer.reset();
    }

    /** The engine text size for a font setting: 0 small, 2 large, anything else medium. */
    public static int resolveFontSize(int fontSetting, int style) {
        switch (fontSetting) {
            case 0:
                return TextMeasurer.textSizeSmall;
            case 2:
                return TextMeasurer.textSizeLarge;
            default:
                return TextMeasurer.textSizeMedium;
        }
    }

    /** Padding around engine page content, in pixels. */
    public static int getContentPadding() {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return Math.round(TextMeasurer.padding * density);
    }

    public static void refreshAll() {
        MessageBus.post(MessageIds.REFRESH_ALL);
    }

    public static void refreshLayout() {
        MessageBus.post(MessageIds.MSG_RELAYOUT);
    }

    /** Measures the fonts again after a font size change. */
    public static void refreshFonts() {
        TextMeasurer.reset();
        TextMeasurer.initMetrics();
    }

    public static void refreshNightMode() {
        MessageBus.post(MessageIds.REFRESH_THEME);
    }

    /** Tells the theme listeners to reload their strings, colours and images. */
    public static void reloadResources() {
        ThemeManager.updateTheme(false);
    }

    /** Debug builds log page events here; release builds log nothing. */
    public static void debugLog() {
    }

    private static Context context() {
        DeviceInfo info = DeviceInfo.getInstance();
        return info == null ? null : info.getContext();
    }

    private static byte[] readAll(InputStream in, int bufSize) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[bufSize > 0 ? bufSize : 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
