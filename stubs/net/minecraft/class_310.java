package net.minecraft;

import java.util.concurrent.Executor;

/**
 * Stand-in for Minecraft's MinecraftClient. execute runs the task at once. The world and the
 * player are null until a test or the example sets them, as in the game before a world loads.
 */
public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
