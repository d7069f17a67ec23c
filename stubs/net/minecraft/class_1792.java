package net.minecraft;

/** Stand-in for Minecraft's Item: only its display name. */
public class class_1792 {
    final String name;

    class_1792(String name) {
        this.name = name;
    }
}
