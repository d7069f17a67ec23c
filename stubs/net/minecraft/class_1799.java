package net.minecraft;

/** Stand-in for Minecraft's ItemStack: an item and a count; AIR or a count under 1 is empty. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** The stack that the compound's "id" and "count" name; EMPTY for an empty compound or an unknown id. */
    public static class_1799 method_57359(class_7225.class_7874 lookup, class_2487 nbt) {
        // The lookup is ignored here, unlike Minecraft, which resolves the item through it.
        if (nbt.method_33133()) return field_8037;
        try {
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("id"))),
                    nbt.method_10550("count"));
            return stack.method_7960() ? field_8037 : stack;
        } catch (IllegalArgumentException invalidId) {
            return field_8037;
        }
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_2561 method_7964() {
        return () -> item.name;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }
}
