package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's NbtCompound, holding string and int entries. */
public class class_2487 {
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10582(String key, String value) { entries.put(key, value); }

    /** The string under key, or "" when there is none. */
    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public void method_10569(String key, int value) { entries.put(key, value); }

    /** The int under key, or 0 when there is none. */
    public int method_10550(String key) {
        return entries.get(key) instanceof Integer i ? i : 0;
    }

    public boolean method_33133() { return entries.isEmpty(); }
}
