package com.example.marketboard.net;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

/**
 * Turns the stackNbt compound of a listing or config back into an item stack.
 */
public final class MBStackNbt {
    private MBStackNbt() {}

    /**
     * A null or empty compound is the empty stack, as is any compound the registries cannot
     * resolve.
     */
    public static class_1799 decode(class_2487 nbt, class_7225.class_7874 lookup) {
        // The null check comes first, so a missing compound never reaches method_57359.
        if (nbt == null || nbt.method_33133()) return class_1799.field_8037;
        // lookup supplies the registries the item id is resolved against.
        return class_1799.method_57359(lookup, nbt);
    }
}
