// Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310): the current screen, a 427x240 window,
// a sound manager, execute running each task at once, and a client tick. The host joins it to one server player.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private class_3222 player;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The server player this client plays as; null when not joined. */
    public class_3222 joined() {
        return player;
    }

    public void join(class_3222 player) {
        this.player = player;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** One client tick: the screen ticks, then END_CLIENT_TICK fires. */
    public void tick() {
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
