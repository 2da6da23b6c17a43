package util;

/**
 * Describes throwables for logs.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** "SimpleClassName: message", e.g. "IOException: timeout"; "null" for no throwable. */
    public static String getMessage(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
