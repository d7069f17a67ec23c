package net.minecraft;

/** Stand-in for Minecraft's ClientWorld. */
public class class_638 {
    /**
     * An empty lookup here, unlike the game's, which holds its registries.
     */
    private final class_5455 registryManager = new class_5455() {};

    public class_5455 method_30349() {
        return registryManager;
    }
}
