package net.minecraft;

/**
 * Stand-in for the game's blocks (intermediary class_2246), each registered under its id. STONE
 * and GRASS are only there to build a scene.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = class_7923.field_41175.register("minecraft:air", new class_2248(false));
    public static final class_2248 field_10382 = class_7923.field_41175.register("minecraft:water", new class_2248(false));
    public static final class_2248 field_10164 = class_7923.field_41175.register("minecraft:lava", new class_2248(false));
    public static final class_2248 field_31037 = class_7923.field_41175.register("minecraft:light", new class_6089());
    public static final class_2248 STONE = class_7923.field_41175.register("minecraft:stone", new class_2248(true));
    public static final class_2248 GRASS = class_7923.field_41175.register("minecraft:grass", new class_2261());

    private class_2246() {
    }
}
