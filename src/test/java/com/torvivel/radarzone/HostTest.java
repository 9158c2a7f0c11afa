/*
 * Base class for the test classes. The static block loads the mod once per JVM, and each test
 * instance builds a new server and world with Alice and Bob, whose name-based UUIDs match across
 * tests. The client object carries state between tests, so the BeforeEach clears its screen, lets
 * queued sounds play out and empties the played list before binding the client to Alice. The
 * helpers place, power and tick around the fixed radar position (0, 64, 0), and read back
 * payloads, messages and sound pitches.
 */
package com.torvivel.radarzone;

import static example.RadarZoneExample.join;
import static example.RadarZoneExample.place;

import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.block.RadarTransponderBlockEntity;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.registry.ModItems;

import example.RadarZoneExample;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2746;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/** A fresh stand-in server for each test, with the mod loaded once a JVM through its entrypoints. */
abstract class HostTest {
    static final class_2350 UP = class_2350.field_11036;
    static final class_2350 DOWN = class_2350.field_11033;
    static final class_2350 EAST = class_2350.field_11034;
    static final class_2350 WEST = class_2350.field_11039;
    static final class_1268 MAIN = class_1268.field_5808;

    static {
        try {
            RadarZoneExample.loadMod();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * JUnit makes one instance per test method by default, so these fields give each test its own
     * server and players.
     */
    final MinecraftServer server = new MinecraftServer();
    final class_3218 world = server.method_30002();
    final class_3222 alice = join(server, "Alice");
    final class_3222 bob = join(server, "Bob");
    final class_310 client = class_310.method_1551();
    final class_2338 radarPos = new class_2338(0, 64, 0);

    @BeforeEach
    void joinAliceBesideTheRadar() {
        // Passing null as the client's screen means render and widget see only the screens this
        // test opens.
        client.method_1507(null);
        // Lets a beep queued by an earlier test play out before this one listens.
        for (int i = 0; i < 5; i++) {
            client.tick();
        }
        client.method_1483().played.clear();
        client.join(alice);
        // Alice stands at (1.5, 64, 0.5), one block east of the radar's centre: inside its scan
        // box and within the 8-block edit distance.
        alice.method_5814(1.5, 64, 0.5);
    }

    RadarBlockEntity placeRadar() {
        // Clicking the top of (0, 63, 0) puts the radar at radarPos.
        place(alice, ModItems.RADAR, radarPos.method_10093(DOWN), UP);
        return radar();
    }

    RadarBlockEntity radar() {
        // This returns null if nothing stands at radarPos, and the cast throws if a different
        // block entity stands there.
        return (RadarBlockEntity) world.method_8321(radarPos);
    }

    /** Alice clicks that side of the radar with a transponder. */
    class_2338 placeTransponder(class_2350 side) {
        place(alice, ModItems.RADAR_TRANSPONDER, radarPos, side);
        // This is where the transponder would go; the caller must check that placement succeeded.
        return radarPos.method_10093(side);
    }

    RadarTransponderBlockEntity transponder(class_2338 pos) {
        return (RadarTransponderBlockEntity) world.method_8321(pos);
    }

    /** A redstone block on the radar's west side, or air there. */
    void power(boolean on) {
        // Setting air removes the redstone block, which gives the radar a falling edge.
        world.method_8652(radarPos.method_10093(WEST), (on ? class_2246.field_10002 : class_2246.field_10124).method_9564(), 3);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each call advances the world by one tick.
            world.method_18765(() -> true);
        }
    }

    boolean is(class_2338 pos, class_2746 property) {
        return world.method_8320(pos).method_11654(property);
    }

    /**
     * Keeps the payloads in the order they arrived and drops those of other types.
     */
    static <T> List<T> received(class_3222 player, Class<T> type) {
        return player.payloads.stream().filter(type::isInstance).map(type::cast).toList();
    }

    List<Float> pitches() {
        return client.method_1483().played.stream().map(class_1109::pitch).toList();
    }

    static String describe(RadarSnapshot s) {
        // Listing the fields lets two snapshots be compared as strings, field by field.
        return Arrays.asList(s.dimension, s.pos, s.name, s.perimeter, s.ownerId, s.ownerName, s.whitelist, s.lastCheckMillis, s.lastAllies, s.lastHostiles).toString();
    }

    static List<String> messages(class_3222 player) {
        return player.messages.stream().map(message -> message.text().getString()).toList();
    }
}
