// Stand-in for Minecraft 1.21.1's ServerWorld (intermediary class_3218): a dimension of the stand-in server, with
// scheduled block ticks, its players, the sounds played and its persistent state manager.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_6756<class_2248> blockTicks = new class_6756<>();
    private final class_26 persistentStateManager = new class_26();
    private final class_5819 random = new class_5819();
    /** Sounds played in this world, for the host to read. */
    public final List<class_3414> sounds = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey, false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        return server.method_3760().method_14571().stream()
                .filter(player -> player.method_37908() == this && predicate.test(player)).toList();
    }

    @Override
    public class_6756<class_2248> method_8397() {
        return blockTicks;
    }

    public class_6756<class_2248> method_14196() {
        return blockTicks;
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        blockTicks.schedule(pos, block, time + delay);
    }

    @Override
    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** One world tick: time moves on by one, then the block ticks due run if their block is still there. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        blockTicks.runDue(time, (pos, block) -> {
            class_2680 state = method_8320(pos);
            if (state.method_27852(block)) {
                block.method_9588(state, this, pos, random);
            }
        });
    }
}
