// Stand-in for Minecraft 1.21.1's BlockMirror (intermediary class_2415).
package net.minecraft;

public enum class_2415 {
    field_11302, // NONE
    field_11300, // LEFT_RIGHT: swaps north and south
    field_11301; // FRONT_BACK: swaps east and west

    public class_2350 method_10343(class_2350 direction) {
        boolean flips = this == field_11300 ? direction.method_10166() == class_2350.class_2351.field_11051
                : this == field_11301 && direction.method_10166() == class_2350.class_2351.field_11048;
        return flips ? direction.method_10153() : direction;
    }
}
