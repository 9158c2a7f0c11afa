/*
 * Holds per-transponder settings: two filter flags and a stored owner id and name, all written to
 * and read from NBT. The linked radar is found by stepping FACING from this entity's position;
 * once that radar has an owner, it decides access and the guardian name, and until then the stored
 * owner applies. onRadarCheck receives ally and hostile counts and asks the block to pulse when an
 * enabled filter matches.
 */
package com.torvivel.radarzone.block;

import com.torvivel.radarzone.registry.ModBlockEntities;
import com.torvivel.radarzone.registry.ModBlocks;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class RadarTransponderBlockEntity extends class_2586 {
    private boolean filterAllies;
    /**
     * By default only hostiles trigger a pulse; method_11014 keeps this true when the key is
     * absent.
     */
    private boolean filterHostiles = true;
    /**
     * Null until a player places or first opens the transponder.
     */
    private UUID ownerId;
    private String ownerName = "";

    public RadarTransponderBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RADAR_TRANSPONDER, pos, state);
    }

    public boolean isFilterAllies() {
        return filterAllies;
    }

    public boolean isFilterHostiles() {
        return filterHostiles;
    }

    public void setFilters(boolean allies, boolean hostiles) {
        this.filterAllies = allies;
        this.filterHostiles = hostiles;
        // Each setter calls method_5431 after changing saved fields.
        method_5431();
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwner(class_1657 player) {
        this.ownerId = player.method_5667();
        this.ownerName = player.method_7334().getName();
        method_5431();
    }

    /** The radar this transponder reports to, or null if not currently linked. */
    @Nullable
    public RadarBlockEntity linkedRadar() {
        // Returns null when there is no world yet, when the block here is no longer a transponder,
        // or when the FACING neighbor holds no RadarBlockEntity.
        if (field_11863 == null) return null;
        class_2680 state = method_11010();
        if (!state.method_27852(ModBlocks.RADAR_TRANSPONDER)) return null;
        class_2338 radarPos = field_11867.method_10093(state.method_11654(RadarTransponderBlock.FACING));
        return field_11863.method_8321(radarPos) instanceof RadarBlockEntity radar ? radar : null;
    }

    /** Display name of who may open this — the linked radar owner overrides the stored fallback. */
    public String getGuardianName() {
        RadarBlockEntity radar = linkedRadar();
        // A radar without an owner doesn't override, so the stored ownerName is shown; it is empty
        // if no player has claimed the transponder.
        if (radar != null && radar.getOwnerId() != null) {
            return radar.getOwnerName();
        }
        return ownerName;
    }

    /** Editable by the radar's members; only the owner until the radar is claimed. */
    public boolean canOpen(class_1657 player) {
        RadarBlockEntity radar = linkedRadar();
        // Once the linked radar has an owner, its membership alone decides, and the transponder's
        // own owner is ignored.
        if (radar != null && radar.getOwnerId() != null) {
            return radar.isMember(player.method_5667());
        }
        // With no owned radar linked, anyone may open it while ownerId is null; after that only
        // the stored owner may.
        return ownerId == null || ownerId.equals(player.method_5667());
    }

    /** Called through the radar link, only in server worlds. */
    public void onRadarCheck(class_3218 world, int allies, int hostiles) {
        // With filterAllies false and filterHostiles true, counts of 3 allies and 0 hostiles fail,
        // while 1 hostile passes; counts of zero or below never pass.
        boolean pass = (filterAllies && allies > 0) || (filterHostiles && hostiles > 0);
        if (!pass) return;
        class_2680 state = world.method_8320(field_11867);
        // The state is read from the world again so startPulse sees the current POWERED value.
        if (state.method_26204() instanceof RadarTransponderBlock block) {
            block.startPulse(world, field_11867, state);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10556("FilterAllies", filterAllies);
        nbt.method_10556("FilterHostiles", filterHostiles);
        // ownerId is written only when set; method_11014 maps a missing key back to null.
        if (ownerId != null) nbt.method_25927("OwnerId", ownerId);
        nbt.method_10582("OwnerName", ownerName);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        filterAllies = nbt.method_10577("FilterAllies");
        // A missing key yields true, matching the field default; a stored false is kept.
        filterHostiles = !nbt.method_10545("FilterHostiles") || nbt.method_10577("FilterHostiles");
        ownerId = nbt.method_25928("OwnerId") ? nbt.method_25926("OwnerId") : null;
        ownerName = nbt.method_10558("OwnerName");
    }
}
