package com.torvivel.radarzone.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** Client entrypoint: registers the receivers in {@link ClientNetworking} and ticks its alert beeps. */
public class RadarZoneClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientNetworking.register();
        // Runs every client tick, because the delay before the second alert beep is counted in
        // ticks.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientNetworking.tick());
    }
}
