/*
 * Declares a converter that turns a caller object into a map, whose shared INSTANCE hands both
 * lookups to MapFinder.
 */
package app.eventbus2;

import java.util.Map;

interface MapConverter {

    MapConverter INSTANCE = new MapConverter() {

        @Override
        public Map toMap(Object caller) {
            return MapFinder.findMap(caller);
        }

        @Override
        public Map toAlternateMap(Object caller) {
            return MapFinder.findAlternateMap(caller);
        }
    };

    Map toMap(Object caller);

    Map toAlternateMap(Object caller);
}
