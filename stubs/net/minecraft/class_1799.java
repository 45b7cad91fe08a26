package net.minecraft;

/**
 * Stand-in for the game's item stack (intermediary class_1799).
 */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_7923.AIR_ITEM, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** A stack of one of the item registered under the id. */
    public static class_1799 of(String itemId) {
        return new class_1799(class_7923.field_41178.method_10223(new class_2960(itemId)), 1);
    }

    public boolean method_7960() {
        return count <= 0 || item == class_7923.AIR_ITEM;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.AIR_ITEM : item;
    }
}
