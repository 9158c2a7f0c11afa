// Stand-in for Minecraft 1.21.1's BlockEntityType (intermediary class_2591), its Builder (class_2592) and
// BlockEntityFactory (class_5559). Built with build(), as the mod calls it.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;

    private class_2591(class_5559<? extends T> factory) {
        this.factory = factory;
    }

    /** BlockEntityType.instantiate: a new, empty block entity of this type. */
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;

        private class_2592(class_5559<? extends T> factory) {
            this.factory = factory;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory);
        }

        public class_2591<T> build() {
            return new class_2591<>(factory);
        }
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
