package com.torvivel.radarzone.item;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

/** Places the radar transponder; the block decides where it may stand. */
public class RadarTransponderItem extends class_1747 {

    public RadarTransponderItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }
}
