// Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378): entries by id; an id is taken once.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        return entry;
    }

    /** Registry.get(Identifier): null for an id that was never registered. */
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }
}
