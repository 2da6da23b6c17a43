/*
 * Process-wide event bus. register scans the subscriber's class and its superclasses for methods
 * annotated with app.eventbus2.Subscribe that take one parameter; post hands the event to every
 * registered method whose parameter type accepts it. Delivery always runs on the main thread: a
 * post from the main thread delivers before it returns, a post from another thread is queued on
 * the main looper. A subscriber unregistered before its turn receives nothing more.
 */
package app.eventbus;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.eventbus2.Subscribe;
import app.util.MainHandler;

public class MainThreadBus {
    private static volatile MainThreadBus instance;

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    private MainThreadBus() {
    }

    public static MainThreadBus getInstance() {
        if (instance == null) {
            synchronized (MainThreadBus.class) {
                if (instance == null) {
                    instance = new MainThreadBus();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.containsKey(subscriber)) {
            subscribers.put(subscriber, findSubscribeMethods(subscriber.getClass()));
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.keySet());
        }
        for (Object subscriber : targets) {
            List<Method> methods;
            synchronized (this) {
                // A handler run earlier in this pass may have unregistered this subscriber.
                methods = subscribers.get(subscriber);
            }
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A handler redeclared in a subclass is kept once (the subclass's). A subclass override
     * without the annotation still receives events: the superclass's annotated method is found
     * and, being invoked virtually, runs the override.
     */
    private static List<Method> findSubscribeMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 1 || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (seen.contains(key)) {
                    continue;
                }
                if (method.isAnnotationPresent(Subscribe.class)) {
                    seen.add(key);
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
