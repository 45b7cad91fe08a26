package net.minecraft;

/**
 * Stand-in for the game's player (intermediary class_1657): what it holds in its main hand. Its
 * off hand is empty, it wears nothing and uses no item.
 */
public class class_1657 extends class_1297 {
    public class_1799 mainHand = class_1799.EMPTY;

    public class_1657(double x, double y, double z) {
        super(x, y, z, 0.6, 1.8);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return class_1799.EMPTY;
    }

    public boolean method_6115() {
        return false;
    }
}
