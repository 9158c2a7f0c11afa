/*
 * Redstone-driven radar block. On a rising power edge it asks its block entity to scan the
 * perimeter. If any player was found, it sets a DETECTING state that emits full redstone power
 * until a scheduled tick clears it, then passes the result to linked transponders and plays a
 * sound. POWERED keeps the last input level, so each edge triggers only one scan. Placing, using
 * and breaking the block set the owner, open the screen for members, and remove linked
 * transponders and the network entry.
 */
package com.torvivel.radarzone.block;

import com.mojang.serialization.MapCodec;
import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.net.ServerNetworking;
import com.torvivel.radarzone.state.RadarNetworkState;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Bloque del radar. Al recibir señal de redstone comprueba el interior del perímetro (una vez
 * por flanco de subida de la señal, con enfriamiento anti-spam) y avisa a los miembros del radar.
 *
 * Al romper el bloque se rompen también los transpondedores enlazados a este radar.
 */
public class RadarBlock extends class_2237 {

    public static final MapCodec<RadarBlock> CODEC = method_54094(RadarBlock::new);

    /**
     * Mirror of the last input level; comparing against it is what turns continuous power into a
     * single scan per rising edge.
     */
    public static final class_2746 POWERED = class_2741.field_12484;
    /** Tras una comprobación con jugadores detectados se activa unos ticks ("parpadeo" del indicador). */
    public static final class_2746 DETECTING = class_2746.method_11825("detecting");

    public RadarBlock(class_4970.class_2251 settings) {
        super(settings);
        // Both flags start false, so a freshly placed radar neither counts as powered nor emits a
        // signal.
        method_9590(method_9595().method_11664().method_11657(POWERED, false).method_11657(DETECTING, false));
    }

    @Override
    public MapCodec<RadarBlock> method_53969() {
        return CODEC;
    }

    @Override
    public void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(POWERED, DETECTING);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Draws the block through its regular block model.
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RadarBlockEntity(pos, state);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Ownership and the global snapshot are server data, so the client side does nothing here.
        if (world.field_9236) {
            return;
        }
        if (world.method_8321(pos) instanceof RadarBlockEntity radar) {
            if (placer instanceof class_1657 player) {
                radar.setOwner(player);
            } else {
                // A radar placed by something other than a player keeps no owner but still
                // publishes its snapshot to the network state.
                radar.sync();
            }
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (!world.field_9236) {
            // Transponders drop as items unless the breaking player is in creative mode.
            boolean drop = !player.method_7337();
            // Romper todos los transpondedores enlazados a este radar.
            for (class_2338 side : RadarTransponderBlock.linkedTo(world, pos)) {
                world.method_22352(side, drop);
            }
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to another block counts as removal; property flips such as POWERED or
        // DETECTING keep the same block and keep the network entry.
        if (!state.method_27852(newState.method_26204()) && world instanceof class_3218 serverWorld) {
            RadarNetworkState.get(serverWorld.method_8503()).remove(serverWorld.method_27983().method_29177(), pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof RadarBlockEntity radar) {
            // Non-members get a red locked message naming the owner; an unowned radar lets
            // everyone in, because isMember is true while there is no owner.
            if (!radar.isMember(player.method_5667())) {
                player.method_7353(class_2561.method_43469("message.radarzone.locked", radar.getOwnerName())
                        .method_27692(class_124.field_1061), true);
                return class_1269.field_21466;
            }
            if (player instanceof class_3222 serverPlayer) {
                // The first player to open an unowned radar claims it.
                if (radar.getOwnerId() == null) {
                    radar.setOwner(serverPlayer);
                }
                ServerNetworking.openRadarScreen(serverPlayer, pos, radar);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Runs only when the radar was just placed or replaced a different block, not on its own
        // property changes.
        if (world.field_9236 || state.method_27852(oldState.method_26204())) {
            return;
        }
        boolean powered = world.method_49803(pos);
        // A DETECTING flag restored without a pending tick would never switch off, so it is
        // cleared here; otherwise its current value is kept.
        boolean stuck = state.method_11654(DETECTING) && !world.method_8397().method_8674(pos, this);
        if (powered != state.method_11654(POWERED) || stuck) {
            world.method_8652(pos, state.method_11657(POWERED, powered).method_11657(DETECTING, !stuck && state.method_11654(DETECTING)), 3);
        }
    }

    @Override
    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        if (world.field_9236) {
            return;
        }

        // Si el indicador quedó activo sin tick programado, volver a programar su apagado.
        if (state.method_11654(DETECTING) && !world.method_8397().method_8674(pos, this)) {
            world.method_39279(pos, this, RadarZoneConfig.get().detectionPulseTicks);
        }

        boolean powered = world.method_49803(pos);
        // No edge: the input level is unchanged, so nothing is rescanned.
        if (powered == state.method_11654(POWERED)) {
            return;
        }

        // A falling edge only records the drop; DETECTING is left for its scheduled tick to clear.
        if (!powered) {
            world.method_8652(pos, state.method_11657(POWERED, false), 3);
            return;
        }

        class_3218 serverWorld = world instanceof class_3218 sw ? sw : null;
        RadarBlockEntity radar = null;
        if (serverWorld != null && world.method_8321(pos) instanceof RadarBlockEntity be) {
            radar = be;
        }

        // runCheck returns false when the cooldown rejects the scan; POWERED still becomes true
        // below, but the transponders and the sound are skipped.
        boolean checked = radar != null && radar.runCheck(serverWorld);
        // Any player counts, allies included: for example, 2 allies and 0 hostiles light the
        // indicator, though runCheck sends no alert without hostiles.
        boolean detected = checked && radar.getLastAllies() + radar.getLastHostiles() > 0;

        class_2680 next = state.method_11657(POWERED, true);
        if (detected) {
            next = next.method_11657(DETECTING, true);
        }
        world.method_8652(pos, next, 3);

        // A pulse that is already pending is not rescheduled, so repeated detections do not extend
        // it.
        if (detected && !world.method_8397().method_8674(pos, this)) {
            world.method_39279(pos, this, RadarZoneConfig.get().detectionPulseTicks);
        }

        if (!checked) {
            return;
        }

        // Avisar a los transpondedores enlazados.
        radar.notifyTransponders(serverWorld);

        // The check chime plays at the radar position for players nearby, at half volume and
        // raised pitch.
        if (RadarZoneConfig.get().radarCheckSound) {
            serverWorld.method_8396(
                    null,
                    pos,
                    class_3417.field_18311.comp_349(),
                    class_3419.field_15245,
                    0.5f,
                    1.6f
            );
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Ends the detection pulse, which drops the redstone output back to 0.
        if (state.method_11654(DETECTING)) {
            world.method_8652(pos, state.method_11657(DETECTING, false), 3);
        }
    }

    @Override
    public boolean method_9506(class_2680 state) {
        // Declares the block a power source, so its neighbours query the output below.
        return true;
    }

    @Override
    public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Full strength 15 on every side while detecting, otherwise none.
        return state.method_11654(DETECTING) ? 15 : 0;
    }
}
