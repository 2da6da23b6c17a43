package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers over lists and maps, with the small callbacks they take. A null collection
 * counts as empty.
 */
public final class ActionChain {

    /** Decides for one element; what true means depends on the call (keep, remove). */
    public interface ActionStep {
        boolean apply(Object element);
    }

    public interface ActionPredicate {
        boolean test(Object element);
    }

    /** Takes a value out of an object, e.g. the data Uri of an Intent. */
    public interface Extractor {
        Object extract(Object source);
    }

    private ActionChain() {
    }

    public static int size(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection collection) {
        return size(collection);
    }

    public static boolean isEmpty(Collection collection) {
        return size(collection) == 0;
    }

    /** True when index is no position of the list (a null list has none). */
    public static boolean isOutOfRange(List list, int index) {
        return index < 0 || index >= size(list);
    }

    /** The first element the predicate accepts, or null. */
    public static Object find(List list, ActionPredicate predicate) {
        if (list != null) {
            for (Object element : list) {
                if (predicate.test(element)) {
                    return element;
                }
            }
        }
        return null;
    }

    /** Keeps only the elements for which the step answers true. */
    public static void filter(List list, ActionStep step) {
        if (list != null) {
            list.removeIf(element -> !step.apply(element));
        }
    }

    /** Removes the elements for which the step answers true. */
    public static void removeMatching(List list, ActionStep step) {
        if (list != null) {
            list.removeIf(step::apply);
        }
    }

    /** Removes the map entries the predicate accepts, through the entry iterator. */
    public static void removeIf(Map map, ActionPredicate predicate) {
        if (map == null) {
            return;
        }
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public static String describe(List list) {
        return list == null ? "null" : "size=" + list.size() + " " + list;
    }

    public static List toList(Object... elements) {
        return new ArrayList(Arrays.asList(elements));
    }
}
