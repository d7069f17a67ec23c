package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ClientPlayNetworking, with the wire in between: every payload crosses
 * through its registered codec. Two stand-in-only calls play the game server's side: takeSentToServer
 * reads what the client sent, and deliverFromServer hands a reply to the registered receiver.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final List<class_8710> SENT = new ArrayList<>();

    /** False when id already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(id) == null) {
            throw new IllegalArgumentException("No S2C payload type is registered for " + id.id());
        }
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static void send(class_8710 payload) {
        // Fabric API sends over the connection; this only round-trips through the C2S codec and
        // keeps the decoded copy.
        SENT.add(overTheWire(PayloadTypeRegistry.playC2S(), payload));
    }

    /** Stand-in only: what the server received since the last call, in order. */
    public static List<class_8710> takeSentToServer() {
        List<class_8710> sent = new ArrayList<>(SENT);
        SENT.clear();
        return sent;
    }

    /** Stand-in only: the server sends payload to the client, whose receiver gets it with the client and its player. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliverFromServer(class_8710 payload) {
        class_8710 arrived = overTheWire(PayloadTypeRegistry.playS2C(), payload);
        // Runs the receiver at once on the calling thread; Fabric API runs it on the render
        // thread.
        PlayPayloadHandler handler = RECEIVERS.get(arrived.method_56479());
        if (handler == null) throw new IllegalStateException("No receiver for " + arrived.method_56479().id());
        class_310 client = class_310.method_1551();
        handler.receive(arrived, new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return client.field_1724; }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_8710 overTheWire(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        class_9139 codec = registry.codec(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("No payload type is registered for " + payload.method_56479().id());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 decoded = (class_8710) codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left unread in " + payload.method_56479().id());
        return decoded;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }
}
