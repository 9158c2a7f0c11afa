/*
 * Defines a thin plate block that sits beside a radar, with a FACING property pointing at that
 * radar and a POWERED flag. Placement picks a facing that reaches a radar. method_9558 and the
 * neighbor update tie the block's survival to that radar, and linkedTo lets a radar find the
 * transponders facing it. Using the block opens a server-side screen after the block entity's lock
 * check. startPulse sets POWERED and schedules a tick that clears it; while powered the block
 * reports strength 15 only toward FACING, and updateTarget notifies the block on the side away
 * from the radar.
 */
package com.torvivel.radarzone.block;

import com.mojang.serialization.MapCodec;
import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.net.ServerNetworking;
import com.torvivel.radarzone.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public class RadarTransponderBlock extends class_2237 {
    /**
     * The codec and the constructor both take only the settings, so the codec rebuilds the block
     * through that same constructor.
     */
    public static final MapCodec<RadarTransponderBlock> CODEC = method_54094(RadarTransponderBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2746 POWERED = class_2741.field_12484;
    // Thin plate, two pixels high.
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 2, 16);

    public RadarTransponderBlock(class_4970.class_2251 settings) {
        super(settings);
        // method_9605 starts from this default state and sets only FACING, so every placed
        // transponder begins unpowered.
        method_9590(method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(POWERED, false));
    }

    @Override
    public MapCodec<RadarTransponderBlock> method_53969() {
        return CODEC;
    }

    @Override
    public void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING and POWERED are registered here so the constructor's default state and later
        // states can set them.
        builder.method_11667(FACING, POWERED);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public boolean method_9526(class_2680 state) {
        return true;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RadarTransponderBlockEntity(pos, state);
    }

    public static boolean isRadar(class_1922 world, class_2338 pos) {
        // Compares the block at pos with ModBlocks.RADAR; placement, survival and linkedTo all
        // rely on this one test.
        return world.method_8320(pos).method_27852(ModBlocks.RADAR);
    }

    /** Transponder positions that are radar-linked to the given radar. */
    public static List<class_2338> linkedTo(class_1937 world, class_2338 radarPos) {
        List<class_2338> found = new ArrayList<>(4);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 side = radarPos.method_10093(direction);
            // Skips a side unless the world check on its chunk coordinates passes, so the side's
            // state is never read otherwise; the shift by 4 turns x = 37 into 2 and x = -1 into
            // -1.
            if (!world.method_8393(side.method_10263() >> 4, side.method_10260() >> 4)) continue;
            class_2680 state = world.method_8320(side);
            // A transponder found by stepping direction d from the radar counts only when its
            // FACING is d reversed, that is, when it points back at this radar.
            if (state.method_27852(ModBlocks.RADAR_TRANSPONDER)
                    && state.method_11654(FACING) == direction.method_10153()) {
                found.add(side);
            }
        }
        return found;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Survival depends only on a radar at the FACING neighbor; POWERED plays no part.
        return isRadar(world, pos.method_10093(state.method_11654(FACING)));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        // First choice is the reverse of ctx.method_8042(); the fallbacks below run only when no
        // radar lies that way.
        class_2350 facing = ctx.method_8042().method_10153();
        if (!isRadar(ctx.method_8045(), pos.method_10093(facing))) {
            class_2350 clicked = ctx.method_8038().method_10153();
            // Second choice is the reverse of the clicked face, tried only when that face's axis
            // passes method_10179 and a radar sits that way.
            if (ctx.method_8038().method_10166().method_10179() && isRadar(ctx.method_8045(), pos.method_10093(clicked))) {
                facing = clicked;
            } else {
                // Last resort is the first direction in the set that has a radar; if none has one,
                // facing keeps the first choice and method_9558 returns false for the resulting
                // state.
                for (class_2350 direction : class_2350.class_2353.field_11062) {
                    if (isRadar(ctx.method_8045(), pos.method_10093(direction))) {
                        facing = direction;
                        break;
                    }
                }
            }
        }
        return method_9564().method_11657(FACING, facing);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // An owner is set only on the server and only when a player placed the block; any other
        // placer leaves ownerId null until the first use claims it in method_55766.
        if (world.field_9236) return;
        if (placer instanceof class_1657 player
                && world.method_8321(pos) instanceof RadarTransponderBlockEntity transponder) {
            transponder.setOwner(player);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                  class_2338 pos, class_2338 neighborPos) {
        // If the radar behind this transponder is gone, remove it.
        if (direction == state.method_11654(FACING) && !neighborState.method_27852(ModBlocks.RADAR)) {
            // This is triggered by any block other than a radar on the FACING side; updates from
            // the other sides go to the superclass.
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring remap only FACING; POWERED is kept.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_11657(FACING, mirror.method_10343(state.method_11654(FACING)));
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Opening the screen and the lock check both run on the server.
        if (world.field_9236) return class_1269.field_5812;
        // Without this block entity the use returns field_5811 instead of the field_21466 returned
        // on both paths where the entity exists.
        if (world.method_8321(pos) instanceof RadarTransponderBlockEntity transponder) {
            // A failed lock check shows the locked message with getGuardianName() in field_1061,
            // and the use still ends with field_21466.
            if (!transponder.canOpen(player)) {
                player.method_7353(class_2561.method_43469("message.radarzone.transponder_locked",
                        transponder.getGuardianName()).method_27692(class_124.field_1061), true);
                return class_1269.field_21466;
            }
            if (player instanceof class_3222 serverPlayer) {
                // The first server player to open an unowned transponder claims it; canOpen admits
                // anyone while ownerId is null and no owned radar is linked.
                if (transponder.getOwnerId() == null) {
                    transponder.setOwner(serverPlayer);
                }
                ServerNetworking.openTransponderScreen(serverPlayer, pos, transponder);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    @Override
    public boolean method_9506(class_2680 state) {
        return true;
    }

    @Override
    public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Powered with FACING = d returns 15 only when the queried direction is d; every other
        // direction, and any unpowered state, returns 0.
        return state.method_11654(POWERED) && state.method_11654(FACING) == direction ? 15 : 0;
    }

    @Override
    public int method_9603(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Delegates to method_9524, so both queries report the same 15 or 0.
        return method_9524(state, world, pos, direction);
    }

    /** Powers the transponder and schedules the tick that switches it off again. */
    public void startPulse(class_3218 world, class_2338 pos, class_2680 state) {
        // A state that is already powered skips the set and the notify, so repeated detections
        // cause no extra neighbor updates.
        if (!state.method_11654(POWERED)) {
            class_2680 pulsing = state.method_11657(POWERED, true);
            world.method_8652(pos, pulsing, 2);
            updateTarget(world, pos, pulsing);
        }
        // Schedule the switch-off unless one is already pending.
        if (!world.method_14196().method_8674(pos, this)) {
            world.method_39279(pos, this, RadarZoneConfig.get().detectionPulseTicks);
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // A tick that arrives for an unpowered state changes nothing.
        if (state.method_11654(POWERED)) {
            class_2680 off = state.method_11657(POWERED, false);
            world.method_8652(pos, off, 2);
            updateTarget(world, pos, off);
        }
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        if (world.field_9236) return;
        // Only a fresh placement counts, not a state change of this same block.
        if (state.method_27852(oldState.method_26204())) return;
        // A placement that arrives already POWERED with no switch-off tick pending is turned off
        // at once, since no tick is scheduled to clear it.
        if (state.method_11654(POWERED) && !world.method_8397().method_8674(pos, this)) {
            class_2680 off = state.method_11657(POWERED, false);
            world.method_8652(pos, off, 2);
            updateTarget(world, pos, off);
        }
    }

    private void updateTarget(class_1937 world, class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        // The target is the block on the side away from the radar, opposite FACING.
        class_2338 target = pos.method_10093(facing.method_10153());
        // Notifies the target with method_8492 first, then method_8508 around it with facing as
        // the third argument.
        world.method_8492(target, this, pos);
        world.method_8508(target, this, facing);
    }
}
