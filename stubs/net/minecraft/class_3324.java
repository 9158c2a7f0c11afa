// Stand-in for Minecraft 1.21.1's PlayerManager (intermediary class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final class_3312 userCache;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(class_3312 userCache) {
        this.userCache = userCache;
    }

    /** A player joins: listed here, and its profile known to the user cache. */
    public void add(class_3222 player) {
        players.add(player);
        userCache.add(player.method_7334());
    }

    public List<class_3222> method_14571() {
        return players;
    }

    /** By name, ignoring case; null when no such player is online. */
    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
