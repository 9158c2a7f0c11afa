// Stand-in for Minecraft 1.21.1's MinecraftServer: the overworld and the nether, the player manager, the user cache,
// and execute running each task at once.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3312 userCache = new class_3312();
    private final class_3324 playerManager = new class_3324(userCache);

    public MinecraftServer() {
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180));
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    /**
     * Runs the task at once on the calling thread, whereas Minecraft queues it for the server
     * thread unless already called from there.
     */
    public void execute(Runnable task) {
        task.run();
    }
}
