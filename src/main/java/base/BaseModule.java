package base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the program's modules (skin engine, sounds, vibrator, animations): observers registered
 * under a key, which the module tells of its changes.
 */
public class BaseModule {
    private final ConcurrentHashMap<String, List<Object>> observers = new ConcurrentHashMap<>();

    public void addObserver(String key, Object observer) {
        List<Object> list = observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(observer)) list.add(observer);
    }

    public void removeObserver(String key, Object observer) {
        List<Object> list = observers.get(key);
        if (list != null) list.remove(observer);
    }

    /** A copy of the observers under the key; null when none was ever added. */
    public List<Object> getObservers(String key) {
        List<Object> list = observers.get(key);
        return list == null ? null : new ArrayList<>(list);
    }
}
