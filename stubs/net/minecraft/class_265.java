// Stand-in for Minecraft 1.21.1's VoxelShape (intermediary class_265): one box, in block units.
package net.minecraft;

public final class class_265 {
    private final class_238 box;

    class_265(class_238 box) {
        this.box = box;
    }
}
