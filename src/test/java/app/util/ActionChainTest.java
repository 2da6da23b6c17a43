/*
 * Tests the collection helpers. filter keeps the elements its predicate accepts, while
 * removeMatching and removeIf drop them from a list or from a map's entries. A null collection
 * counts as empty.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ActionChainTest {

    @Test
    public void filterKeepsAcceptedAndRemoveMatchingDropsAccepted() {
        List<String> kept = new ArrayList<>(Arrays.asList("a1", "b2", "a3"));
        // Works in place on the given list, keeping a1 and a3.
        ActionChain.filter(kept, e -> ((String) e).startsWith("a"));
        assertEquals(Arrays.asList("a1", "a3"), kept);

        List<String> left = new ArrayList<>(Arrays.asList("a1", "b2", "a3"));
        // The same predicate gives the opposite result here: only b2 remains.
        ActionChain.removeMatching(left, e -> ((String) e).startsWith("a"));
        assertEquals(Arrays.asList("b2"), left);
    }

    @Test
    public void removeIfDropsAcceptedMapEntriesAndNullCountsAsEmpty() {
        Map<String, Integer> map = new HashMap<>();
        map.put("x", 1);
        map.put("y", 2);
        // Each entry is passed in as a Map.Entry, so y=2 is removed and x=1 stays.
        ActionChain.removeIf(map, e -> ((Map.Entry<String, Integer>) e).getValue() > 1);
        assertEquals(1, map.size());
        // A null list is out of range even at index 0, and its size is 0.
        assertTrue(ActionChain.isOutOfRange(null, 0));
        assertEquals(0, ActionChain.size(null));
    }
}
