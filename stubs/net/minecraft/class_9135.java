package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

/** Stand-in for Minecraft's PacketCodecs: the basic field codecs, VarInt and VarLong as seven bits a byte. */
public final class class_9135 {
    private class_9135() {}

    public static final class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
        @Override public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        @Override public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    public static final class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        @Override public Integer decode(ByteBuf buf) { return (int) readVar(buf, 5); }
        @Override public void encode(ByteBuf buf, Integer value) { writeVar(buf, value & 0xFFFFFFFFL); }
    };

    public static final class_9139<ByteBuf, Long> field_48551 = new class_9139<>() {
        @Override public Long decode(ByteBuf buf) { return readVar(buf, 10); }
        @Override public void encode(ByteBuf buf, Long value) { writeVar(buf, value); }
    };

    /**
     * This stub sets no length cap, unlike Minecraft's STRING codec, which refuses strings over
     * 32767 characters.
     */
    public static final class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
        @Override public String decode(ByteBuf buf) {
            int length = field_48550.decode(buf);
            return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }
        @Override public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            field_48550.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };

    /** A count, then each element; decoding a count over maxSize fails. */
    public static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_57991(
            IntFunction<C> factory, class_9139<? super B, V> element, int maxSize) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                int count = field_48550.decode(buf);
                if (count > maxSize) {
                    throw new IllegalStateException(count + " elements exceeded max size of: " + maxSize);
                }
                C out = factory.apply(count);
                for (int i = 0; i < count; i++) out.add(element.decode(buf));
                return out;
            }
            // Any size is encoded here, while Minecraft's collection codec already throws when
            // encoding more than maxSize elements.
            @Override public void encode(B buf, C value) {
                field_48550.encode(buf, value.size());
                for (V v : value) element.encode(buf, v);
            }
        };
    }

    private static void writeVar(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVar(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt or VarLong too big");
    }
}
