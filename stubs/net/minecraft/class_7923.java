package net.minecraft;

/** Stand-in for Minecraft's Registries: an item registry with AIR and a few ordinary items. */
public final class class_7923 {
    private class_7923() {}

    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_1802.field_8162)
            .add("minecraft:air", class_1802.field_8162)
            .add("minecraft:diamond", new class_1792("Diamond"))
            .add("minecraft:emerald", new class_1792("Emerald"))
            .add("minecraft:gold_ingot", new class_1792("Gold Ingot"));
}
