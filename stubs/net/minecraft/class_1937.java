// Stand-in for Minecraft 1.21.1's World (intermediary class_1937): block states and block entities by position
// (air where nothing was set), setBlockState with the game's hooks, neighbour and shape updates, redstone input,
// breaking with drops, and world time. Every chunk counts as loaded.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the game's World, no method here tests field_9236, flag 2 or an update depth.
 */
public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));
    private static final class_2350[] NEIGHBOR_ORDER = {class_2350.field_11039, class_2350.field_11034, class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035};
    private static final class_2350[] SHAPE_ORDER = {class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035, class_2350.field_11033, class_2350.field_11036};

    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    /** What broken blocks dropped, for the host to read. */
    public final List<class_1799> drops = new ArrayList<>();
    protected long time;

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public long method_8510() {
        return time;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void method_8544(class_2338 pos) {
        blockEntities.remove(pos);
    }

    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    /** Inside the build height (-64..319) and the world border. */
    public boolean method_8477(class_2338 pos) {
        // The range is the same for every key, so a the_nether world here accepts y outside the
        // game's 0..255.
        return pos.method_10264() >= -64 && pos.method_10264() < 320
                && Math.abs(pos.method_10263()) < 30000000 && Math.abs(pos.method_10260()) < 30000000;
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (!method_8477(pos) || old.equals(state)) {
            return false;
        }
        if (state.method_27852(class_2246.field_10124)) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        // Here both hooks run on either side, with moved always false; the game calls them only on
        // the server and takes moved from flag 64.
        old.method_26204().method_9536(old, this, pos, state, false);
        state.method_26204().method_9615(state, this, pos, old, false);
        if (state.method_26204() instanceof class_2237 provider) {
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity == null) {
                blockEntity = provider.method_10123(pos, state);
                blockEntity.field_11866 = state;
                blockEntity.field_11863 = this;
                blockEntities.put(pos, blockEntity);
            } else {
                blockEntity.field_11866 = state;
            }
        }
        if (!method_8320(pos).equals(state)) {
            return true;
        }
        if ((flags & 1) != 0) {
            method_8508(pos, state.method_26204(), null);
        }
        // These shape updates recurse without the game's limit of 512 levels.
        if ((flags & 16) == 0) {
            int next = flags & -34;
            for (class_2350 direction : SHAPE_ORDER) {
                class_2338 neighborPos = pos.method_10093(direction);
                class_2680 neighbor = method_8320(neighborPos);
                class_2680 updated = neighbor.method_26204().method_9559(neighbor, direction.method_10153(), state, this, neighborPos, pos);
                if (updated.equals(neighbor)) {
                    continue;
                }
                if (updated.method_27852(class_2246.field_10124)) {
                    method_22352(neighborPos, (next & 32) == 0);
                } else {
                    method_8652(neighborPos, updated, next & -33);
                }
            }
        }
        return true;
    }

    /** Sets air (flags 3); what the block drops is kept in drops when drop is true. */
    @Override
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_27852(class_2246.field_10124)) {
            return false;
        }
        // Drops here come from the block's item, not its loot table, and the spot becomes air
        // rather than the fluid that was there.
        if (drop) {
            dropStacks(state);
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    void dropStacks(class_2680 state) {
        class_1792 item = state.method_26204().method_8389();
        if (item != null) {
            drops.add(new class_1799(item));
        }
    }

    public void method_8492(class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos) {
        class_2680 state = method_8320(pos);
        state.method_26204().method_9612(state, this, pos, sourceBlock, sourcePos, false);
    }

    /** Neighbour updates on the six sides of pos, but the one towards except (null for none). */
    public void method_8508(class_2338 pos, class_2248 sourceBlock, class_2350 except) {
        for (class_2350 direction : NEIGHBOR_ORDER) {
            if (direction != except) {
                method_8492(pos.method_10093(direction), sourceBlock, pos);
            }
        }
    }

    /** Any of the six neighbours giving weak power towards pos. */
    public boolean method_49803(class_2338 pos) {
        // Only direct weak power counts here; the game also sees strong power passed on through a
        // solid neighbour.
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighborPos = pos.method_10093(direction);
            class_2680 neighbor = method_8320(neighborPos);
            if (neighbor.method_26204().method_9524(neighbor, this, neighborPos, direction) > 0) {
                return true;
            }
        }
        return false;
    }
}
