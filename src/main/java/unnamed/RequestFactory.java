package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Builds the two arrays a page request is made of (see BrowserController.submitRequestWithForm):
 * the request params {[0] url, [2] [3] base urls, [4] CacheListener, [5]..[8] form names, values,
 * types, formats, [9] int{type, flags, window mode, encoding index}, [10] user string,
 * [11] PermissionCheck} and the target {frame, current page, int{page index[, popup width]},
 * destination page}.
 */
public final class RequestFactory {

    public static Object[] buildOpenParams(String url, int type, int windowMode) {
        Object[] params = new Object[12];
        params[0] = url;
        params[9] = new int[]{type, 0, windowMode, -1};
        params[10] = url;
        return params;
    }

    /**
     * a form command to the page server: no url, the fields url-encoded.
     */
    public static Object[] buildParams(String[] names, String[] values) {
        Object[] params = buildOpenParams("", 1, 0);
        params[5] = names;
        params[6] = values;
        ((int[]) params[9])[3] = 0;
        return params;
    }

    public static PageRequest newPageRequest(int type) {
        PageRequest page = PageRequest.create();
        page.setType(type);
        return page;
    }

    public static Object[] buildRequestFor(BrowserFrame frame, PageRequest current, int pageIndex, PageRequest dest) {
        return new Object[]{frame, current, new int[]{pageIndex}, dest};
    }

    /**
     * popupWidth, when an Integer, becomes the second entry of the index array.
     */
    public static Object[] buildRequestFor(BrowserFrame frame, PageRequest current, int flags, int pageIndex,
                                           PageRequest dest, Object popupWidth) {
        int[] idx = popupWidth instanceof Integer ? new int[]{pageIndex, ((Integer) popupWidth).intValue()} : new int[]{pageIndex};
        return new Object[]{frame, current, idx, dest};
    }

    public static Object[] attachRequest(BrowserFrame frame, int pageIndex, PageRequest dest) {
        return new Object[]{frame, frame != null ? frame.getPage() : null, new int[]{pageIndex}, dest};
    }

    /**
     * the value given for a field name, or null.
     */
    public static String getField(String[] names, String[] values, String name) {
        if (names != null && values != null) {
            for (int i = 0; i < names.length && i < values.length; i++) {
                if (name.equals(names[i])) {
                    return values[i];
                }
            }
        }
        return null;
    }

    /**
     * UTF-8 text of the bytes from offset.
     */
    public static String decodeString(byte[] data, int offset) {
        if (data == null || offset >= data.length) {
            return null;
        }
        try {
            return new String(data, offset, data.length - offset, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
