/*
 * Holds each radar's saved settings and runs its scans. runCheck counts players inside a box
 * around the block, splits them into members and others, stores the counts and alerts members who
 * carry a tablet; notifyTransponders then passes the stored counts to linked transponders. Every
 * setter and each completed scan goes through sync, which marks the entity for saving and
 * republishes a snapshot to the server-wide network state. Settings are written to and read back
 * from NBT, while the scan cooldown tick stays only in memory.
 */
package com.torvivel.radarzone.block;

import com.torvivel.radarzone.config.RadarZoneConfig;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.data.WhitelistEntry;
import com.torvivel.radarzone.net.ModPayloads;
import com.torvivel.radarzone.registry.ModBlockEntities;
import com.torvivel.radarzone.registry.ModItems;
import com.torvivel.radarzone.state.RadarNetworkState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Datos del radar: nombre, perímetro, propietario y lista blanca.
 * Realiza la comprobación de intrusos y notifica a los transpondedores enlazados.
 */
public class RadarBlockEntity extends class_2586 {

    private String radarName = "";
    /**
     * Stored as read from NBT or set; getPerimeter clamps it again on every read, so configuration
     * limits also apply to loaded radars.
     */
    private int perimeter;
    /**
     * Null means unowned, which makes every player count as both owner and member.
     */
    private UUID ownerId;
    private String ownerName = "";
    /**
     * Insertion-ordered, so the whitelist is listed and saved in the order players were added.
     */
    private final Map<UUID, String> whitelist = new LinkedHashMap<>();

    /**
     * Wall-clock time of the last scan, kept for display; the cooldown uses world ticks instead.
     */
    private long lastCheckMillis;
    private int lastAllies;
    private int lastHostiles;

    /** Tick del último escaneo; para el primero el enfriamiento no aplica. */
    private long lastCheckTick = Long.MIN_VALUE;

