package com.uc.util;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.XorCipher;

/**
 * Null-safe string tests, splitting and joining, and small byte conversions.
 */
public final class StringSplitter {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private StringSplitter() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for null, "" and text of only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    /** Equal texts, or both null. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Whether text matches pattern as a whole, where each '*' in pattern stands for any run of
     * characters ("*.example.com/*" matches "m.example.com/a"). Without '*' it is equality. Null
     * or empty pattern matches nothing.
     */
    public static boolean matches(String text, String pattern) {
        if (text == null || isEmpty(pattern)) {
            return false;
        }
        String[] parts = split(pattern, "*");
        int pos = 0;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i == 0) {
                if (!text.startsWith(part)) {
                    return false;
                }
                pos = part.length();
            } else if (i == parts.length - 1) {
                return text.length() - part.length() >= pos && text.endsWith(part);
            } else {
                int found = text.indexOf(part, pos);
                if (found == -1) {
                    return false;
                }
                pos = found + part.length();
            }
        }
        // Only reached for a pattern without '*'.
        return pos == text.length();
    }

    /** split(s, sep, true). */
    public static String[] split(String s, String sep) {
        return split(s, sep, true);
    }

    /**
     * Splits at each occurrence of the literal separator: "a||b" on "|" gives {"a", "", "b"}.
     * With keepEmpty false the empty fields are left out. Null text gives an empty array; an empty
     * or null separator gives the whole text.
     */
    public static String[] split(String s, String sep, boolean keepEmpty) {
        if (s == null) {
            return new String[0];
        }
        ArrayList parts = new ArrayList();
        if (isEmpty(sep)) {
            parts.add(s);
        } else {
            int start = 0;
            int idx;
            while ((idx = s.indexOf(sep, start)) != -1) {
                parts.add(s.substring(start, idx));
                start = idx + sep.length();
            }
            parts.add(s.substring(start));
        }
        if (!keepEmpty) {
            for (int i = parts.size() - 1; i >= 0; i--) {
                if (((String) parts.get(i)).length() == 0) {
                    parts.remove(i);
                }
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /** Concatenates the parts in order; null parts add nothing. */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    sb.append(parts[i]);
                }
            }
        }
        return sb.toString();
    }

    /** The bytes of s in the charset; null for null text or an unknown charset. */
    public static byte[] toBytes(String s, String charset) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The UTF-8 text of the bytes; null for null. */
    public static String decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /** Enciphers data for sending (XorCipher); null stays null. */
    public static byte[] encode(byte[] data) {
        return XorCipher.encryptDefault(data);
    }

    /** 0 for null or text that is not a number. */
    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /** Bytes as text with a unit: 512 gives "512 B", 1536 gives "1.5 KB", 1048576 gives "1 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + " " + SIZE_UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024.0 && unit < SIZE_UNITS.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + " " + SIZE_UNITS[unit];
    }
}
