package net.minecraft;

/**
 * Stand-in for the game's registries (intermediary class_7923). Blocks register themselves in
 * class_2246; the items are registered here under the game's ids, a few of them only.
 */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("minecraft:air");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("minecraft:air");
    /** The item an empty stack holds, and the one an unknown id resolves to. */
    public static final class_1792 AIR_ITEM = field_41178.register("minecraft:air", new class_1792());

    static {
        for (String id : new String[] {"torch", "soul_torch", "redstone_torch", "lantern", "soul_lantern",
                "glowstone", "sea_lantern", "jack_o_lantern", "shroomlight", "end_rod", "lava_bucket",
                "glow_berries", "beacon", "stick", "blaze_rod", "stone"}) {
            field_41178.register("minecraft:" + id, new class_1792());
        }
    }

    private class_7923() {
    }
}
