package app.internal;

/**
 * Argument checks for the sequence helpers.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws a NullPointerException naming the parameter when the value is null.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
