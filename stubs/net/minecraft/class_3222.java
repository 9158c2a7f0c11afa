// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222): a player on the stand-in server,
// keeping the payloads sent to it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    /** Payloads the server sent to this player, as decoded from the wire. */
    public final List<class_8710> payloads = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    /** The player breaks a block: onBreak, then air (flags 3), with drops unless in creative. */
    public boolean tryBreakBlock(class_2338 pos) {
        class_1937 world = method_37908();
        class_2680 state = world.method_8320(pos);
        class_2680 broken = state.method_26204().method_9576(world, pos, state, this);
        boolean removed = world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (removed && !method_7337()) {
            world.dropStacks(broken);
        }
        return removed;
    }
}
