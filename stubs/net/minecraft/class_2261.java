package net.minecraft;

/**
 * Stand-in for the game's plant block (intermediary class_2261), never solid.
 */
public class class_2261 extends class_2248 {
    public class_2261() {
        super(false);
    }
}
