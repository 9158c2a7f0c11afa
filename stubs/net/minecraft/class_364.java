// Stand-in for Minecraft 1.21.1's Element (intermediary class_364): something a screen holds as a child.
package net.minecraft;

public interface class_364 {
}
