package max.main.manager;

import java.util.HashMap;
import java.util.Map;

import task.TaskRunner;

/**
 * Named events: one listener per name, fired on the calling thread or on the UI thread.
 */
public class EventManager {

    public interface Listener {
        void onEvent(Event event);
    }

    /** Passed to the listener when its event fires. */
    public static class Event {
    }

    private static final EventManager INSTANCE = new EventManager();
    private final Map<String, Listener> listeners = new HashMap<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setEvent(String name, Listener listener) {
        listeners.put(name, listener);
    }

    /** Calls the listener of the name, if any; onUiThread delivers it on the main thread. */
    public void fireEvent(String name, boolean onUiThread) {
        final Listener listener;
        synchronized (this) {
            listener = listeners.get(name);
        }
        if (listener == null) {
            return;
        }
        Event event = new Event();
        if (onUiThread) {
            TaskRunner.getInstance().post(() -> listener.onEvent(event));
        } else {
            listener.onEvent(event);
        }
    }
}
