// Stand-in for Minecraft 1.21.1's NbtCompound (intermediary class_2487): getters give 0, "", false or empty for a
// missing key or a key of another type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Primitives are held as plain Java values, not tags, so method_10566 returns a replaced value
 * only if it was a tag, unlike the game's put.
 */
public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new HashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element) instanceof class_2520 previous ? previous : null;
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10564(String key, long[] value) {
        entries.put(key, value);
    }

    /** Stored as an int array of 4, most significant first. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        entries.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /**
     * The game's getInt reads any number tag, so a stored long or byte gives its int value there,
     * but 0 here.
     */
    public int method_10550(String key) {
        return entries.get(key) instanceof Integer value ? value : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Long value ? value : 0L;
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Byte value && value != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String value ? value : "";
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof long[] value ? value : new long[0];
    }

    /** Only a list whose elements have the given type (or an empty list); else an empty list. */
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type) ? list : new class_2499();
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof int[] value && value.length == 4;
    }

    public UUID method_25926(String key) {
        int[] value = (int[]) entries.get(key);
        return new UUID((long) value[0] << 32 | value[1] & 0xFFFFFFFFL, (long) value[2] << 32 | value[3] & 0xFFFFFFFFL);
    }
}
