package com.example.marketboard;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * Does the host's part for the example and the tests: the stand-in client with a world and a
 * player, and the mod started once from fabric.mod.json as Fabric Loader does, main then client.
 */
final class GameHost {
    private GameHost() {}

    static final class_310 CLIENT = class_310.method_1551();
    private static boolean started;

    static synchronized void start() throws Exception {
        // A fresh world and player on every call, so a test that clears the world does not affect
        // the next one.
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1724 = new class_746();
        // Drops anything a previous test sent but never read.
        ClientPlayNetworking.takeSentToServer();
        // Entrypoints run once per JVM. Later calls only reset the client state above.
        if (started) return;
        started = true;
        JsonObject entrypoints;
        try (var in = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // All main entrypoints run before any client one, so payload types exist before receivers
        // are registered.
        for (JsonElement e : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(e)).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(e)).onInitializeClient();
    }

    private static Object create(JsonElement className) throws Exception {
        // Each entrypoint class needs a no-argument constructor.
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** What the server received from the client since the last call. */
    static List<class_8710> sent() {
        return ClientPlayNetworking.takeSentToServer();
    }

    /** The server's reply to the client. */
    static void reply(class_8710 payload) {
        ClientPlayNetworking.deliverFromServer(payload);
    }

    /** A stack's compound as the server writes it. */
    static class_2487 stackNbt(String itemId, int count) {
        class_2487 nbt = new class_2487();
        // Keys "id" and "count", the form the client decodes into a stack.
        nbt.method_10582("id", itemId);
        nbt.method_10569("count", count);
        return nbt;
    }
}
