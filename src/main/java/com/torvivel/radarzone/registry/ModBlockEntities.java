/*
 * Registers two block entity types under this mod's ids, and pairs each block entity constructor
 * with its block from ModBlocks. The registrations run in static field initializers, once, when
 * the class first loads.
 */
package com.torvivel.radarzone.registry;

import com.torvivel.radarzone.RadarZone;
import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.block.RadarTransponderBlockEntity;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public final class ModBlockEntities {
    public static final class_2591<RadarBlockEntity> RADAR = class_2378.method_10230(
            class_7923.field_41181,
            RadarZone.id("radar"),
            class_2591.class_2592.method_20528(RadarBlockEntity::new, ModBlocks.RADAR).build()
    );

    public static final class_2591<RadarTransponderBlockEntity> RADAR_TRANSPONDER = class_2378.method_10230(
            class_7923.field_41181,
            RadarZone.id("radar_transponder"),
            class_2591.class_2592.method_20528(RadarTransponderBlockEntity::new, ModBlocks.RADAR_TRANSPONDER).build()
    );

    private ModBlockEntities() {
    }

    /**
     * This method has no body. Calling it loads the class, which runs the registrations above.
     */
    public static void init() {
    }
}
