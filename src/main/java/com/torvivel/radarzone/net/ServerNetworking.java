/*
 * Runs the server side of the radar packets: it registers receivers for the four client-to-server
 * payloads and builds the server-to-client ones. Every edit request passes through canEdit, then a
 * resolve step that finds the right block entity and checks the player's rights. That step returns
 * null on any failure, and the handler then drops the request silently. Whitelist edits that get
 * past the checks end with a fresh OpenRadar packet, while radar and transponder saves send
 * nothing back.
 */
package com.torvivel.radarzone.net;

import com.mojang.authlib.GameProfile;
import com.torvivel.radarzone.block.RadarBlockEntity;
import com.torvivel.radarzone.block.RadarTransponderBlockEntity;
import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.registry.ModItems;
import com.torvivel.radarzone.state.RadarNetworkState;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Server-side packet handling: receivers, tablet data push, radar and transponder screen open. */
public final class ServerNetworking {

    /**
     * This is compared against a squared distance, so 64 means 8 blocks (8 × 8) and no square root
     * is needed.
     */
    private static final double MAX_EDIT_DISTANCE_SQ = 64.0;

    private ServerNetworking() {
    }

    /**
     * Each receiver queues its handler with server().execute instead of running it inline, so
     * block-entity reads and writes run as server tasks on payloads already decoded by
     * ModPayloads' codecs.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.SaveRadar.ID, (payload, context) ->
                context.server().execute(() -> handleSave(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.EditWhitelist.ID, (payload, context) ->
                context.server().execute(() -> handleWhitelist(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.RequestTablet.ID, (payload, context) ->
                context.server().execute(() -> sendTabletData(context.player(), payload.open())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloads.SaveTransponder.ID, (payload, context) ->
                context.server().execute(() -> handleSaveTransponder(context.player(), payload)));
    }

    /**
     * Packs the radar's state together with the config's perimeter bounds into one OpenRadar.
     * owner is computed for the receiving player, so two players viewing the same radar can get
     * different values. handleWhitelist also calls this to refresh the GUI after an edit.
     */
    public static void openRadarScreen(class_3222 player, class_2338 pos, RadarBlockEntity radar) {
        RadarZoneConfig config = RadarZoneConfig.get();
        ServerPlayNetworking.send(player, new ModPayloads.OpenRadar(pos, radar.getRadarName(),
                radar.getPerimeter(), config.minPerimeter, config.maxPerimeter,
                radar.isOwner(player), radar.getOwnerName(), radar.whitelistEntries(),
                radar.getLastCheckMillis(), radar.getLastAllies(), radar.getLastHostiles(),
                System.currentTimeMillis()));
    }

    /** Sends the radar list; only players carrying a tablet in their inventory receive data. */
    public static void sendTabletData(class_3222 player, boolean open) {
        if (!hasTablet(player)) {
            return;
        }
        // The snapshots come from the server-wide RadarNetworkState, selected by the requesting
        // player's UUID.
        List<RadarSnapshot> radars = RadarNetworkState.get(player.field_13995)
                .forPlayer(player.method_5667());
        ServerPlayNetworking.send(player, new ModPayloads.TabletData(radars,
                System.currentTimeMillis(), open));
    }

