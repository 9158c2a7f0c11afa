/*
 * One test per feature, each on a fresh server: what loading registers, ownership and publishing
 * on placement, the radar and transponder screens, the redstone-triggered scan and its output
 * pulses, tablet alerts and the tablet list, save and reload, and breaking. The tests act as a
 * player would: they place items, use blocks and press widgets found by their labels. They then
 * assert on block states, block entity fields, received payloads, sound pitches and rendered text.
 */
package com.torvivel.radarzone;

import static example.RadarZoneExample.join;
import static example.RadarZoneExample.place;
import static example.RadarZoneExample.render;
import static example.RadarZoneExample.use;
import static example.RadarZoneExample.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.torvivel.radarzone.block.RadarBlock;
import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.block.RadarTransponderBlock;
import com.torvivel.radarzone.block.RadarTransponderBlockEntity;
import com.torvivel.radarzone.client.screen.RadarScreen;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.data.WhitelistEntry;
import com.torvivel.radarzone.net.ModPayloads;
import com.torvivel.radarzone.registry.ModBlockEntities;
import com.torvivel.radarzone.registry.ModBlocks;
import com.torvivel.radarzone.registry.ModItems;
import com.torvivel.radarzone.state.RadarNetworkState;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** One test for each job the mod sets out to do, started from its entrypoints. */
class JobsTest extends HostTest {

    private static List<class_1792> tab(class_5321<class_1761> key) {
        // The tab's modify-entries event fires into a new collector, so the list holds exactly
        // what the mod adds, in its order.
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getDisplayStacks().stream().map(class_1799::method_7909).toList();
    }

    /** A widget's box on the screen, read from the stand-in's bounds. */
    private static Rectangle bounds(class_339 widget) throws ReflectiveOperationException {
        int[] box = new int[4];
        String[] names = {"x", "y", "width", "height"};
        for (int i = 0; i < box.length; i++) {
            // getDeclaredField finds only fields declared on class_339 itself, so the box fields
            // must be declared there.
            Field field = class_339.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            box[i] = field.getInt(widget);
        }
        return new Rectangle(box[0], box[1], box[2], box[3]);
    }

