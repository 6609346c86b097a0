/*
 * Keeps one static listener list and, on each dispatch, calls every listener in registration order
 * on the dispatching thread.
 */
package app.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each dispatched click to the listeners registered with it. */
public final class EventDispatcher {

    public interface Listener {
        void onEvent(ClickEvent event);
    }

    /**
     * Copy-on-write, so dispatch iterates a snapshot: a listener may register during a dispatch,
     * and it misses only that event.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private EventDispatcher() {
    }

    /**
     * Duplicates are kept, so a listener registered twice is called twice for each event.
     */
    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void dispatch(ClickEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
