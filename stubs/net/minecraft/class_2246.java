// Stand-in for Minecraft 1.21.1's Blocks (intermediary class_2246): air, and the redstone block that powers a
// neighbour (weak power 15 on every side).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10002 = new class_2248(class_4970.class_2251.method_9637()) {
        @Override
        public boolean method_9506(class_2680 state) {
            return true;
        }

        @Override
        public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
            return 15;
        }
    };

    private class_2246() {
    }
}
