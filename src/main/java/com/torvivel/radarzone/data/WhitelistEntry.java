package com.torvivel.radarzone.data;

import java.util.UUID;

import net.minecraft.class_2540;

/** Entrada de la whitelist: id del jugador y su nombre legible. */
public record WhitelistEntry(UUID id, String name) {
    public static void write(class_2540 buf, WhitelistEntry entry) {
        // Id then name; read must use the same order and the same 32-character cap.
        buf.method_10797(entry.id());
        buf.method_10788(entry.name(), 32);
    }

    public static WhitelistEntry read(class_2540 buf) {
        UUID id = buf.method_10790();
        String name = buf.method_10800(32);
        return new WhitelistEntry(id, name);
    }
}
