package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's entity (intermediary class_1297): a position, a box of the entity's
 * width and height standing on it, and whether it has been removed from its world.
 */
public class class_1297 {
    private final double width;
    private final double height;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public class_1297(double x, double y, double z, double width, double height) {
        this.width = width;
        this.height = height;
        moveTo(x, y, z);
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Takes the entity out of its world. */
    public void remove() {
        removed = true;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** The eyes sit at nine tenths of the height: 1.62 for a player. */
    public class_243 method_33571() {
        return new class_243(x, y + height * 0.9, z);
    }

    public Iterable<class_1799> method_5661() {
        return List.of();
    }
}
