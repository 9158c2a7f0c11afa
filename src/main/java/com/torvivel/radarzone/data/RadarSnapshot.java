/*
 * Plain data holder for one radar: its location, name, perimeter, owner, whitelist and the result
 * of its last check. It has two encodings: full NBT (toNbt and fromNbt) and a shorter network form
 * for tablet lists that leaves out the owner id and the whitelist. writeList and readList wrap the
 * network form with a count prefix, and key() builds a string id from the dimension and position.
 */
package com.torvivel.radarzone.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Instantánea ligera de un radar, serializable a NBT y a la red.
 */
public final class RadarSnapshot {

    /**
     * The defaults are the overworld and the origin; fromNbt also falls back to the overworld when
     * the stored dimension string does not parse.
     */
    public class_2960 dimension = class_1937.field_25179.method_29177();
    public class_2338 pos = class_2338.field_10980;
    public String name = "";
    public int perimeter = 0;
    public UUID ownerId = null;
    public String ownerName = "";
    /**
     * An insertion-ordered set, so the NBT array keeps the order in which players were added and
     * holds no duplicates.
     */
    public final Set<UUID> whitelist = new LinkedHashSet<>();

    public long lastCheckMillis;
    public int lastAllies;
    public int lastHostiles;

    /**
     * True for the owner or any whitelisted id, and never for null. Snapshots read from the tablet
     * format have no owner id and an empty whitelist, so there it returns false for every player.
     */
    public boolean isMember(UUID player) {
        return player != null && (player.equals(this.ownerId) || this.whitelist.contains(player));
    }

    public class_5321<class_1937> dimensionKey() {
        return class_5321.method_29179(class_7924.field_41223, this.dimension);
    }

    public String key() {
        return key(this.dimension, this.pos);
    }

    /**
     * Dimension id, "@", then the position packed into one long, so two snapshots share a key only
     * when both their dimension and their block match.
     */
    public static String key(class_2960 dimension, class_2338 pos) {
        return dimension + "@" + pos.method_10063();
    }

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10582("Dimension", this.dimension.toString());
        tag.method_10544("Pos", this.pos.method_10063());
        tag.method_10582("Name", this.name);
        tag.method_10569("Perimeter", this.perimeter);
        if (this.ownerId != null) {
            tag.method_25927("OwnerId", this.ownerId);
        }
        tag.method_10582("OwnerName", this.ownerName);
        // Each UUID takes two longs, most significant bits first, so three entries give a six-long
        // array.
        long[] whitelistLongs = new long[this.whitelist.size() * 2];
        int i = 0;
        for (UUID id : this.whitelist) {
            whitelistLongs[i++] = id.getMostSignificantBits();
            whitelistLongs[i++] = id.getLeastSignificantBits();
        }
        tag.method_10564("Whitelist", whitelistLongs);
        tag.method_10544("LastCheck", this.lastCheckMillis);
        tag.method_10569("Allies", this.lastAllies);
        tag.method_10569("Hostiles", this.lastHostiles);
        return tag;
    }

    public static RadarSnapshot fromNbt(class_2487 tag) {
        RadarSnapshot snapshot = new RadarSnapshot();
        // A dimension string that fails to parse gives null, which is replaced by the overworld.
        class_2960 dimension = class_2960.method_12829(tag.method_10558("Dimension"));
        snapshot.dimension = dimension != null ? dimension : class_1937.field_25179.method_29177();
        snapshot.pos = class_2338.method_10092(tag.method_10537("Pos"));
        snapshot.name = tag.method_10558("Name");
        snapshot.perimeter = tag.method_10550("Perimeter");
        // The owner is optional in the tag, so it is read only when present.
        snapshot.ownerId = tag.method_25928("OwnerId") ? tag.method_25926("OwnerId") : null;
        snapshot.ownerName = tag.method_10558("OwnerName");
        long[] whitelistLongs = tag.method_10565("Whitelist");
        // Reads the longs in pairs; the i + 1 < length check drops a trailing unpaired long, so a
        // length of 5 yields two UUIDs.
        for (int i = 0; i + 1 < whitelistLongs.length; i += 2) {
            snapshot.whitelist.add(new UUID(whitelistLongs[i], whitelistLongs[i + 1]));
        }
        snapshot.lastCheckMillis = tag.method_10537("LastCheck");
        snapshot.lastAllies = tag.method_10550("Allies");
        snapshot.lastHostiles = tag.method_10550("Hostiles");
        return snapshot;
    }

    /** Formato reducido para la lista del tablet (sin id de dueño ni whitelist). */
    public static void writeForTablet(class_2540 buf, RadarSnapshot snapshot) {
        // Field order and the string limits (48 and 32) must match readForTablet exactly, because
        // the stream carries no field tags.
        buf.method_10812(snapshot.dimension);
        buf.method_10807(snapshot.pos);
        buf.method_10788(snapshot.name, 48);
        buf.method_10804(snapshot.perimeter);
        buf.method_10788(snapshot.ownerName, 32);
        // The check time goes out as a fixed eight-byte long, while the perimeter and the counts
        // use variable-length ints.
        buf.method_52974(snapshot.lastCheckMillis);
        buf.method_10804(snapshot.lastAllies);
        buf.method_10804(snapshot.lastHostiles);
    }

    /**
     * The inverse of writeForTablet; ownerId stays null and the whitelist stays empty.
     */
    public static RadarSnapshot readForTablet(class_2540 buf) {
        RadarSnapshot snapshot = new RadarSnapshot();
        snapshot.dimension = buf.method_10810();
        snapshot.pos = buf.method_10811();
        snapshot.name = buf.method_10800(48);
        snapshot.perimeter = buf.method_10816();
        snapshot.ownerName = buf.method_10800(32);
        snapshot.lastCheckMillis = buf.readLong();
        snapshot.lastAllies = buf.method_10816();
        snapshot.lastHostiles = buf.method_10816();
        return snapshot;
    }

    public static List<RadarSnapshot> readList(class_2540 buf) {
        // Count prefix written by writeList, followed by that many tablet entries.
        int size = buf.method_10816();
        List<RadarSnapshot> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(readForTablet(buf));
        }
        return list;
    }

    public static void writeList(class_2540 buf, List<RadarSnapshot> list) {
        buf.method_10804(list.size());
        for (RadarSnapshot snapshot : list) {
            writeForTablet(buf, snapshot);
        }
    }
}
