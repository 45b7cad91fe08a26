/*
 * Unlike the game's vector, this defines no equals or toString.
 */
package net.minecraft;

/**
 * Stand-in for the game's vector (intermediary class_243).
 */
public final class class_243 {
    public final double x;
    public final double y;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block's centre. */
    public static class_243 method_24953(class_2338 pos) {
        return new class_243(pos.x + 0.5, pos.y + 0.5, pos.z + 0.5);
    }

    public double method_1022(class_243 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
