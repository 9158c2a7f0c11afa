// Stand-in for Minecraft 1.21.1's RegistryEntry (intermediary class_6880): holds its value.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
