// Stand-in for Minecraft 1.21.1's SoundEvents (intermediary class_3417): the note block sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_18311 = new class_6880<>(new class_3414(class_2960.method_60655("minecraft", "block.note_block.bit")));
    public static final class_6880<class_3414> field_14622 = new class_6880<>(new class_3414(class_2960.method_60655("minecraft", "block.note_block.pling")));

    private class_3417() {
    }
}
