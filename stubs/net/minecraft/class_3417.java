package net.minecraft;

/** Stand-in for Minecraft's SoundEvents. */
public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14627 = new class_3414(class_2960.method_60655("minecraft", "entity.experience_orb.pickup"));
}