    @Test
    void loadingTheModRegistersBlocksItemsTabsPayloadsAndReceivers() {
        // Loading the mod creates the config file when none exists.
        assertTrue(Files.isRegularFile(Path.of("config", "radarzone.json")));
        assertInstanceOf(RadarBlock.class, class_7923.field_41175.method_10223(RadarZone.id("radar")));
        assertInstanceOf(RadarTransponderBlock.class, class_7923.field_41175.method_10223(RadarZone.id("radar_transponder")));
        assertSame(ModBlockEntities.RADAR, class_7923.field_41181.method_10223(RadarZone.id("radar")));
        assertSame(ModBlockEntities.RADAR_TRANSPONDER, class_7923.field_41181.method_10223(RadarZone.id("radar_transponder")));
        List<class_1792> items = Stream.of("radar_antenna", "radar", "radar_transponder", "radar_tablet")
                .map(name -> class_7923.field_41178.method_10223(RadarZone.id(name))).toList();
        // The order is checked too: antenna, radar, transponder, then tablet.
        assertEquals(items, tab(class_7706.field_40198));
        assertEquals(List.of(ModItems.RADAR_TABLET), tab(class_7706.field_41060));
        for (class_8710.class_9154<?> id : List.of(ModPayloads.OpenRadar.ID, ModPayloads.TabletData.ID, ModPayloads.RadarAlert.ID, ModPayloads.OpenTransponder.ID)) {
            assertTrue(PayloadTypeRegistry.playS2C().contains(id));
        }
        // A second receiver is refused where the mod registered one.
        for (class_8710.class_9154<?> id : List.of(ModPayloads.SaveRadar.ID, ModPayloads.EditWhitelist.ID, ModPayloads.RequestTablet.ID, ModPayloads.SaveTransponder.ID)) {
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(id, (payload, context) -> { }));
        }
    }

    @Test
    void loadingTheClientRegistersItsReceiversAndTheTickHook() {
        for (class_8710.class_9154<?> id : List.of(ModPayloads.OpenRadar.ID, ModPayloads.TabletData.ID, ModPayloads.RadarAlert.ID, ModPayloads.OpenTransponder.ID)) {
            assertFalse(ClientPlayNetworking.registerGlobalReceiver(id, (payload, context) -> { }));
        }
        // An alert reporting 1 hostile.
        ServerPlayNetworking.send(alice, new ModPayloads.RadarAlert("Gate", 0, 1));
        // The first beep, at pitch 0.8, plays at once; four ticks add nothing, and the fifth adds
        // the 1.5 beep.
        assertEquals(List.of(0.8f), pitches());
        for (int i = 0; i < 4; i++) {
            client.tick();
        }
        assertEquals(List.of(0.8f), pitches());
        client.tick();
        assertEquals(List.of(0.8f, 1.5f), pitches());
    }

    @Test
    void placingARadarMakesThePlacerItsOwnerAndPublishesIt() {
        // field_5812 is the result a successful placement returns.
        assertSame(class_1269.field_5812, place(alice, ModItems.RADAR, radarPos.method_10093(DOWN), UP));
        assertEquals(alice.method_5667(), radar().getOwnerId());
        List<RadarSnapshot> published = RadarNetworkState.get(server).forPlayer(alice.method_5667());
        assertEquals(1, published.size());
        assertEquals(radarPos, published.get(0).pos);
        assertEquals("Alice", published.get(0).ownerName);
        // Bob neither owns the radar nor is on its whitelist, so his list is empty.
        assertTrue(RadarNetworkState.get(server).forPlayer(bob.method_5667()).isEmpty());
    }

    @Test
    void openingARadarShowsItsScreenToMembersAndLocksOthersOut() {
        placeRadar();
        use(alice, radarPos);
        assertInstanceOf(RadarScreen.class, client.field_1755);
        use(bob, radarPos);
        // Bob is refused: he gets no OpenRadar payload, only an action-bar message naming the
        // owner, with formatting field_1061.
        assertTrue(received(bob, ModPayloads.OpenRadar.class).isEmpty());
        class_1657.Message locked = bob.messages.get(0);
        assertEquals("This radar belongs to Alice", locked.text().getString());
        assertTrue(locked.actionBar());
        assertSame(class_124.field_1061, ((class_5250) locked.text()).formatting());
    }

    @Test
    void generalTabShowsTheRadarAndSavesNameAndPerimeterOnDone() {
        placeRadar().setRadarName("Gate");
        // Alice at (1.5, 64, 0.5) and Bob at (3, 64, 3) are both inside the box, so the check
        // counts 1 ally and 1 hostile.
        bob.method_5814(3, 64, 3);
        power(true);
        use(alice, radarPos);
        List<String> texts = render();
        assertTrue(texts.containsAll(List.of("Radar", "Name", "Gate", "Perimeter: 50x50", "Allies: 1", "Hostiles: 1", "Owner: Alice")), texts::toString);
        // The time since the check reads in whole seconds.
        assertTrue(texts.stream().anyMatch(text -> text.matches("Last check: \\d s ago")), texts::toString);
        widget(class_342.class, null).method_1852("North Gate");
        class_357 slider = widget(class_357.class, null);
        slider.setValue(0.5);
        // Halfway along the slider gives 28: with the default range 5 to 50, 5 + 0.5 × 45 = 27.5,
        // which is shown as 28.
        assertEquals("Perimeter: 28x28", slider.method_25369().getString());
        widget(class_4185.class, "Done").method_25306();
        // Done closes the screen, and the server then holds both values.
        assertNull(client.field_1755);
        assertEquals("North Gate", radar().getRadarName());
        assertEquals(28, radar().getPerimeter());
    }

    @Test
    void whitelistTabAddsAndRemovesPlayersFivePerPage() throws ReflectiveOperationException {
        placeRadar();
        use(alice, radarPos);
        widget(class_342.class, null).method_1852("Gate");
        // Switching to the whitelist tab also saves the name typed on the general tab.
        widget(class_4185.class, "Whitelist").method_25306();
        assertEquals("Gate", radar().getRadarName());
        // " bob " is trimmed and matched without regard to case, so the entry is stored as "Bob".
        widget(class_342.class, null).method_1852(" bob ");
        widget(class_4185.class, "Add").method_25306();
        assertEquals(List.of(new WhitelistEntry(bob.method_5667(), "Bob")), radar().whitelistEntries());
        assertTrue(render().contains("Bob"));
        widget(class_4185.class, "X").method_25306();
        assertTrue(radar().whitelistEntries().isEmpty());
        assertTrue(render().contains("No players on the whitelist"));
        for (int i = 1; i <= 6; i++) {
            // Each profile is known to the server without that player joining, so the name
            // resolves.
            server.method_3793().add(new GameProfile(UUID.randomUUID(), "Player" + i));
            widget(class_342.class, null).method_1852("Player" + i);
            widget(class_4185.class, "Add").method_25306();
        }
        assertEquals(6, radar().whitelistEntries().size());
        // Six entries at five per page: page one shows Player1 to Player5 and "1 / 2".
        assertTrue(render().containsAll(List.of("Player5", "1 / 2")));
        // There is one X button per shown entry, so five on the first page.
        assertEquals(5, client.field_1755.method_25396().stream().filter(child -> child.method_25369().getString().equals("X")).count());
        Rectangle next = bounds(widget(class_4185.class, ">"));
        for (class_339 child : client.field_1755.method_25396()) {
            if (child.method_25369().getString().equals("X")) {
                // The X buttons sit in their own column, so none overlaps the ">" page button.
                assertFalse(bounds(child).intersects(next), "an X button covers the next-page button");
            }
        }
        widget(class_4185.class, ">").method_25306();
        assertTrue(render().containsAll(List.of("Player6", "2 / 2")));
        assertFalse(render().contains("Player5"));
    }

    @Test
    void aRisingEdgeScansThePerimeterAndPulsesEverySide() {
        placeRadar();
        bob.method_5814(3, 64, 3);
        // The rising edge starts the check during this call, so the counts can be read at once.
        power(true);
        assertEquals(1, radar().getLastAllies());
        assertEquals(1, radar().getLastHostiles());
        class_2680 state = world.method_8320(radarPos);
        assertTrue(state.method_11654(RadarBlock.DETECTING));
        for (class_2350 direction : class_2350.values()) {
            // While DETECTING is set, method_9524 gives 15 in every one of the six directions.
            assertEquals(15, state.method_26204().method_9524(state, world, radarPos, direction));
        }
        // The pulse lasts exactly detectionPulseTicks, 20 by default: it is still on after 19
        // ticks and off after 20.
        tick(19);
        assertTrue(is(radarPos, RadarBlock.DETECTING));
        tick(1);
        assertFalse(is(radarPos, RadarBlock.DETECTING));
        // POWERED follows the input, and the redstone block is still in place.
        assertTrue(is(radarPos, RadarBlock.POWERED));
    }

    @Test
    void intrudersAlertEachMemberCarryingATablet() {
        placeRadar();
        // Carl is a member without a tablet, so he gets nothing; Bob is the intruder and is never
        // alerted.
        class_3222 carl = join(server, "Carl");
        radar().addToWhitelist(carl.method_5667(), "Carl");
        alice.method_31548().method_7394(new class_1799(ModItems.RADAR_TABLET));
        // At x 100 Alice is far outside the box, and still, as the owner with a tablet, she gets
        // the alert.
        alice.method_5814(100, 64, 0);
        bob.method_5814(3, 64, 3);
        power(true);
        assertEquals(1, received(alice, ModPayloads.RadarAlert.class).get(0).hostiles());
        assertEquals(List.of(0.8f), pitches());
        // Unnamed radars take the name "Radar x y z".
        assertEquals(List.of("[Radar 0 64 0] 1 intruders"), messages(alice));
        assertTrue(alice.messages.get(0).actionBar());
        assertTrue(carl.payloads.isEmpty() && carl.messages.isEmpty());
        assertTrue(bob.payloads.isEmpty() && bob.messages.isEmpty());
    }

    @Test
    void aTransponderPulsesOutOfItsBackOnEachCheck() {
        placeRadar();
        class_2338 transponderPos = placeTransponder(EAST);
        // Placed on the radar's east side, the transponder faces west, toward the radar.
        assertSame(WEST, world.method_8320(transponderPos).method_11654(RadarTransponderBlock.FACING));
        assertEquals(alice.method_5667(), transponder(transponderPos).getOwnerId());
        bob.method_5814(3, 64, 3);
        power(true);
        assertTrue(is(transponderPos, RadarTransponderBlock.POWERED));
        // The block east of the transponder, on its back, reads as powered while the pulse lasts.
        assertTrue(world.method_49803(transponderPos.method_10093(EAST)));
        tick(20);
        assertFalse(is(transponderPos, RadarTransponderBlock.POWERED));
        assertFalse(world.method_49803(transponderPos.method_10093(EAST)));
    }

    @Test
    void theTransponderScreenShowsItsRadarAndSavesEachToggle() {
        placeRadar().setRadarName("Gate");
        class_2338 transponderPos = placeTransponder(EAST);
        use(alice, transponderPos);
        // New transponders default to Allies OFF and Hostiles ON. The radar has not checked yet,
        // so "never" is shown.
        assertTrue(render().containsAll(List.of("Radar Transponder", "Radar: Gate", "Allies: OFF", "Hostiles: ON", "Last check: never", "Owner: Alice")));
        // Each toggle is saved at once, with no Done step.
        widget(class_4185.class, "Allies: OFF").method_25306();
        assertTrue(transponder(transponderPos).isFilterAllies());
        assertTrue(transponder(transponderPos).isFilterHostiles());
        assertTrue(render().contains("Allies: ON"));
        use(bob, transponderPos);
        assertEquals(List.of("This transponder belongs to Alice"), messages(bob));
    }

    @Test
    void theTabletListsTheRadarsOfEveryDimensionAndRefreshes() {
        placeRadar().setRadarName("Gate");
        class_3218 nether = server.method_3847(class_1937.field_25180);
        // A radar set straight into the nether has no owner, so setOwner supplies one.
        nether.method_8652(radarPos, ModBlocks.RADAR.method_9564(), 3);
        ((RadarBlockEntity) nether.method_8321(radarPos)).setOwner(alice);
        alice.method_31548().method_7394(new class_1799(ModItems.RADAR_TABLET));
        alice.method_5998(MAIN).method_7913(world, alice, MAIN);
        // Rows show the dimension's path, two spaces and the position. The unnamed nether radar
        // shows as "Radar 0 64 0", and "never" because it has not checked.
        assertTrue(render().containsAll(List.of("Radar Tablet", "Gate", "overworld  0 64 0", "Radar 0 64 0", "the_nether  0 64 0", "never")));
        radar().setRadarName("North");
        // The tablet screen refreshes every 20 client ticks: after 19 the old name remains, and
        // the 20th tick shows "North".
        for (int i = 0; i < 19; i++) {
            client.tick();
        }
        assertFalse(render().contains("North"));
        client.tick();
        assertTrue(render().contains("North"));
    }

    @Test
    void radarsTranspondersAndTheNetworkComeBackAfterSaveAndReload() {
        RadarBlockEntity radar = placeRadar();
        radar.setRadarName("Gate");
        radar.setPerimeter(20);
        radar.addToWhitelist(bob.method_5667(), "Bob");
        class_2338 transponderPos = placeTransponder(EAST);
        transponder(transponderPos).setFilters(true, false);
        bob.method_5814(3, 64, 3);
        power(true);

        // A new entity from the type's factory is filled from the placed entity's NBT; describe
        // then compares every snapshot field.
        RadarBlockEntity loaded = ModBlockEntities.RADAR.method_11032(radarPos, world.method_8320(radarPos));
        loaded.method_58690(radar.method_38244(null), null);
        assertEquals(describe(radar.toSnapshot()), describe(loaded.toSnapshot()));
        assertEquals(radar.whitelistEntries(), loaded.whitelistEntries());
        RadarTransponderBlockEntity loadedTransponder = ModBlockEntities.RADAR_TRANSPONDER.method_11032(transponderPos, world.method_8320(transponderPos));
        loadedTransponder.method_58690(transponder(transponderPos).method_38244(null), null);
        assertTrue(loadedTransponder.isFilterAllies());
        assertFalse(loadedTransponder.isFilterHostiles());
        assertEquals(alice.method_5667(), loadedTransponder.getOwnerId());
        assertEquals("Alice", loadedTransponder.getOwnerName());

        // Bob's list holds the radar because he is whitelisted.
        String before = describe(RadarNetworkState.get(server).forPlayer(bob.method_5667()).get(0));
        RadarNetworkState state = RadarNetworkState.get(server);
        // After the world's state store is written and reloaded, RadarNetworkState.get returns a
        // new object holding the same snapshot.
        world.method_17983().method_125();
        world.method_17983().reload();
        assertNotSame(state, RadarNetworkState.get(server));
        assertEquals(before, describe(RadarNetworkState.get(server).forPlayer(bob.method_5667()).get(0)));
    }

    @Test
    void breakingARadarTakesItsTranspondersAndLeavesTheNetwork() {
        placeRadar();
        class_2338 transponderPos = placeTransponder(EAST);
        // Breaking the radar removes the transponder as well; the transponder drops first, then
        // the radar.
        assertTrue(alice.tryBreakBlock(radarPos));
        assertTrue(world.method_8320(radarPos).method_27852(class_2246.field_10124));
        assertTrue(world.method_8320(transponderPos).method_27852(class_2246.field_10124));
        assertEquals(List.of(ModItems.RADAR_TRANSPONDER, ModItems.RADAR), world.drops.stream().map(class_1799::method_7909).toList());
        assertTrue(RadarNetworkState.get(server).forPlayer(alice.method_5667()).isEmpty());
    }
}
