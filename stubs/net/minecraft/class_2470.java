// Stand-in for Minecraft 1.21.1's BlockRotation (intermediary class_2470): quarter turns about the vertical axis.
package net.minecraft;

public enum class_2470 {
    field_11467, // NONE
    field_11463, // CLOCKWISE_90
    field_11464, // CLOCKWISE_180
    field_11465; // COUNTERCLOCKWISE_90

    public class_2350 method_10503(class_2350 direction) {
        if (!direction.method_10166().method_10179()) {
            return direction;
        }
        class_2350 rotated = direction;
        for (int i = 0; i < ordinal(); i++) {
            rotated = switch (rotated) {
                case field_11043 -> class_2350.field_11034;
                case field_11034 -> class_2350.field_11035;
                case field_11035 -> class_2350.field_11039;
                default -> class_2350.field_11043;
            };
        }
        return rotated;
    }
}
