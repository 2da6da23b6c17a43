/*
 * Wraps the JDK's immutable empty and single-element lists behind raw List types, so adding to
 * either throws UnsupportedOperationException.
 */
package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * Shared immutable lists for the sequence helpers.
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
