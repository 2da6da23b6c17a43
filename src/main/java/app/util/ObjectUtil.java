package app.util;

/**
 * Null-safe comparison and number parsing.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /** Equal, or both null. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return isEqual(a, b);
    }

    /** True when either is null, or both are equal. */
    public static boolean isNullOrEqual(Object a, Object b) {
        return a == null || b == null || a.equals(b);
    }

    /** The decimal number in text (surrounding spaces allowed), or defaultValue. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }
}
