/*
 * Creates and registers the mod's items: a plain antenna item, the tablet, and items for the radar
 * and transponder blocks. Referencing the blocks loads ModBlocks first if it isn't loaded yet. The
 * fields register themselves as the class loads, and init then hooks Fabric's item group events so
 * the items appear in creative tabs.
 */
package com.torvivel.radarzone.registry;

import com.torvivel.radarzone.RadarZone;
import com.torvivel.radarzone.item.RadarTabletItem;
import com.torvivel.radarzone.item.RadarTransponderItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModItems {
    public static final class_1792 RADAR_ANTENNA = register("radar_antenna", new class_1792(new class_1792.class_1793()));

    public static final class_1792 RADAR_TABLET = register("radar_tablet", new RadarTabletItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RADAR = register("radar", new class_1747(ModBlocks.RADAR, new class_1792.class_1793()));

    public static final class_1792 RADAR_TRANSPONDER = register("radar_transponder", new RadarTransponderItem(ModBlocks.RADAR_TRANSPONDER, new class_1792.class_1793()));

    private ModItems() {
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, RadarZone.id(path), item);
    }

    public static void init() {
        // All four items go into this tab in the listed order. The tablet also goes into a second
        // tab below.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40198).register(entries -> {
            entries.method_45421(RADAR_ANTENNA);
            entries.method_45421(RADAR);
            entries.method_45421(RADAR_TRANSPONDER);
            entries.method_45421(RADAR_TABLET);
        });
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(RADAR_TABLET));
    }
}
