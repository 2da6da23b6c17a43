/*
 * Holds a private listener list and declares a callback that receives one event object.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private final List listeners = new ArrayList();

    public interface RegistryCallback {
        void onEvent(Object event);
    }
}
