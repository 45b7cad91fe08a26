package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for the game's block state (intermediary class_2680): a block with the value of its
 * one integer property (the light block's level; 0 for other blocks).
 */
public final class class_2680 {
    private final class_2248 block;
    private final int value;

    class_2680(class_2248 block, int value) {
        this.block = block;
        this.value = value;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_51367() {
        return block.solid;
    }

    /** The state with the property set; a value outside its range throws, as in the game. */
    public class_2680 method_11657(class_2758 property, int newValue) {
        if (!(block instanceof class_6089) || newValue < property.min || newValue > property.max) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + newValue + " on " + this);
        }
        return new class_2680(block, newValue);
    }

    /** The property's value: the light level of a light block. */
    public int get(class_2758 property) {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && value == other.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, value);
    }

    @Override
    public String toString() {
        String id = class_7923.field_41175.method_10221(block).toString();
        return block instanceof class_6089 ? id + "[level=" + value + "]" : id;
    }
}
