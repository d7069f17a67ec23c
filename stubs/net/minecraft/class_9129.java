package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for Minecraft's RegistryByteBuf: a heap buffer that also writes and reads a compound,
 * as a type byte (0 for none, 10 for a compound), then each entry as type, name and value, then 0.
 */
public class class_9129 extends UnpooledHeapByteBuf {
    private static final int END = 0, INT = 3, STRING = 8, COMPOUND = 10;

    public class_9129() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /**
     * Only string and int entries, with plain UTF-8 text, unlike Minecraft's full NBT format.
     */
    public void method_10794(class_2487 nbt) {
        if (nbt == null) {
            writeByte(END);
            return;
        }
        writeByte(COMPOUND);
        for (Map.Entry<String, Object> e : nbt.entries.entrySet()) {
            writeByte(e.getValue() instanceof Integer ? INT : STRING);
            writeText(e.getKey());
            if (e.getValue() instanceof Integer i) writeInt(i);
            else writeText((String) e.getValue());
        }
        writeByte(END);
    }

    /** The compound written, or null when none was. */
    public class_2487 method_10798() {
        byte type = readByte();
        if (type == END) return null;
        if (type != COMPOUND) throw new IllegalStateException("Not a compound: " + type);
        class_2487 nbt = new class_2487();
        for (byte t = readByte(); t != END; t = readByte()) {
            String key = readText();
            if (t == INT) nbt.method_10569(key, readInt());
            else if (t == STRING) nbt.method_10582(key, readText());
            else throw new IllegalStateException("Unknown tag type: " + t);
        }
        return nbt;
    }

    private void writeText(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    private String readText() {
        return readCharSequence(readUnsignedShort(), StandardCharsets.UTF_8).toString();
    }
}
