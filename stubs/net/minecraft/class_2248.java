package net.minecraft;

/**
 * Stand-in for the game's block (intermediary class_2248): whether it is solid, and its
 * default state.
 */
public class class_2248 {
    final boolean solid;
    private final class_2680 defaultState;

    public class_2248(boolean solid) {
        this.solid = solid;
        this.defaultState = new class_2680(this, 0);
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
