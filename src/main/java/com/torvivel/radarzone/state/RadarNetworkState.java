/*
 * Persists radar snapshots as world saved data, keyed by dimension and position. get fetches or
 * creates the single shared instance. put and remove edit the map and mark it dirty, so the game
 * writes it back through method_75, and fromNbt rebuilds the map on load. forPlayer filters the
 * snapshots by membership.
 */
package com.torvivel.radarzone.state;

import com.torvivel.radarzone.data.RadarSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class RadarNetworkState extends class_18 {
    private static final String ID = "radarzone_radars";
    public static final class_18.class_8645<RadarNetworkState> TYPE = new class_18.class_8645<>(RadarNetworkState::new, (nbt, lookup) -> fromNbt(nbt), null);

    private final Map<String, RadarSnapshot> radars = new HashMap<>();

    public static RadarNetworkState get(MinecraftServer server) {
        // Always uses the overworld's storage, so radars in every dimension share one map.
        return server.method_30002().method_17983().method_17924(TYPE, ID);
    }

    private static RadarNetworkState fromNbt(class_2487 nbt) {
        RadarNetworkState state = new RadarNetworkState();
        // Type 10 requests compound entries only. A missing key yields an empty list, so the map
        // starts empty.
        class_2499 list = nbt.method_10554("Radars", 10);
        for (int i = 0; i < list.size(); i++) {
            RadarSnapshot snapshot = RadarSnapshot.fromNbt(list.method_10602(i));
            // Entries with the same key overwrite each other, so the last one read wins.
            state.radars.put(snapshot.key(), snapshot);
        }
        return state;
    }

    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (RadarSnapshot snapshot : radars.values()) {
            list.add(snapshot.toNbt());
        }
        nbt.method_10566("Radars", list);
        return nbt;
    }

    public void put(RadarSnapshot snapshot) {
        radars.put(snapshot.key(), snapshot);
        method_80();
    }

    public void remove(class_2960 dimension, class_2338 pos) {
        // Marks the state dirty only when an entry was actually removed.
        if (radars.remove(RadarSnapshot.key(dimension, pos)) != null) {
            method_80();
        }
    }

    public List<RadarSnapshot> forPlayer(UUID player) {
        List<RadarSnapshot> result = new ArrayList<>();
        for (RadarSnapshot snapshot : radars.values()) {
            if (snapshot.isMember(player)) {
                result.add(snapshot);
            }
        }
        // Sorts by the dimension id text, then by the packed position long. For example,
        // minecraft:overworld sorts before minecraft:the_nether because 'o' comes before 't'.
        result.sort((left, right) -> {
            int byDim = left.dimension.toString().compareTo(right.dimension.toString());
            return byDim != 0 ? byDim : Long.compare(left.pos.method_10063(), right.pos.method_10063());
        });
        return result;
    }

}