    private static boolean hasTablet(class_3222 player) {
        // Walks every slot index from 0 up to the inventory size and stops at the first stack
        // matching RADAR_TABLET.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(ModItems.RADAR_TABLET)) {
                return true;
            }
        }
        return false;
    }

    /** The block must be loaded and within 8 blocks of the player. */
    private static boolean canEdit(class_3222 player, class_2338 pos) {
        // The loaded check runs first and short-circuits, so distance is only measured for loaded
        // positions. The 0.5 offsets target the block centre. A player at (10.5, 64.5, 10.5) and a
        // block at (10, 64, 18), whose centre is (10.5, 64.5, 18.5), give 8² = 64 and pass; one
        // block farther gives 81 and fails.
        return player.method_37908().method_8477(pos)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= MAX_EDIT_DISTANCE_SQ;
    }

    /** Resolves a radar the player may edit (must be a member); null on any rule violation. */
    private static RadarBlockEntity resolve(class_3222 player, class_2338 pos, boolean requireOwner) {
        if (!canEdit(player, pos)) {
            return null;
        }
        // Any block entity that is not a RadarBlockEntity yields null, so a wrong or stale
        // position is ignored.
        if (player.method_37908().method_8321(pos) instanceof RadarBlockEntity radar) {
            // Membership is checked before ownership. Any member may rename a radar and set its
            // perimeter, but whitelist edits pass requireOwner = true.
            if (!radar.isMember(player.method_5667())) {
                return null;
            }
            if (requireOwner && !radar.isOwner(player)) {
                return null;
            }
            return radar;
        }
        return null;
    }

    private static void handleSave(class_3222 player, ModPayloads.SaveRadar payload) {
        RadarBlockEntity radar = resolve(player, payload.pos(), false);
        if (radar == null) {
            return;
        }
        // The values go to the setters as sent, and no reply packet follows a save.
        radar.setRadarName(payload.name());
        radar.setPerimeter(payload.perimeter());
    }

    private static void handleWhitelist(class_3222 player, ModPayloads.EditWhitelist payload) {
        RadarBlockEntity radar = resolve(player, payload.pos(), true);
        if (radar == null) {
            return;
        }
        if (payload.add()) {
            // A name that is blank after trimming ends the request with no message and no re-sync.
            String name = payload.name().trim();
            if (name.isEmpty()) {
                return;
            }
            // Both failure branches send the player a message but still fall through to the
            // re-sync below.
            Optional<GameProfile> profile = lookup(player.field_13995, name);
            if (profile.isEmpty()) {
                player.method_7353(class_2561.method_43469("message.radarzone.unknown_player", name)
                        .method_27692(class_124.field_1061), false);
            } else if (!radar.addToWhitelist(profile.get().getId(), profile.get().getName())) {
                player.method_7353(class_2561.method_43471("message.radarzone.whitelist_full")
                        .method_27692(class_124.field_1061), false);
            }
        } else {
            // A uuid string that UUID.fromString rejects drops the request silently and skips the
            // re-sync.
            UUID id;
            try {
                id = UUID.fromString(payload.uuid());
            } catch (IllegalArgumentException e) {
                return;
            }
            radar.removeFromWhitelist(id);
        }

        // Re-sync the GUI.
        openRadarScreen(player, payload.pos(), radar);
    }

    public static void openTransponderScreen(class_3222 player, class_2338 pos,
                                             RadarTransponderBlockEntity transponder) {
        // With no linked radar, linked is false and the name and status fields fall back to an
        // empty string and zeros. ownerName is filled from the transponder's guardian name.
        var radar = transponder.linkedRadar();
        ServerPlayNetworking.send(player, new ModPayloads.OpenTransponder(pos,
                transponder.isFilterAllies(), transponder.isFilterHostiles(),
                radar != null, radar != null ? radar.getDisplayName() : "",
                transponder.getGuardianName(),
                radar != null ? radar.getLastCheckMillis() : 0L,
                radar != null ? radar.getLastAllies() : 0,
                radar != null ? radar.getLastHostiles() : 0,
                System.currentTimeMillis()));
    }

    private static RadarTransponderBlockEntity resolveTransponder(
            class_3222 player, class_2338 pos) {
        if (!canEdit(player, pos)) {
            return null;
        }
        if (player.method_37908().method_8321(pos)
                instanceof RadarTransponderBlockEntity transponder) {
            // Access here is decided by the transponder's own canOpen, not by radar membership.
            return transponder.canOpen(player) ? transponder : null;
        }
        return null;
    }

    private static void handleSaveTransponder(class_3222 player, ModPayloads.SaveTransponder payload) {
        var transponder = resolveTransponder(player, payload.pos());
        if (transponder == null) {
            return;
        }
        transponder.setFilters(payload.filterAllies(), payload.filterHostiles());
    }

    /**
     * Online players are matched first. Otherwise the object from method_3793 is queried by name;
     * when that object is null the result is empty, which handleWhitelist reports as an unknown
     * player.
     */
    private static Optional<GameProfile> lookup(MinecraftServer server, String name) {
        class_3222 online = server.method_3760().method_14566(name);
        if (online != null) {
            return Optional.of(online.method_7334());
        }
        var cache = server.method_3793();
        return cache != null ? cache.method_14515(name) : Optional.empty();
    }
}
