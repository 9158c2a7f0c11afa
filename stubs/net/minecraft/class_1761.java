// Stand-in for Minecraft 1.21.1's ItemGroup (intermediary class_1761): only the type of a creative tab's key.
package net.minecraft;

public final class class_1761 {
    private class_1761() {
    }
}
