package util;

/**
 * Compares class names.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /** True when className is the fully qualified name of cls itself (not of a subclass). */
    public static boolean isSameClass(String className, Class<?> cls) {
        return cls != null && cls.getName().equals(className);
    }
}
