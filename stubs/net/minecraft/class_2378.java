package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's registry (intermediary class_2378), in its defaulted form: an id
 * it does not hold answers the value registered under the default id.
 */
public final class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_2378(String defaultId) {
        this.defaultId = new class_2960(defaultId);
    }

    /** Registers the value under the id; the game does this for every block and item. */
    public <V extends T> V register(String id, V value) {
        byId.put(new class_2960(id), value);
        ids.put(value, new class_2960(id));
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    public T method_10223(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }
}
