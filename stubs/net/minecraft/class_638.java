package net.minecraft;

/**
 * Stand-in for the client's world (intermediary class_638).
 */
public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }
}
