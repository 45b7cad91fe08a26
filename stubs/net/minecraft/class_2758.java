package net.minecraft;

/**
 * Stand-in for the game's integer block state property (intermediary class_2758).
 */
public final class class_2758 {
    private final String name;
    final int min;
    final int max;

    class_2758(String name, int min, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return name;
    }
}
