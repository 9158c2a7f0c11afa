/*
 * Creates the mod's two blocks with their block settings and registers each one in the block
 * registry under a mod id as the class loads.
 */
package com.torvivel.radarzone.registry;

import com.torvivel.radarzone.RadarZone;
import com.torvivel.radarzone.block.RadarBlock;
import com.torvivel.radarzone.block.RadarTransponderBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_3619;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModBlocks {
    public static final class_2248 RADAR = register("radar", new RadarBlock(class_4970.class_2251.method_9637().method_9629(5.0f, 6.0f).method_9626(class_2498.field_11533)));

    public static final class_2248 RADAR_TRANSPONDER = register("radar_transponder", new RadarTransponderBlock(class_4970.class_2251.method_9637().method_9618().method_22488().method_50012(class_3619.field_15971).method_9626(class_2498.field_11544)));

    private ModBlocks() {
    }

    /**
     * Registers the block under this mod's id and returns the registered value, so each field
     * holds the same instance the registry knows.
     */
    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, RadarZone.id(path), block);
    }

    /**
     * Calling this method loads the class, which runs both registrations.
     */
    public static void init() {
    }
}
