// Stand-in for Minecraft 1.21.1's PistonBehavior (intermediary class_3619); the stand-in world has no pistons.
package net.minecraft;

public enum class_3619 {
    field_15971 // DESTROY
}
