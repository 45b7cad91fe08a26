package com.example.lightaura;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The mod's settings, read live by ClientEventHandler on every processed tick. Light items are
 * kept as item ids and resolved through the item registry when the handler asks for them.
 */
public final class LightAuraConfig {

    public static final class Performance {
        public static boolean ENABLE_PERFORMANCE_MODE = false;
        public static double PERFORMANCE_MODE_RADIUS = 32.0;
        /** Work runs on world ticks that are a multiple of this. */
        public static int UPDATE_FREQUENCY = 5;
        public static int MAX_LIGHT_SOURCES = 100;
        /** World ticks a light whose entity is gone stays before it is removed. */
        public static int CLEANUP_DELAY = 100;
    }

    public static final class PlayerLighting {
        public static boolean ENABLE_PLAYER_LIGHTING = true;
        public static boolean ENABLE_HAND_POSITION_LIGHTING = true;
        public static boolean ENABLE_ANIMATION_LIGHTING = false;
        public static double ANIMATION_BRIGHTNESS_MULTIPLIER = 1.5;
        public static boolean ENABLE_OFFSETS = false;
        public static boolean ENABLE_EYE_POSITION_LIGHTING = true;
        public static boolean ENABLE_SURROUNDING_POSITIONS = false;
    }

    public static final class DroppedItemLighting {
        public static boolean ENABLE_DROPPED_ITEM_LIGHTING = true;
        public static int SCAN_RADIUS = 16;
        public static double LIGHT_MULTIPLIER = 1.0;
        public static boolean ENABLE_STACKING = false;
        public static int MAX_LIGHTS = 20;
        public static boolean ENABLE_DISTANCE_SCALING = false;
        public static double MIN_DISTANCE_MULTIPLIER = 0.3;
    }

    public static final class Visual {
        public static boolean ENABLE_SMOOTH_TRANSITIONS = false;
        public static double TRANSITION_SPEED = 0.25;
        public static boolean ENABLE_FLICKER_EFFECT = false;
        public static double FLICKER_INTENSITY = 1.0;
    }

    public static final class WorldInteraction {
        /** Keeps the block a light replaces, to put it back when the light goes. */
        public static boolean PRESERVE_BLOCKS = true;
        public static boolean ENABLE_WATER_LIGHTING = true;
        public static boolean ENABLE_LAVA_LIGHTING = false;
        public static boolean ENABLE_ENHANCED_PLANT_LIGHTING = true;
    }

    public static final class Debug {
        public static boolean ENABLE_DEBUG_LOGGING = false;
        public static boolean ENABLE_PERFORMANCE_METRICS = false;
        public static int LOG_FREQUENCY = 100;
    }

    /** Item id to light level: the game's light-emitting items. */
    static final Map<String, Integer> LIGHT_ITEMS = new LinkedHashMap<>(Map.ofEntries(
        Map.entry("minecraft:torch", 14),
        Map.entry("minecraft:soul_torch", 10),
        Map.entry("minecraft:redstone_torch", 7),
        Map.entry("minecraft:lantern", 15),
        Map.entry("minecraft:soul_lantern", 10),
        Map.entry("minecraft:glowstone", 15),
        Map.entry("minecraft:sea_lantern", 15),
        Map.entry("minecraft:jack_o_lantern", 15),
        Map.entry("minecraft:shroomlight", 15),
        Map.entry("minecraft:end_rod", 14),
        Map.entry("minecraft:lava_bucket", 15),
        Map.entry("minecraft:glow_berries", 14),
        Map.entry("minecraft:beacon", 15)));

    /** Block ids that a light block must never replace. */
    static final Set<String> BLACKLISTED_BLOCKS = new HashSet<>(Set.of(
        "minecraft:nether_portal", "minecraft:end_portal", "minecraft:end_gateway",
        "minecraft:fire", "minecraft:soul_fire"));

    private LightAuraConfig() {
    }

    public static Map<class_1792, Integer> getLightItems() {
        Map<class_1792, Integer> items = new HashMap<>();
        LIGHT_ITEMS.forEach((id, level) -> items.put(class_7923.field_41178.method_10223(new class_2960(id)), level));
        return items;
    }

    public static boolean isBlacklistedBlock(String blockId) {
        return BLACKLISTED_BLOCKS.contains(blockId);
    }
}
