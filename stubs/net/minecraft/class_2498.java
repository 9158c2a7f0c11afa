// Stand-in for Minecraft 1.21.1's BlockSoundGroup (intermediary class_2498): the groups the mod names; the stand-in
// world plays no block sounds.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11533 = new class_2498(); // METAL
    public static final class_2498 field_11544 = new class_2498(); // STONE

    private class_2498() {
    }
}
