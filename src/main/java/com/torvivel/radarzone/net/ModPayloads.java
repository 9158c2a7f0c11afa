/*
 * Defines the eight packet records the radar mod exchanges, four sent from server to client and
 * four from client to server, each with its own ID and a hand-written codec. Each codec's encode
 * writes the record's components in a fixed order, and its decode reads them back in that same
 * order, so the two methods must always change together. register() binds every ID to its codec in
 * the direction it travels. ServerNetworking then attaches receivers to the four client-to-server
 * IDs and builds and sends the server-to-client records.
 */
package com.torvivel.radarzone.net;

import com.torvivel.radarzone.RadarZone;
import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.data.WhitelistEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Mod packets (client&lt;-&gt;server). */
public final class ModPayloads {

    /**
     * Holds only nested types and a static method, so it is never instantiated.
     */
    private ModPayloads() {
    }

    // ===== Server -> Client =====

    /** Opens the block GUI: all of the radar's settings in one sync. */
    public record OpenRadar(class_2338 pos, String name, int perimeter, int minPerimeter, int maxPerimeter,
                            boolean owner, String ownerName, List<WhitelistEntry> whitelist,
                            long lastCheckMillis, int allies, int hostiles, long serverNow) implements class_8710 {
        /**
         * The ID is built by RadarZone.id from the path open_radar. register() pairs it with
         * CODEC, and method_56479 returns it so this payload is matched to that codec.
         */
        public static final class_8710.class_9154<OpenRadar> ID = new class_8710.class_9154<>(RadarZone.id("open_radar"));
        /**
         * The field order here is the wire format: decode reads exactly what encode wrote, one
         * field after another. Inserting, removing or reordering a field on one side only shifts
         * every later read and garbles the rest of the packet.
         */
        public static final class_9139<class_2540, OpenRadar> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, OpenRadar v) {
                buf.method_10807(v.pos());
                // The 48 passed here is passed again to the matching read in decode, and the two
                // must agree; the same holds for ownerName's 32.
                buf.method_10788(v.name(), 48);
                buf.method_10804(v.perimeter());
                buf.method_10804(v.minPerimeter());
                buf.method_10804(v.maxPerimeter());
                buf.method_52964(v.owner());
                buf.method_10788(v.ownerName(), 32);
                // The whitelist goes out as a count followed by that many entries written by
                // WhitelistEntry.write, so decode knows how many to read back; an empty list sends
                // just 0.
                buf.method_10804(v.whitelist().size());
                for (WhitelistEntry entry : v.whitelist()) {
                    WhitelistEntry.write(buf, entry);
                }
                buf.method_52974(v.lastCheckMillis());
                buf.method_10804(v.allies());
                buf.method_10804(v.hostiles());
                // serverNow is taken on the server when the packet is built, giving the receiver a
                // server-side reference time to set against lastCheckMillis.
                buf.method_52974(v.serverNow());
            }

