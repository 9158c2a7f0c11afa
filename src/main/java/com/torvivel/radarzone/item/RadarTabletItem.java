package com.torvivel.radarzone.item;

import com.torvivel.radarzone.net.ServerNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** The radar tablet: using it opens the list of the player's radars. */
public class RadarTabletItem extends class_1792 {

    public RadarTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Only the server answers; sendTabletData sends nothing to a player without a tablet.
        if (user instanceof class_3222 player) {
            ServerNetworking.sendTabletData(player, true);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
