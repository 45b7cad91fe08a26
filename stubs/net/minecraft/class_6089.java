package net.minecraft;

/**
 * Stand-in for the game's invisible light block (intermediary class_6089), whose state carries
 * its light level.
 */
public class class_6089 extends class_2248 {
    public static final class_2758 field_31187 = new class_2758("level", 0, 15);

    public class_6089() {
        super(false);
    }
}
