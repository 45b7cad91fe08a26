package net.minecraft;

/**
 * Stand-in for the game's item entity (intermediary class_1542): a stack lying in the world.
 */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(double x, double y, double z, class_1799 stack) {
        super(x, y, z, 0.25, 0.25);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
