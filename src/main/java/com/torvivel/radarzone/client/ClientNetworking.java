package com.torvivel.radarzone.client;

import com.torvivel.radarzone.client.screen.RadarScreen;
import com.torvivel.radarzone.client.screen.TabletScreen;
import com.torvivel.radarzone.client.screen.TransponderScreen;
import com.torvivel.radarzone.net.ModPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/** Client-side payload receivers for the radar, tablet and transponder screens, and the alert beeps. */
public final class ClientNetworking {

    /**
     * Holds only static state and receivers; never instantiated.
     */
    private ClientNetworking() {}

    /** Ticks left until the second alert beep; -1 when none is queued. */
    private static int pendingBeep = -1;

    /** Registers the receivers for the screens and the radar alert. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.OpenRadar.ID, (payload, context) ->
                context.client().execute(() -> {
                    class_310 client = context.client();
                    if (client.field_1755 instanceof RadarScreen screen && screen.matches(payload.pos())) {
                        // The same radar is already open: update it in place.
                        screen.applyData(payload);
                    } else {
                        // Any other screen, including one for a different radar, is replaced
                        // rather than updated.
                        client.method_1507(new RadarScreen(payload));
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.TabletData.ID, (payload, context) ->
                context.client().execute(() -> {
                    class_310 client = context.client();
                    // Any open tablet takes the data. Data with open() false never opens a new
                    // tablet; it only refreshes one already shown.
                    if (client.field_1755 instanceof TabletScreen screen) {
                        screen.applyData(payload);
                    } else if (payload.open()) {
                        client.method_1507(new TabletScreen(payload));
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.OpenTransponder.ID, (payload, context) ->
                context.client().execute(() -> {
                    class_310 client = context.client();
                    // Matched by position, like the radar screen, so only the same transponder
                    // updates in place.
                    if (client.field_1755 instanceof TransponderScreen screen && screen.matches(payload.pos())) {
                        screen.applyData(payload);
                    } else {
                        client.method_1507(new TransponderScreen(payload));
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.RadarAlert.ID, (payload, context) ->
                context.client().execute(ClientNetworking::playAlert));
    }

    /** Alert: a low beep now and a higher one a few ticks later. */
    private static void playAlert() {
        beep(0.8F);
        // tick() compares before decrementing, so 4 plays the second beep on the fifth tick (4, 3,
        // 2, 1, 0). A new alert before then restarts the count, so only one high beep follows.
        pendingBeep = 4;
    }

    /** Plays the queued second beep; called every client tick. */
    public static void tick() {
        // -1 means idle. The beep tick leaves the counter at -1, so it stops by itself.
        if (pendingBeep < 0) {
            return;
        }
        if (pendingBeep-- == 0) {
            beep(1.5F);
        }
    }

    private static void beep(float pitch) {
        class_310 client = class_310.method_1551();
        client.method_1483().method_4873(
                class_1109.method_4757(class_3417.field_14622.comp_349(), pitch, 1.0F));
    }
}
