/*
 * Checks the edge cases behind the features. For the check these are its cooldown and clock, the
 * half-open scan box, spectators, edge detection, unowned radars and the check sound. For editing
 * they are whitelist refusals, name lookup, edit distance, owner-only actions and clamping. The
 * rest covers transponder filters, placement and access, tablet paging, time formatting, payload
 * codecs, NBT defaults, snapshot keys and the network state's order. Some tests change shared
 * RadarZoneConfig fields and restore them in finally blocks, because the config instance outlives
 * each test.
 */
package com.torvivel.radarzone;

import static example.RadarZoneExample.join;
import static example.RadarZoneExample.place;
import static example.RadarZoneExample.render;
import static example.RadarZoneExample.use;
import static example.RadarZoneExample.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.torvivel.radarzone.block.RadarBlock;
import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.block.RadarTransponderBlock;
import com.torvivel.radarzone.block.RadarTransponderBlockEntity;
import com.torvivel.radarzone.client.screen.ScreenUtil;
import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.data.WhitelistEntry;
import com.torvivel.radarzone.net.ModPayloads;
import com.torvivel.radarzone.registry.ModBlockEntities;
import com.torvivel.radarzone.registry.ModBlocks;
import com.torvivel.radarzone.registry.ModItems;
import com.torvivel.radarzone.state.RadarNetworkState;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3417;
import net.minecraft.class_4185;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends HostTest {

    private class_3222 joinAt(String name, double x, double y, double z) {
        class_3222 player = join(server, name);
        player.method_5814(x, y, z);
        return player;
    }

    private void add(String name) {
        // Sent as whichever player the client is bound to, Alice unless a test rebinds it; the
        // empty string leaves the UUID field blank for an add.
        ClientPlayNetworking.send(new ModPayloads.EditWhitelist(radarPos, true, name, ""));
    }

    // --- The radar check ---

    @Test
    void checksWithinTheCooldownAreRefusedAndTimeGoingBackResetsIt() {
        placeRadar();
        // The first check, at time 0, finds no one and sets the cooldown.
        power(true);
        assertEquals(0, radar().getLastHostiles());
        bob.method_5814(3, 64, 3);
        power(false);
        // 9 ticks is one short of the default cooldown of 10, so this rising edge is refused and
        // Bob goes uncounted.
        tick(9);
        power(true);
        assertEquals(0, radar().getLastHostiles());
        power(false);
        // Now 10 ticks have passed since the first check, so this check is accepted.
        tick(1);
        power(true);
        assertEquals(1, radar().getLastHostiles());
        // The nether's clock stands at 0, behind the last check at 10.
        assertTrue(radar().runCheck(server.method_3847(class_1937.field_25180)));
    }

    @Test
    void theScanBoxIsHalfOpenAndLeavesOutSpectators() {
        placeRadar();
        // Perimeter 50 and verticalRange 40 around the centre (0.5, 64.5, 0.5): x and z in [-24.5, 25.5), y in [44.5, 84.5).
        bob.method_5814(25.49, 84.49, -24.5);
        joinAt("Carl", 25.5, 64, 0);
        joinAt("Dave", 0, 44.49, 0);
        joinAt("Eve", 0, 44.5, 0);
        joinAt("Frank", 0, 64, 0).spectator = true;
        power(true);
        assertEquals(1, radar().getLastAllies());
        assertEquals(2, radar().getLastHostiles());
    }

    @Test
    void aSteadySignalOrAFallingEdgeDoesNotScan() {
        placeRadar();
        power(true);
        bob.method_5814(3, 64, 3);
        tick(20);
        // The radar is already powered from the west, so a second source adds no new rising edge.
        world.method_8652(radarPos.method_10093(UP), class_2246.field_10002.method_9564(), 3);
        assertEquals(0, radar().getLastHostiles());
        world.method_8652(radarPos.method_10093(UP), class_2246.field_10124.method_9564(), 3);
        // Removing both sources gives a falling edge, which does not scan either.
        power(false);
        assertEquals(0, radar().getLastHostiles());
        assertFalse(is(radarPos, RadarBlock.POWERED));
    }

    @Test
    void anUnownedRadarCountsEveryoneAsMembersAndTheFirstOpenerClaimsIt() {
        // Set straight into the world, the radar has no owner, so Alice and Bob both count as
        // allies.
        world.method_8652(radarPos, ModBlocks.RADAR.method_9564(), 3);
        bob.method_5814(3, 64, 3);
        bob.method_31548().method_7394(new class_1799(ModItems.RADAR_TABLET));
        power(true);
        assertEquals(2, radar().getLastAllies());
        assertEquals(0, radar().getLastHostiles());
        // With no hostiles there is no alert, even for Bob with his tablet.
        assertTrue(bob.payloads.isEmpty());
        // The first player to open an unowned radar becomes its owner and gets its screen.
        use(bob, radarPos);
        assertEquals(bob.method_5667(), radar().getOwnerId());
        assertEquals(1, received(bob, ModPayloads.OpenRadar.class).size());
    }

    @Test
    void aCheckPlaysTheCheckSoundOnlyWhenConfiguredAndAccepted() {
        placeRadar();
        power(true);
        assertTrue(world.sounds.isEmpty());
        RadarZoneConfig.get().radarCheckSound = true;
        try {
            power(false);
            // Switching off and on at once is still within the cooldown, so that check is refused
            // and makes no sound.
            power(true);
            assertTrue(world.sounds.isEmpty());
            power(false);
            tick(10);
            // After 10 ticks the check is accepted, and exactly one sound plays.
            power(true);
            assertEquals(List.of(class_3417.field_18311.comp_349()), world.sounds);
        } finally {
            RadarZoneConfig.get().radarCheckSound = false;
        }
    }

    // --- Whitelist and edits ---

    @Test
    void addsAreRefusedForTheOwnerADuplicateAndAFullList() {
        placeRadar();
        // Alice is the owner, so she cannot be added.
        add("Alice");
        add("Bob");
        add("Bob");
        join(server, "Carl");
        // Once the limit is 1 and Bob is on the list, Carl is refused; the limit is put back to 32
        // so later tests see the default.
        RadarZoneConfig.get().maxWhitelistSize = 1;
        try {
            add("Carl");
        } finally {
            RadarZoneConfig.get().maxWhitelistSize = 32;
        }
        assertEquals(List.of(new WhitelistEntry(bob.method_5667(), "Bob")), radar().whitelistEntries());
        String refused = "Could not add the player: the whitelist is full or already has them";
        // There are three refusals: the owner, the duplicate Bob and Carl on the full list, each
        // sent to chat and not to the action bar.
        assertEquals(List.of(refused, refused, refused), messages(alice));
        assertFalse(alice.messages.get(0).actionBar());
    }

    @Test
    void unknownNamesAreReportedBlankOnesIgnoredAndCachedProfilesFound() {
        placeRadar();
        add("Zed");
        assertEquals(List.of("Unknown player: Zed"), messages(alice));
        int sent = alice.payloads.size();
        // A blank name is dropped without an answer: no payload and no new message.
        add("   ");
        assertEquals(sent, alice.payloads.size());
        assertEquals(1, alice.messages.size());
        GameProfile offline = new GameProfile(UUID.randomUUID(), "Olga");
        server.method_3793().add(offline);
        // "olga" finds the known profile without regard to case and is stored as "Olga".
        add("olga");
        assertEquals(List.of(new WhitelistEntry(offline.getId(), "Olga")), radar().whitelistEntries());
    }

    @Test
    void editsComeOnlyFromMembersWithin8BlocksAndTheWhitelistOnlyFromTheOwner() {
        placeRadar();
        // The radar's centre is (0.5, 64.5, 0.5), so at x 8.5 Alice is exactly 8 blocks away and
        // her edit is accepted.
        alice.method_5814(8.5, 64.5, 0.5);
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Near", 20));
        assertEquals("Near", radar().getRadarName());
        // At x 8.51 she is 8.01 blocks away, past the limit, so the name stays "Near".
        alice.method_5814(8.51, 64.5, 0.5);
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Far", 30));
        assertEquals("Near", radar().getRadarName());
        client.join(bob);
        bob.method_5814(2, 64, 2);
        // Bob is not yet a member, so his edit is refused.
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Stranger", 30));
        assertEquals("Near", radar().getRadarName());
        radar().addToWhitelist(bob.method_5667(), "Bob");
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Member", 30));
        assertEquals("Member", radar().getRadarName());
        add("Alice");
        // Bob is a member but not the owner, so his add and his removal of himself are both
        // ignored and the list keeps one entry.
        ClientPlayNetworking.send(new ModPayloads.EditWhitelist(radarPos, false, "", bob.method_5667().toString()));
        assertEquals(1, radar().whitelistEntries().size());
    }

    @Test
    void namesAreCutAt48AndPerimetersClampedToTheConfig() {
        // 60 characters are cut to the first 48.
        placeRadar().setRadarName("x".repeat(60));
        assertEquals("x".repeat(48), radar().getRadarName());
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Gate", 500));
        // 500 is clamped to the default maximum of 50, and 1 is raised to the minimum of 5.
        assertEquals(50, radar().getPerimeter());
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(radarPos, "Gate", 1));
        assertEquals(5, radar().getPerimeter());
    }

    @Test
    void membersWhoDoNotOwnTheRadarSeeTheWhitelistReadOnly() {
        placeRadar().addToWhitelist(bob.method_5667(), "Bob");
        client.join(bob);
        bob.method_5814(2, 64, 2);
        use(bob, radarPos);
        widget(class_4185.class, "Whitelist").method_25306();
        assertTrue(render().containsAll(List.of("Only the owner can edit the whitelist", "Bob", "Owner: Alice")));
        List<String> widgets = client.field_1755.method_25396().stream().map(class_339::method_25369).map(text -> text.getString()).toList();
        // A non-owner sees the list but no Add or X buttons and no text field.
        assertFalse(widgets.contains("Add") || widgets.contains("X"), widgets::toString);
        assertTrue(client.field_1755.method_25396().stream().noneMatch(class_342.class::isInstance));
    }

    // --- Transponders ---

    @Test
    void transponderFiltersDecideWhetherACheckPulses() {
        placeRadar();
        class_2338 pos = placeTransponder(EAST);
        RadarTransponderBlockEntity transponder = transponder(pos);
        // The defaults are allies off and hostiles on, so 3 allies with 0 hostiles cause no pulse.
        transponder.onRadarCheck(world, 3, 0);
        assertFalse(is(pos, RadarTransponderBlock.POWERED));
        transponder.setFilters(true, false);
        // With allies on and hostiles off, 2 hostiles alone cause no pulse, but 1 ally does.
        transponder.onRadarCheck(world, 0, 2);
        assertFalse(is(pos, RadarTransponderBlock.POWERED));
        transponder.onRadarCheck(world, 1, 0);
        assertTrue(is(pos, RadarTransponderBlock.POWERED));
        // The pulse ends before the next case, which stays unpowered because with both filters off
        // 3 and 3 cause no pulse.
        tick(20);
        transponder.setFilters(false, false);
        transponder.onRadarCheck(world, 3, 3);
        assertFalse(is(pos, RadarTransponderBlock.POWERED));
    }

    @Test
    void aTransponderIsPlacedOnlyBesideARadarAndFacesIt() {
        placeRadar();
        // Clicking the ground east of the radar: the side loop finds the radar to the west.
        assertSame(class_1269.field_5812, place(alice, ModItems.RADAR_TRANSPONDER, radarPos.method_10093(EAST).method_10093(DOWN), UP));
        assertSame(WEST, world.method_8320(radarPos.method_10093(EAST)).method_11654(RadarTransponderBlock.FACING));
        // Directly above the radar is refused as well, so vertical neighbours do not count.
        assertSame(class_1269.field_5814, place(alice, ModItems.RADAR_TRANSPONDER, radarPos, UP));
        class_2338 away = new class_2338(10, 63, 10);
        // Clicking (10, 63, 10), far from any radar, is refused; the asserts below check that both
        // spots stayed air.
        assertSame(class_1269.field_5814, place(alice, ModItems.RADAR_TRANSPONDER, away, UP));
        assertTrue(world.method_8320(radarPos.method_10093(UP)).method_27852(class_2246.field_10124));
        assertTrue(world.method_8320(away.method_10093(UP)).method_27852(class_2246.field_10124));
    }

    @Test
    void aTransponderOpensForItsOwnerUntilItsRadarIsClaimedThenForTheRadarsMembers() {
        world.method_8652(radarPos, ModBlocks.RADAR.method_9564(), 3);
        // Alice places the transponder beside the unowned radar, so she owns it and Bob is
        // refused.
        class_2338 pos = placeTransponder(EAST);
        use(bob, pos);
        assertEquals(List.of("This transponder belongs to Alice"), messages(bob));
        use(bob, radarPos);
        // Once Bob has claimed the radar by opening it, its members may open the transponder, and
        // Alice, no longer a member, is refused with Bob named as owner.
        use(bob, pos);
        assertEquals(1, received(bob, ModPayloads.OpenTransponder.class).size());
        use(alice, pos);
        assertEquals(List.of("This transponder belongs to Bob"), messages(alice));
    }

    @Test
    void breakingARadarInCreativeDropsNothing() {
        placeRadar();
        class_2338 pos = placeTransponder(EAST);
        // In creative mode the transponder is still removed, but neither block drops anything.
        alice.creative = true;
        alice.tryBreakBlock(radarPos);
        assertTrue(world.method_8320(pos).method_27852(class_2246.field_10124));
        assertTrue(world.drops.isEmpty());
    }

    // --- Tablet ---

    @Test
    void theTabletPagesFourRadarsAndAnswersNobodyWithoutOne() {
        for (int i = 0; i < 5; i++) {
            // Clicking the tops of blocks at y 63 places radars at x 0, 3, 6, 9 and 12, y 64.
            place(alice, ModItems.RADAR, new class_2338(i * 3, 63, 0), UP);
        }
        client.join(bob);
        // Bob carries no tablet, so his request gets no answer.
        ClientPlayNetworking.send(new ModPayloads.RequestTablet(true));
        assertTrue(bob.payloads.isEmpty());
        client.join(alice);
        alice.method_31548().method_7394(new class_1799(ModItems.RADAR_TABLET));
        ClientPlayNetworking.send(new ModPayloads.RequestTablet(true));
        // Four radars fit on a page: page one ends with x 9, and the fifth radar, at x 12, is on
        // page two.
        assertTrue(render().containsAll(List.of("Radar 9 64 0", "1 / 2")));
        assertFalse(render().contains("Radar 12 64 0"));
        widget(class_4185.class, ">").method_25306();
        assertTrue(render().containsAll(List.of("Radar 12 64 0", "2 / 2")));
    }

    // --- Screens, wire and saved data ---

    @Test
    void elapsedTimeReadsInTheLargestUnitAndTheNextOneDown() {
        // A first argument of 0 gives "never", whatever the second.
        assertEquals("never", ScreenUtil.elapsed(0, 5000).getString());
        // A negative second argument reads as 0 s.
        assertEquals("0 s ago", ScreenUtil.elapsed(1, -5000).getString());
        assertEquals("59 s ago", ScreenUtil.elapsed(1, 59999).getString());
        assertEquals("1 min 0 s ago", ScreenUtil.elapsed(1, 60000).getString());
        // Read as milliseconds, 3725000 is 3725 s, or 1 h 2 min 5 s. Only the two largest units
        // are shown, so "1 h 2 min"; 90000000 ms is 25 h, so "1 d 1 h".
        assertEquals("1 h 2 min ago", ScreenUtil.elapsed(1, 3725000).getString());
        assertEquals("1 d 1 h ago", ScreenUtil.elapsed(1, 90000000).getString());
    }

    @Test
    void payloadsComeThroughTheirCodecsUnchanged() {
        // The values include a negative y, a z above a million and two whitelist entries, so an
        // encode and decode round trip must keep them all.
        ModPayloads.OpenRadar open = new ModPayloads.OpenRadar(new class_2338(-5, -60, 1234567), "Gate", 20, 5, 50, true, "Alice",
                List.of(new WhitelistEntry(bob.method_5667(), "Bob"), new WhitelistEntry(UUID.randomUUID(), "Carl")), 123L, 2, 3, 456L);
        class_2540 buf = new class_2540(Unpooled.buffer());
        ModPayloads.OpenRadar.CODEC.encode(buf, open);
        assertEquals(open, ModPayloads.OpenRadar.CODEC.decode(buf));

        RadarSnapshot nether = new RadarSnapshot();
        // This snapshot sits near the world's edge at x -29999999 and y 319; the other is all
        // defaults.
        nether.dimension = class_1937.field_25180.method_29177();
        nether.pos = new class_2338(-30000000 + 1, 319, -7);
        nether.name = "Nether gate";
        nether.lastCheckMillis = 99L;
        nether.lastHostiles = 4;
        List<RadarSnapshot> radars = List.of(new RadarSnapshot(), nether);
        ModPayloads.TabletData.CODEC.encode(buf, new ModPayloads.TabletData(radars, 777L, true));
        ModPayloads.TabletData data = ModPayloads.TabletData.CODEC.decode(buf);
        assertEquals(radars.stream().map(HostTest::describe).toList(), data.radars().stream().map(HostTest::describe).toList());
        assertEquals(777L, data.serverNow());
        assertTrue(data.open());
        // The buffer is fully consumed, so the decoder reads exactly what the encoder wrote.
        assertFalse(buf.isReadable());
        // A 49-character name, one past the 48 that names are cut to, makes the SaveRadar encoder
        // throw.
        assertThrows(RuntimeException.class, () -> ModPayloads.SaveRadar.CODEC.encode(buf, new ModPayloads.SaveRadar(radarPos, "x".repeat(49), 5)));
    }

    @Test
    void missingNbtKeysReadAsTheDefaults() {
        RadarTransponderBlockEntity transponder = ModBlockEntities.RADAR_TRANSPONDER.method_11032(radarPos, ModBlocks.RADAR_TRANSPONDER.method_9564());
        transponder.setFilters(true, false);
        // Reading empty NBT resets values already set, giving allies off and hostiles on.
        transponder.method_58690(new class_2487(), null);
        assertFalse(transponder.isFilterAllies());
        assertTrue(transponder.isFilterHostiles());
        RadarBlockEntity radar = ModBlockEntities.RADAR.method_11032(radarPos, ModBlocks.RADAR.method_9564());
        radar.setPerimeter(10);
        radar.method_58690(new class_2487(), null);
        assertEquals(50, radar.getPerimeter());
        // Perimeter returns to 50, and without an owner any UUID counts as a member.
        assertTrue(radar.isMember(UUID.randomUUID()));
    }

    @Test
    void snapshotKeysDifferPerDimensionAndAnOddWhitelistLongIsDropped() {
        // The key includes the dimension, so the same position in two dimensions gives two keys.
        assertNotEquals(RadarSnapshot.key(class_1937.field_25179.method_29177(), radarPos), RadarSnapshot.key(class_1937.field_25180.method_29177(), radarPos));
        class_2487 nbt = new RadarSnapshot().toNbt();
        // The longs are read in pairs as UUIDs, so {1, 2, 3} gives one UUID (1, 2) and the odd 3
        // is dropped.
        nbt.method_10564("Whitelist", new long[] {1L, 2L, 3L});
        assertEquals(List.of(new UUID(1L, 2L)), List.copyOf(RadarSnapshot.fromNbt(nbt).whitelist));
    }

    @Test
    void forPlayerListsTheirRadarsByDimensionThenPosition() {
        RadarNetworkState state = RadarNetworkState.get(server);
        // The radar at x 5 is Alice's in the nether, x -3 is Alice's in the overworld and x 1 is
        // Bob's, so Alice gets two results with the overworld one first.
        for (class_2338 pos : List.of(new class_2338(5, 64, 0), new class_2338(-3, 64, 0), new class_2338(1, 64, 0))) {
            RadarSnapshot snapshot = new RadarSnapshot();
            snapshot.pos = pos;
            snapshot.ownerId = pos.method_10263() == 1 ? bob.method_5667() : alice.method_5667();
            snapshot.dimension = (pos.method_10263() == 5 ? class_1937.field_25180 : class_1937.field_25179).method_29177();
            state.put(snapshot);
        }
        assertEquals(List.of(new class_2338(-3, 64, 0), new class_2338(5, 64, 0)),
                state.forPlayer(alice.method_5667()).stream().map(snapshot -> snapshot.pos).toList());
    }
}
