// Stand-in for Minecraft 1.21.1's WorldAccess (intermediary class_1936), with ModifiableWorld's setBlockState and
// breakBlock.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    boolean method_22352(class_2338 pos, boolean drop);

    class_6756<class_2248> method_8397();

    void method_39279(class_2338 pos, class_2248 block, int delay);

    MinecraftServer method_8503();

    void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
}
