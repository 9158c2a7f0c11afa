// Stand-in for Minecraft 1.21.1's ShapeContext (intermediary class_3726): only a parameter type here.
package net.minecraft;

public interface class_3726 {
}
