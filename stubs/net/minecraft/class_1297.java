// Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297): world, feet position, yaw and id.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1937 world;
    private final UUID uuid;
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;

    protected class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    /**
     * Only stores the point; Minecraft also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    /**
     * A non-finite yaw is stored here; Minecraft discards it.
     */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public double method_5649(double x, double y, double z) {
        double dx = pos.field_1352 - x;
        double dy = pos.field_1351 - y;
        double dz = pos.field_1350 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_7325() {
        return false;
    }
}
