package app.eventbus2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the annotated methods a listener declares, keyed by event type: findMap the producers
 * (Produce, no parameter, the event type is the return type), findAlternateMap the handlers
 * (Subscribe, one parameter, the event type is that parameter's).
 */
final class MapFinder {

    private MapFinder() {
    }

    static Map<Class<?>, Method> findMap(Object caller) {
        Map<Class<?>, Method> producers = new HashMap<>();
        for (Method method : caller.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Produce.class) && method.getParameterTypes().length == 0) {
                producers.put(method.getReturnType(), method);
            }
        }
        return producers;
    }

    static Map<Class<?>, Set<Method>> findAlternateMap(Object caller) {
        Map<Class<?>, Set<Method>> handlers = new HashMap<>();
        for (Method method : caller.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (!handlers.containsKey(type)) {
                    handlers.put(type, new LinkedHashSet<Method>());
                }
                handlers.get(type).add(method);
            }
        }
        return handlers;
    }
}
