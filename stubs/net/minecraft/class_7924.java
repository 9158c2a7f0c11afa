// Stand-in for Minecraft 1.21.1's RegistryKeys (intermediary class_7924).
package net.minecraft;

/**
 * Only the dimension and item group registry keys exist in this stub; the game's RegistryKeys
 * defines many more.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60655("minecraft", "item_group"));

    private class_7924() {
    }
}
