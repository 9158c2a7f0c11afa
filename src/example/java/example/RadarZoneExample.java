/*
 * Loads the mod by reading the entrypoint class names from the bundled fabric.mod.json and
 * building each one reflectively, then plays a scripted round: two players join, Alice places a
 * radar, opens it and names it through its screen, then walks off with a tablet while Bob walks
 * in. A redstone block beside the radar then starts a check, and the round prints the resulting
 * action-bar text and sounds tick by tick. The helpers join, place, use, render and widget are
 * shared with the tests, which drive the mod through them in the same way. render and widget read
 * the client's current screen, so a screen must be open when they are called.
 */
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.registry.ModItems;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part: loads the mod as Fabric Loader does, then plays one short round on the stand-in server and
 * client, printing what the players would see.
 */
public final class RadarZoneExample {

    private RadarZoneExample() {
    }

    /** Reads fabric.mod.json and runs each "main" entrypoint, then each "client" one. */
    public static void loadMod() throws Exception {
        // If fabric.mod.json is not on the classpath, getResourceAsStream returns null and the
        // InputStreamReader constructor throws NullPointerException before any entrypoint runs.
        try (Reader reader = new InputStreamReader(RadarZoneExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Both the "main" and "client" arrays must exist: Gson returns null for a missing key,
            // and the loop over it then throws.
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            // Every main entrypoint finishes before the first client entrypoint starts, because
            // the two loops run one after the other.
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(name)).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(name)).onInitializeClient();
            }
        }
    }

    private static Object create(JsonElement className) throws Exception {
        // Each named class needs a public no-argument constructor, or getConstructor throws
        // NoSuchMethodException; a class that lacks the interface loadMod casts to fails there
        // with ClassCastException.
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    /** A player joins the server, in the overworld. */
    public static class_3222 join(MinecraftServer server, String name) {
        // The UUID is name-based on the UTF-8 bytes of the name, so "Alice" gets the same id on
        // every server and in every test run.
        class_3222 player = new class_3222(server, server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        // Without this add, the player object exists but is absent from the server's list returned
        // by method_3760().
        server.method_3760().add(player);
        return player;
    }

    /** The player, holding item, clicks side of the block at clicked. */
    public static class_1269 place(class_1657 player, class_1792 item, class_2338 clicked, class_2350 side) {
        // The hit point is the centre of the clicked block: clicking (0, 63, 0) gives (0.5, 63.5,
        // 0.5).
        class_3965 hit = new class_3965(new class_243(clicked.method_10263() + 0.5, clicked.method_10264() + 0.5, clicked.method_10260() + 0.5), side, clicked, false);
        // item must be a class_1747, or the cast throws. The stack is a new one-item stack, so the
        // player's own inventory plays no part in placing.
        return ((class_1747) item).method_7712(new class_1750(player, class_1268.field_5808, new class_1799(item), hit));
    }

    /** The player uses the block at pos. */
    public static class_1269 use(class_1657 player, class_2338 pos) {
        // The hit lies at the centre of the block's top face: pos (0, 64, 0) gives (0.5, 65, 0.5),
        // with side field_11036.
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        // The block state is read from the player's own world, so pos refers to the world the
        // player is in.
        return player.method_37908().method_8320(pos).method_55781(player.method_37908(), player, hit);
    }

    /** The texts the client's current screen draws, in drawing order. */
    public static List<String> render() {
        // A new context on each call keeps its texts list limited to this one draw.
        class_332 context = new class_332();
        // field_1755 must be non-null, that is, a screen must be open, or this throws
        // NullPointerException. The mouse position and the delta are all zero.
        class_310.method_1551().field_1755.method_25394(context, 0, 0, 0);
        return context.texts.stream().map(class_332.DrawnText::text).toList();
    }

    /** The first widget of the current screen of that class (and label, if given). */
    public static <T extends class_339> T widget(Class<T> type, String label) {
        // Candidates keep the screen's child order. A non-null label must equal the widget's text
        // exactly, and orElseThrow raises NoSuchElementException when nothing matches.
        return class_310.method_1551().field_1755.method_25396().stream().filter(type::isInstance)
                .filter(child -> label == null || child.method_25369().getString().equals(label)).map(type::cast).findFirst().orElseThrow();
    }

    public static void main(String[] args) throws Exception {
        // This runs first, so every entrypoint has run before anything is placed.
        loadMod();
        // join and this line both read method_30002(), so both players and the radar share one
        // world.
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        class_3222 alice = join(server, "Alice");
        class_3222 bob = join(server, "Bob");
        class_310 client = class_310.method_1551();
        // Binding the client to Alice makes the screens and sounds printed below hers.
        client.join(alice);

        class_2338 radar = new class_2338(0, 64, 0);
        alice.method_5814(2, 64, 0);
        // Clicking the top of the block below (0, 63, 0) puts the radar at (0, 64, 0).
        place(alice, ModItems.RADAR, radar.method_10093(class_2350.field_11033), class_2350.field_11036);
        use(alice, radar);
        System.out.println("Alice places a radar and opens it:");
        render().forEach(text -> System.out.println("  " + text));

        // Done sends the typed name, and the server-side entity read on the next line then holds
        // "North Gate".
        widget(class_342.class, null).method_1852("North Gate");
        widget(class_4185.class, "Done").method_25306();
        RadarBlockEntity radarEntity = (RadarBlockEntity) world.method_8321(radar);
        System.out.println("Alice names it and presses Done; the server now calls it \"" + radarEntity.getRadarName() + "\".");

        // The tablet matters: alerts go only to members who carry one.
        alice.method_31548().method_7394(new class_1799(ModItems.RADAR_TABLET));
        // At the default perimeter of 50 the scan box spans x from -24.5 up to 25.5, so Alice at x
        // 30 is outside and Bob at (4, 64, 4) is inside.
        alice.method_5814(30, 64, 0);
        bob.method_5814(4, 64, 4);
        System.out.println("Alice carries a tablet and walks away, Bob walks in, and a redstone block powers the radar:");
        // Flag 3 on a block east of the radar gives it a rising edge, so the check runs inside
        // this call and the messages can be printed right after it.
        world.method_8652(radar.method_10093(class_2350.field_11034), class_2246.field_10002.method_9564(), 3);
        alice.messages.forEach(message -> System.out.println("  Alice's action bar: " + message.text().getString()));
        // The sounds are printed before each tick and then cleared. The first beep shows at "tick
        // 0" and the second, five client ticks later, at "tick 5", so the loop runs six times to
        // reach it.
        for (int tick = 0; tick <= 5; tick++) {
            for (class_1109 sound : client.method_1483().played) {
                System.out.println("  tick " + tick + ": Alice hears " + sound.sound().id() + " at pitch " + sound.pitch());
            }
            client.method_1483().played.clear();
            client.tick();
        }
        System.out.println("  the radar counts " + radarEntity.getLastAllies() + " allies and " + radarEntity.getLastHostiles() + " hostiles");

        // The tablet in the main hand is used directly, and the server's answer opens the tablet
        // screen that is rendered next.
        alice.method_5998(class_1268.field_5808).method_7913(world, alice, class_1268.field_5808);
        System.out.println("Alice uses her tablet:");
        render().forEach(text -> System.out.println("  " + text));
    }
}