            @Override
            public OpenRadar decode(class_2540 buf) {
                class_2338 pos = buf.method_10811();
                String name = buf.method_10800(48);
                int perimeter = buf.method_10816();
                int min = buf.method_10816();
                int max = buf.method_10816();
                boolean owner = buf.readBoolean();
                String ownerName = buf.method_10800(32);
                int size = buf.method_10816();
                // Capacity is preset from the decoded count, then exactly that many entries are
                // read with WhitelistEntry.read, mirroring the loop in encode.
                List<WhitelistEntry> whitelist = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    whitelist.add(WhitelistEntry.read(buf));
                }
                long lastCheck = buf.readLong();
                int allies = buf.method_10816();
                int hostiles = buf.method_10816();
                long serverNow = buf.readLong();
                return new OpenRadar(pos, name, perimeter, min, max, owner, ownerName, whitelist,
                        lastCheck, allies, hostiles, serverNow);
            }
        };

        /**
         * Returns the same ID that register() binds to CODEC, which is how this payload type is
         * tied to its codec.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Fresh radar data for the tablet app. */
    public record TabletData(List<RadarSnapshot> radars, long serverNow, boolean open) implements class_8710 {
        public static final class_8710.class_9154<TabletData> ID = new class_8710.class_9154<>(RadarZone.id("tablet_data"));
        public static final class_9139<class_2540, TabletData> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, TabletData v) {
                // RadarSnapshot.writeList and readList handle the list's own framing, so they must
                // stay paired and come first on both sides.
                RadarSnapshot.writeList(buf, v.radars());
                buf.method_52974(v.serverNow());
                buf.method_52964(v.open());
            }

            @Override
            public TabletData decode(class_2540 buf) {
                // Java evaluates constructor arguments left to right, so the list, then the long,
                // then the boolean are read in the order encode wrote them. Swapping the arguments
                // here would swap the reads.
                return new TabletData(RadarSnapshot.readList(buf), buf.readLong(), buf.readBoolean());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Alert for zone activity at this radar. */
    public record RadarAlert(String radarName, int allies, int hostiles) implements class_8710 {
        public static final class_8710.class_9154<RadarAlert> ID = new class_8710.class_9154<>(RadarZone.id("radar_alert"));
        public static final class_9139<class_2540, RadarAlert> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, RadarAlert v) {
                buf.method_10788(v.radarName(), 48);
                buf.method_10804(v.allies());
                buf.method_10804(v.hostiles());
            }

            @Override
            public RadarAlert decode(class_2540 buf) {
                // The same left-to-right rule applies: name, then allies, then hostiles, matching
                // encode.
                return new RadarAlert(buf.method_10800(48), buf.method_10816(), buf.method_10816());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Opens the transponder GUI, including the linked radar's status. */
    public record OpenTransponder(class_2338 pos, boolean filterAllies, boolean filterHostiles, boolean linked,
                                  String radarName, String ownerName, long lastCheckMillis, int allies,
                                  int hostiles, long serverNow) implements class_8710 {
        public static final class_8710.class_9154<OpenTransponder> ID = new class_8710.class_9154<>(RadarZone.id("open_transponder"));
        public static final class_9139<class_2540, OpenTransponder> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, OpenTransponder v) {
                // Ten fields are written in a fixed order, and decode below reads them back in a
                // single constructor call that depends on that order.
                buf.method_10807(v.pos());
                buf.method_52964(v.filterAllies());
                buf.method_52964(v.filterHostiles());
                buf.method_52964(v.linked());
                // When the transponder is unlinked, openTransponderScreen fills radarName with an
                // empty string and the counts and lastCheckMillis with zero, so every field is
                // still written when linked is false.
                buf.method_10788(v.radarName(), 48);
                buf.method_10788(v.ownerName(), 32);
                buf.method_52974(v.lastCheckMillis());
                buf.method_10804(v.allies());
                buf.method_10804(v.hostiles());
                buf.method_52974(v.serverNow());
            }

            @Override
            public OpenTransponder decode(class_2540 buf) {
                // The three readBoolean calls map in order to filterAllies, filterHostiles and
                // linked. A mix-up here would go unnoticed, because all three share a type.
                return new OpenTransponder(buf.method_10811(), buf.readBoolean(), buf.readBoolean(),
                        buf.readBoolean(), buf.method_10800(48), buf.method_10800(32),
                        buf.readLong(), buf.method_10816(), buf.method_10816(), buf.readLong());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    // ===== Client -> Server =====

    /** Rename + set perimeter. Whitelist edits have their own packet. */
    public record SaveRadar(class_2338 pos, String name, int perimeter) implements class_8710 {
        public static final class_8710.class_9154<SaveRadar> ID = new class_8710.class_9154<>(RadarZone.id("save_radar"));
        public static final class_9139<class_2540, SaveRadar> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, SaveRadar v) {
                buf.method_10807(v.pos());
                // The name and perimeter are sent as the client entered them. After its access
                // checks, handleSave passes them straight to the radar's setters.
                buf.method_10788(v.name(), 48);
                buf.method_10804(v.perimeter());
            }

            @Override
            public SaveRadar decode(class_2540 buf) {
                return new SaveRadar(buf.method_10811(), buf.method_10800(48), buf.method_10816());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Add by name (resolved server-side) or remove by UUID. */
    public record EditWhitelist(class_2338 pos, boolean add, String name, String uuid) implements class_8710 {
        public static final class_8710.class_9154<EditWhitelist> ID = new class_8710.class_9154<>(RadarZone.id("edit_whitelist"));
        public static final class_9139<class_2540, EditWhitelist> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, EditWhitelist v) {
                // Both name and uuid are written whatever add says. The server reads name on add
                // and uuid on remove, so the unused one is still sent.
                buf.method_10807(v.pos());
                buf.method_52964(v.add());
                buf.method_10788(v.name(), 32);
                // The uuid travels as text, and the server parses it with UUID.fromString,
                // dropping the request if parsing fails.
                buf.method_10788(v.uuid(), 40);
            }

            @Override
            public EditWhitelist decode(class_2540 buf) {
                return new EditWhitelist(buf.method_10811(), buf.readBoolean(), buf.method_10800(32), buf.method_10800(40));
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Client asks for radar data; the open flag is echoed back in TabletData. */
    public record RequestTablet(boolean open) implements class_8710 {
        public static final class_8710.class_9154<RequestTablet> ID = new class_8710.class_9154<>(RadarZone.id("request_tablet"));
        public static final class_9139<class_2540, RequestTablet> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, RequestTablet v) {
                // The server passes this flag unchanged to sendTabletData, which puts it into the
                // TabletData reply.
                buf.method_52964(v.open());
            }

            @Override
            public RequestTablet decode(class_2540 buf) {
                return new RequestTablet(buf.readBoolean());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Transponder filter toggles from the transponder GUI. */
    public record SaveTransponder(class_2338 pos, boolean filterAllies, boolean filterHostiles) implements class_8710 {
        public static final class_8710.class_9154<SaveTransponder> ID = new class_8710.class_9154<>(RadarZone.id("save_transponder"));
        public static final class_9139<class_2540, SaveTransponder> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, SaveTransponder v) {
                buf.method_10807(v.pos());
                buf.method_52964(v.filterAllies());
                buf.method_52964(v.filterHostiles());
            }

            @Override
            public SaveTransponder decode(class_2540 buf) {
                return new SaveTransponder(buf.method_10811(), buf.readBoolean(), buf.readBoolean());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Binds each ID to its codec in one direction only: the first four are sent by the server and
     * the last four by the client. A new packet type needs its own line here, in the direction it
     * travels.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenRadar.ID, OpenRadar.CODEC);
        PayloadTypeRegistry.playS2C().register(TabletData.ID, TabletData.CODEC);
        PayloadTypeRegistry.playS2C().register(RadarAlert.ID, RadarAlert.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTransponder.ID, OpenTransponder.CODEC);

        PayloadTypeRegistry.playC2S().register(SaveRadar.ID, SaveRadar.CODEC);
        PayloadTypeRegistry.playC2S().register(EditWhitelist.ID, EditWhitelist.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestTablet.ID, RequestTablet.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveTransponder.ID, SaveTransponder.CODEC);
    }
}