    public RadarBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RADAR, pos, state);
        this.perimeter = RadarZoneConfig.get().defaultPerimeter;
    }

    // --- Getters ---

    public String getRadarName() {
        return radarName;
    }

    public String getDisplayName() {
        if (!radarName.isBlank()) {
            return radarName;
        }
        // An unnamed radar falls back to its coordinates, e.g. "Radar 10 64 -3".
        return "Radar " + this.field_11867.method_10263() + " " + this.field_11867.method_10264() + " " + this.field_11867.method_10260();
    }

    public int getPerimeter() {
        return RadarZoneConfig.get().clampPerimeter(perimeter);
    }

    @Nullable
    public UUID getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public long getLastCheckMillis() {
        return lastCheckMillis;
    }

    public int getLastAllies() {
        return lastAllies;
    }

    public int getLastHostiles() {
        return lastHostiles;
    }

    public boolean isOwner(class_1657 player) {
        return ownerId == null || ownerId.equals(player.method_5667());
    }

    public boolean isMember(@Nullable UUID id) {
        if (ownerId == null) {
            return true;
        }
        // Once an owner is set, a null id is never a member.
        return id != null && (id.equals(ownerId) || whitelist.containsKey(id));
    }

    public List<WhitelistEntry> whitelistEntries() {
        // Builds a new list, so callers cannot change the whitelist through it.
        List<WhitelistEntry> list = new ArrayList<>(whitelist.size());
        for (Map.Entry<UUID, String> entry : whitelist.entrySet()) {
            list.add(new WhitelistEntry(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    // --- Modificación de datos ---

    public void setOwner(class_1657 player) {
        this.ownerId = player.method_5667();
        // Keeps the profile name next to the UUID, so the locked message and the snapshot can show
        // it.
        this.ownerName = player.method_7334().getName();
        sync();
    }

    public void setRadarName(String name) {
        // Names are cut to their first 48 characters; a 60-character name loses its last 12.
        this.radarName = name.length() > 48 ? name.substring(0, 48) : name;
        sync();
    }

    public void setPerimeter(int value) {
        this.perimeter = RadarZoneConfig.get().clampPerimeter(value);
        sync();
    }

    /** Añade un jugador a la lista blanca. Devuelve false si es el propietario, ya estaba o se alcanzó el máximo. */
    public boolean addToWhitelist(UUID id, String name) {
        // The owner is never added, because isMember already accepts them.
        if (id.equals(ownerId) || whitelist.containsKey(id)) {
            return false;
        }
        // Example: with maxWhitelistSize 10 and 10 entries, the eleventh player is refused.
        if (whitelist.size() >= RadarZoneConfig.get().maxWhitelistSize) {
            return false;
        }
        whitelist.put(id, name);
        sync();
        return true;
    }

    public boolean removeFromWhitelist(UUID id) {
        // An absent id makes Map.remove return null, which is reported as false without a sync.
        if (whitelist.remove(id) == null) {
            return false;
        }
        sync();
        return true;
    }

    /**
     * Escanea el perímetro en busca de jugadores y actualiza los contadores.
     * Respeta el tiempo de enfriamiento configurado para evitar abuso.
     *
     * @return true si se realizó el escaneo, false si se rechazó por enfriamiento.
     */
    public boolean runCheck(class_3218 world) {
        RadarZoneConfig config = RadarZoneConfig.get();
        long now = world.method_8510();
        // Without this reset, now - lastCheckTick would be negative and stay under the cooldown
        // until world time caught up again.
        if (now < lastCheckTick) {
            // tiempo retrocedido: reiniciar el enfriamiento
            lastCheckTick = Long.MIN_VALUE;
        }
        // Example: with cooldown 40 and the last scan at tick 100, a scan at tick 130 is refused
        // (30 < 40) and one at tick 140 runs.
        if (lastCheckTick != Long.MIN_VALUE && now - lastCheckTick < config.checkCooldownTicks) {
            return false;
        }
        // The tick is recorded before scanning, so the cooldown counts from this accepted attempt.
        lastCheckTick = now;

        int side = getPerimeter();
        double half = side / 2.0;
        double vHalf = config.verticalRange / 2.0;
        double cx = this.field_11867.method_10263() + 0.5;
        double cy = this.field_11867.method_10264() + 0.5;
        double cz = this.field_11867.method_10260() + 0.5;
        // Box centred on the block centre: perimeter 16 spans x-7.5 to x+8.5 horizontally, and
        // verticalRange 10 reaches 5 blocks above and below the centre.
        class_238 box = new class_238(cx - half, cy - vHalf, cz - half, cx + half, cy + vHalf, cz + half);

        // Only non-spectator players in this world whose position lies inside the box are counted.
        List<class_3222> inside = world.method_18766(player -> !player.method_7325() && box.method_1006(player.method_19538()));

        int allies = 0;
        int hostiles = 0;
        for (class_3222 player : inside) {
            // While the radar is unowned every player is a member, so hostiles stays 0 and no
            // alert fires.
            if (isMember(player.method_5667())) {
                allies++;
            } else {
                hostiles++;
            }
        }
        this.lastAllies = allies;
        this.lastHostiles = hostiles;
        this.lastCheckMillis = System.currentTimeMillis();
        // Counts are published even with no hostiles, so the snapshot always reflects the latest
        // scan.
        sync();

        if (hostiles > 0) {
            alertMembers(world.method_8503(), allies, hostiles);
        }
        return true;
    }

    private void alertMembers(MinecraftServer server, int allies, int hostiles) {
        RadarZoneConfig config = RadarZoneConfig.get();
        // Nothing is sent when both alert channels are disabled.
        if (!config.alertSound && !config.alertActionBar) {
            return;
        }
        // Goes through every online player on the server, in any dimension, not only those near
        // the radar.
        for (class_3222 player : server.method_3760().method_14571()) {
            // Only members who carry a radar tablet receive alerts.
            if (!isMember(player.method_5667()) || !hasTablet(player)) {
                continue;
            }
            if (config.alertSound) {
                // Sound alerts travel as a payload that carries the radar name and both counts.
                ServerPlayNetworking.send(player, new ModPayloads.RadarAlert(getDisplayName(), allies, hostiles));
            }
            if (config.alertActionBar) {
                // Action bar line: the radar name in gold, followed by the red intruder-count
                // message.
                player.method_7353(class_2561.method_43470("[" + getDisplayName() + "] ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43469("message.radarzone.intruders", hostiles).method_27692(class_124.field_1061)), true);
            }
        }
    }

    /** Notifica a todos los transpondedores enlazados con el resultado del último escaneo. */
    public void notifyTransponders(class_3218 world) {
        // Uses the counts stored by the last runCheck; before any scan these are the loaded or
        // zero values.
        for (class_2338 side : RadarTransponderBlock.linkedTo(world, this.field_11867)) {
            if (world.method_8321(side) instanceof RadarTransponderBlockEntity transponder) {
                transponder.onRadarCheck(world, lastAllies, lastHostiles);
            }
        }
    }

    private static boolean hasTablet(class_1657 player) {
        class_1661 inventory = player.method_31548();
        // Checks every slot the inventory reports, not only the hotbar.
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_31574(ModItems.RADAR_TABLET)) {
                return true;
            }
        }
        return false;
    }

    // --- Sincronización con el estado global ---

    public RadarSnapshot toSnapshot() {
        RadarSnapshot snapshot = new RadarSnapshot();
        // Without a world, the snapshot keeps its default dimension.
        snapshot.dimension = this.field_11863 != null ? this.field_11863.method_27983().method_29177() : snapshot.dimension;
        snapshot.pos = this.field_11867;
        snapshot.name = getDisplayName();
        snapshot.perimeter = getPerimeter();
        snapshot.ownerId = ownerId;
        snapshot.ownerName = ownerName;
        // Only member UUIDs go into the snapshot; the names stay in this entity.
        snapshot.whitelist.addAll(whitelist.keySet());
        snapshot.lastCheckMillis = lastCheckMillis;
        snapshot.lastAllies = lastAllies;
        snapshot.lastHostiles = lastHostiles;
        return snapshot;
    }

    public void sync() {
        // Marks the entity for saving; the network-state update runs only on the server side.
        this.method_5431();
        if (this.field_11863 instanceof class_3218 serverWorld) {
            RadarNetworkState.get(serverWorld.method_8503()).put(toSnapshot());
        }
    }

    // --- Persistencia ---

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10582("RadarName", radarName);
        nbt.method_10569("Perimeter", perimeter);
        // OwnerId is left out for unowned radars, and reading treats its absence as null.
        if (ownerId != null) {
            nbt.method_25927("OwnerId", ownerId);
        }
        nbt.method_10582("OwnerName", ownerName);

        class_2499 list = new class_2499();
        for (Map.Entry<UUID, String> entry : whitelist.entrySet()) {
            class_2487 member = new class_2487();
            member.method_25927("Id", entry.getKey());
            member.method_10582("Name", entry.getValue());
            list.add(member);
        }
        nbt.method_10566("Whitelist", list);

        nbt.method_10544("LastCheck", lastCheckMillis);
        nbt.method_10569("Allies", lastAllies);
        nbt.method_10569("Hostiles", lastHostiles);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        radarName = nbt.method_10558("RadarName");
        // Data without a Perimeter entry falls back to the configured default instead of 0.
        perimeter = nbt.method_10545("Perimeter") ? nbt.method_10550("Perimeter") : RadarZoneConfig.get().defaultPerimeter;
        ownerId = nbt.method_25928("OwnerId") ? nbt.method_25926("OwnerId") : null;
        ownerName = nbt.method_10558("OwnerName");
        // Cleared first, so entries from an earlier load do not survive.
        whitelist.clear();
        class_2499 list = nbt.method_10554("Whitelist", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 member = list.method_10602(i);
            // Entries without an Id are skipped.
            if (member.method_25928("Id")) {
                whitelist.put(member.method_25926("Id"), member.method_10558("Name"));
            }
        }
        lastCheckMillis = nbt.method_10537("LastCheck");
        lastAllies = nbt.method_10550("Allies");
        lastHostiles = nbt.method_10550("Hostiles");
    }
}
