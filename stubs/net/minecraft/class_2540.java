// Stand-in for Minecraft 1.21.1's PacketByteBuf (intermediary class_2540): the game's encodings on a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Wraps the netty buffer instead of being one, as the game's PacketByteBuf is, so only the methods
 * here reach it.
 */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public boolean isReadable() {
        return parent.isReadable();
    }

    /** VarInt: 7 bits a byte, low bits first, high bit set while more bytes follow. */
    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            parent.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new DecoderException("VarInt too big");
            }
            b = parent.readByte();
            value |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return value;
    }

    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new EncoderException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            throw new DecoderException("The received encoded string buffer length is not allowed (" + length + ", max " + maxLength * 3 + ")");
        }
        String string = parent.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength) {
            throw new DecoderException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    public class_2540 method_52964(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public class_2540 method_52974(long value) {
        parent.writeLong(value);
        return this;
    }

    public long readLong() {
        return parent.readLong();
    }

    public class_2540 method_10807(class_2338 pos) {
        return method_52974(pos.method_10063());
    }

    public class_2338 method_10811() {
        return class_2338.method_10092(readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        return method_52974(uuid.getMostSignificantBits()).method_52974(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10812(class_2960 id) {
        return method_10788(id.toString(), 32767);
    }

    public class_2960 method_10810() {
        return class_2960.method_60654(method_10800(32767));
    }
}
