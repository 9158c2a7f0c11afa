// Stand-in for Minecraft 1.21.1's PersistentStateManager (intermediary class_26): states by id, saved as NBT through
// the state's writeNbt and read back through its Type. The saved NBT stays in memory, in place of the world's data
// folder.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = saved.get(id);
            state = nbt != null ? type.deserializer().apply(nbt, null) : type.constructor().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes each dirty state. */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) {
                saved.put(id, state.method_75(new class_2487(), null));
                state.method_78(false);
            }
        });
    }

    /** Forgets the loaded states, as a restart would: the next getOrCreate reads what was saved. */
    public void reload() {
        loaded.clear();
    }
}
