/*
 * Fabric entry point that, on initialization, reads the mod configuration, registers blocks, block
 * entities, items and network payloads, then sets up server-side packet handlers and logs a line.
 * The id helper places resource paths under the mod namespace.
 */
package com.torvivel.radarzone;

import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.net.ModPayloads;
import com.torvivel.radarzone.net.ServerNetworking;
import com.torvivel.radarzone.registry.ModBlockEntities;
import com.torvivel.radarzone.registry.ModBlocks;
import com.torvivel.radarzone.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadarZone implements ModInitializer {

    public static final String MOD_ID = "radarzone";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        RadarZoneConfig.get();
        ModBlocks.init();
        ModBlockEntities.init();
        ModItems.init();
        // Payload types are registered before the server handlers that send or receive them are
        // set up.
        ModPayloads.register();
        ServerNetworking.register();
        LOGGER.info("RadarZone cargado");
    }
}
