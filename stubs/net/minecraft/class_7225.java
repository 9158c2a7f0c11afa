// Stand-in for Minecraft 1.21.1's RegistryWrapper (intermediary class_7225): only the lookup type that NBT methods take.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
