package com.example.lightaura;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The mod's settings, read live by ClientEventHandler on every processed tick. Light items are
 * kept as item ids and resolved through the item registry when the handler asks for them. load()
 * sets them from lightaura.properties in the config folder.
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
    private static final Map<String, Integer> DEFAULT_LIGHT_ITEMS = Map.ofEntries(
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
        Map.entry("minecraft:beacon", 15));

    /** Block ids that a light block must never replace. */
    private static final Set<String> DEFAULT_BLACKLISTED_BLOCKS = Set.of(
        "minecraft:nether_portal", "minecraft:end_portal", "minecraft:end_gateway",
        "minecraft:fire", "minecraft:soul_fire");

    private static final Map<String, Integer> LIGHT_ITEMS = new LinkedHashMap<>(DEFAULT_LIGHT_ITEMS);
    private static final Set<String> BLACKLISTED_BLOCKS = new HashSet<>(DEFAULT_BLACKLISTED_BLOCKS);

    /** Each setting under its name in the file, such as Performance.UPDATE_FREQUENCY. */
    private static final Map<String, Field> SETTINGS = new HashMap<>();
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    static {
        try {
            for (Class<?> group : LightAuraConfig.class.getDeclaredClasses()) {
                for (Field field : group.getFields()) {
                    SETTINGS.put(group.getSimpleName() + "." + field.getName(), field);
                    DEFAULTS.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private LightAuraConfig() {
    }

    public static Map<class_1792, Integer> getLightItems() {
        Map<class_1792, Integer> items = new HashMap<>();
        LIGHT_ITEMS.forEach((id, level) -> items.put(item(id), level));
        return items;
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(new class_2960(id));
    }

    public static boolean isBlacklistedBlock(String blockId) {
        return BLACKLISTED_BLOCKS.contains(blockId);
    }

    /**
     * Sets every setting to its default, then to what lightaura.properties says, if the file is
     * there. Light items in the file (item id = level) are added to the default ones, or change
     * their level; BLACKLISTED_BLOCKS, a comma-separated list of block ids, replaces the default
     * list. A value that cannot be read is skipped with a warning, and the rest still counts.
     */
    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("lightaura.properties");
        List<String> lines = List.of();
        if (Files.exists(path)) {
            try {
                lines = Files.readAllLines(path);
            } catch (IOException e) {
                LightAuraMod.LOGGER.warn("Could not read {}: {}", path, e.getMessage());
            }
        }
        DEFAULTS.forEach(LightAuraConfig::setting);
        LIGHT_ITEMS.clear();
        LIGHT_ITEMS.putAll(DEFAULT_LIGHT_ITEMS);
        BLACKLISTED_BLOCKS.clear();
        BLACKLISTED_BLOCKS.addAll(DEFAULT_BLACKLISTED_BLOCKS);

        // Read line by line, not as java.util.Properties, which would split "minecraft:torch" at the colon.
        for (String line : lines) {
            if (line.isBlank() || line.strip().startsWith("#")) continue;
            int equals = line.indexOf('=');
            String key = (equals < 0 ? line : line.substring(0, equals)).strip();
            String value = equals < 0 ? "" : line.substring(equals + 1).strip();
            try {
                if (key.equals("BLACKLISTED_BLOCKS")) {
                    BLACKLISTED_BLOCKS.clear();
                    Collections.addAll(BLACKLISTED_BLOCKS, value.split("\\s*,\\s*"));
                } else if (key.contains(":")) {
                    LIGHT_ITEMS.put(key, lightLevel(key, value));
                } else if (SETTINGS.containsKey(key)) {
                    setting(SETTINGS.get(key), parse(SETTINGS.get(key).getType(), value));
                } else {
                    throw new IllegalArgumentException("no such setting");
                }
            } catch (IllegalArgumentException e) {
                LightAuraMod.LOGGER.warn("Skipping {}={} in {}: {}", key, value, path, e.getMessage());
            }
        }
    }

    private static Object parse(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == double.class) return Double.parseDouble(value);
        if (!value.equals("true") && !value.equals("false")) {
            throw new IllegalArgumentException("not true or false");
        }
        return Boolean.parseBoolean(value);
    }

    private static int lightLevel(String itemId, String value) {
        int level = Integer.parseInt(value);
        if (level < 1 || level > 15) {
            throw new IllegalArgumentException("light level outside 1-15");
        }
        // An id the registry does not hold resolves to air, whose id differs.
        if (!class_7923.field_41178.method_10221(item(itemId)).toString().equals(itemId)) {
            throw new IllegalArgumentException("no such item");
        }
        return level;
    }

    private static void setting(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
