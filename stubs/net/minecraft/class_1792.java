package net.minecraft;

/**
 * Stand-in for the game's item (intermediary class_1792). Items are known by the id they are
 * registered under in class_7923.
 */
public class class_1792 {
    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }
}
