package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's DefaultedRegistry: an unknown id gives the default entry. */
public class class_7922<T> {
    private final Map<class_2960, T> entries = new HashMap<>();
    private final T defaultEntry;

    class_7922(T defaultEntry) {
        this.defaultEntry = defaultEntry;
    }

    class_7922<T> add(String id, T entry) {
        entries.put(class_2960.method_60654(id), entry);
        return this;
    }

    public T method_10223(class_2960 id) {
        return entries.getOrDefault(id, defaultEntry);
    }
}
