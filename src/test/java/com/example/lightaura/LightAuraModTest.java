/*
 * Each test starts from an empty config file and no tick listeners, so startMod's call to
 * onInitializeClient runs load() on defaults and registers exactly one new handler, and then
 * builds a fresh world and client. The tests move time forward in whole update periods, since the
 * handler only works on some ticks, and read results back from the world's blocks and the
 * handler's two counts. Settings are static fields that some tests change directly; the next setup
 * puts each one back, because load() first sets every field to the value it held when
 * LightAuraConfig was loaded.
 */
package com.example.lightaura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6089;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Starts the mod through LightAuraMod, as the loader does, on a stone floor at y 63 with the
 * player standing at (0, 64, 0), and drives it by the stand-in client's tick.
 */
class LightAuraModTest {
    /**
     * Read once, when this class loads, so it holds the default of 5 even after a test changes the
     * field or the file; the unreadable-value test relies on that.
     */
    private static final int FREQUENCY = LightAuraConfig.Performance.UPDATE_FREQUENCY;
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("lightaura.properties");

    private class_638 world;
    private class_746 player;
    private class_310 client;

    @BeforeEach
    void startMod() throws IOException {
        // Without the file, load() leaves every setting at its default, undoing whatever an
        // earlier test wrote there.
        Files.deleteIfExists(CONFIG);
        // Otherwise the handler of every earlier test would still be registered and would get each
        // tick too.
        ClientTickEvents.END_CLIENT_TICK.clear();
        // LightAuraMod keeps this handler in a static field, which handler() returns.
        new LightAuraMod().onInitializeClient();
        world = new class_638();
        // A 17 by 17 floor, x and z from -8 to 8, wide enough for the rows of dropped items in the
        // cap tests.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                set(new class_2338(x, 63, z), class_2246.STONE);
            }
        }
        // The centre of block (0, 64, 0), where the tests expect a held item's light.
        player = new class_746(0.5, 64, 0.5);
        client = new class_310(player, world);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
        }
    }

    private void set(class_2338 pos, class_2248 block) {
        world.method_8652(pos, block.method_9564(), 3);
    }

    private class_1542 drop(String itemId, double x, double z) {
        class_1542 item = new class_1542(x, 64, z, class_1799.of(itemId));
        world.addEntity(item);
        return item;
    }

    /** The level of the light block at the position, 0 where there is none. */
    private int lightAt(int x, int y, int z) {
        class_2680 state = world.method_8320(new class_2338(x, y, z));
        // Anything but a light block reads as 0, so air and a block put back both give 0; tests
        // that need to tell those apart compare the block state itself.
        return state.method_27852(class_2246.field_31037) ? state.get(class_6089.field_31187) : 0;
    }

    private static void writeConfig(String... lines) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.write(CONFIG, List.of(lines));
    }

    private static ClientEventHandler handler() {
        return LightAuraMod.getEventHandler();
    }

    @Test
    void heldLightItemLightsThePlayerAndGoesWhenTheHandIsEmptied() {
        player.mainHand = class_1799.of("minecraft:torch");
        tick(FREQUENCY);
        // 14 and then 10 are the default levels of torch and soul torch, and the second light
        // replaces the first in the same block.
        assertEquals(14, lightAt(0, 64, 0));

        player.mainHand = class_1799.of("minecraft:soul_torch");
        tick(FREQUENCY);
        assertEquals(10, lightAt(0, 64, 0));

        player.mainHand = class_1799.EMPTY;
        tick(FREQUENCY);
        // The block was air before the light went in, so air is what comes back.
        assertEquals(class_2246.field_10124.method_9564(), world.method_8320(new class_2338(0, 64, 0)));
        assertEquals(0, handler().getActiveLightCount());
    }

    @Test
    void droppedGlowingItemGetsALightThatFollowsItAndGoesWhenItIsRemoved() {
        // An item in a plant is lit from the block above.
        set(new class_2338(-2, 64, 0), class_2246.GRASS);
        class_1542 inPlant = drop("minecraft:glowstone", -1.5, 0.5);
        class_1542 item = drop("minecraft:glowstone", 3.5, 0.5);
        tick(FREQUENCY);
        assertEquals(15, lightAt(3, 64, 0));
        assertEquals(15, lightAt(-2, 65, 0));

        // Moving the item one update later moves its light: the old block is cleared and the new
        // one lit.
        item.moveTo(5.5, 64, 0.5);
        tick(FREQUENCY);
        assertEquals(0, lightAt(3, 64, 0));
        assertEquals(15, lightAt(5, 64, 0));

        item.remove();
        inPlant.remove();
        tick(FREQUENCY);
        assertEquals(0, lightAt(5, 64, 0));
        assertEquals(0, lightAt(-2, 65, 0));
        // The light sat above the grass, so the grass itself is never replaced.
        assertEquals(class_2246.GRASS.method_9564(), world.method_8320(new class_2338(-2, 64, 0)));
        assertEquals(0, handler().getDroppedItemLightCount());
    }

    @Test
    void lightLeftBehindByAGoneEntityIsRemovedOnceTheCleanupDelayHasPassed() {
        // With dropped-item lighting switched off, only the cleanup takes an item's light away.
        class_1542 item = drop("minecraft:glowstone", 3.5, 0.5);
        tick(FREQUENCY);
        // Switched off after the first light is placed, so no ordinary update removes the light
        // once its item is gone.
        LightAuraConfig.DroppedItemLighting.ENABLE_DROPPED_ITEM_LIGHTING = false;
        item.remove();

        // Exactly CLEANUP_DELAY ticks after the removal the light is still there, and within one
        // more update period it is gone.
        tick(LightAuraConfig.Performance.CLEANUP_DELAY);
        assertEquals(15, lightAt(3, 64, 0));
        tick(FREQUENCY);
        assertEquals(0, lightAt(3, 64, 0));
    }

    @Nested
    class Rules {
        @Test
        void blacklistedBlockGetsNoLight() throws IOException {
            set(new class_2338(0, 64, 0), class_2246.field_10382);
            player.mainHand = class_1799.of("minecraft:torch");
            writeConfig("BLACKLISTED_BLOCKS=minecraft:fire, minecraft:water");
            // load() is called after the block and hand are set, so only settings change and the
            // scene stays.
            LightAuraConfig.load();
            tick(FREQUENCY);
            assertEquals(0, handler().getActiveLightCount());
            assertEquals(class_2246.field_10382.method_9564(), world.method_8320(new class_2338(0, 64, 0)));
        }

        @Test
        void preservedWaterComesBackWhenItsLightGoes() {
            set(new class_2338(2, 64, 0), class_2246.field_10382);
            class_1542 item = drop("minecraft:glowstone", 2.5, 0.5);
            tick(FREQUENCY);
            assertEquals(15, lightAt(2, 64, 0));

            item.remove();
            tick(FREQUENCY);
            assertEquals(class_2246.field_10382.method_9564(), world.method_8320(new class_2338(2, 64, 0)));
        }

        @Test
        void droppedItemLightsStopAtTheCap() {
            int cap = LightAuraConfig.DroppedItemLighting.MAX_LIGHTS;
            // 23 torches: i % 16 spreads the first 16 from x -7.5 to 7.5 along z 2.5, and the
            // other seven start a second row at z 3.5, all over the floor.
            for (int i = 0; i < cap + 3; i++) {
                drop("minecraft:torch", -7.5 + i % 16, 2.5 + i / 16);
            }
            // Two update periods, so a second pass has run over items already lit and the count
            // still holds at the cap.
            tick(2 * FREQUENCY);
            assertEquals(cap, handler().getDroppedItemLightCount());
            // The player holds nothing, so every active light is a dropped item's.
            assertEquals(cap, handler().getActiveLightCount());
        }

        @Test
        void lightsAboveTheCapComeDownToItWhenPlayerLightsAreTheOldest() {
            player.mainHand = class_1799.of("minecraft:torch");
            tick(FREQUENCY);
            // Torches at x -3.5, -1.5, 0.5 and 2.5 on z 3.5, four blocks apart from the held
            // torch's block.
            for (int i = 0; i < 4; i++) {
                drop("minecraft:torch", -3.5 + 2 * i, 3.5);
            }
            tick(FREQUENCY);
            assertEquals(5, handler().getActiveLightCount());

            LightAuraConfig.Performance.MAX_LIGHT_SOURCES = 2;
            // Lowering the cap after five lights exist; two periods later two remain, and the held
            // torch's light, the first placed, is one of them.
            tick(2 * FREQUENCY);
            assertEquals(2, handler().getActiveLightCount());
            assertEquals(14, lightAt(0, 64, 0));
        }

        @Test
        void itemsInTheFarCornerOfABlockStackAsThoseInTheNearCornerDo() {
            LightAuraConfig.DroppedItemLighting.ENABLE_STACKING = true;
            // Two pairs of redstone torches: one pair near the low corner of block (3, 64, 0), the
            // other near the high corner of block (-3, 64, 0), since -2.1 and 0.9 still fall in
            // that block.
            drop("minecraft:redstone_torch", 3.1, 0.1);
            drop("minecraft:redstone_torch", 3.15, 0.15);
            drop("minecraft:redstone_torch", -2.1, 0.9);
            drop("minecraft:redstone_torch", -2.15, 0.85);
            tick(FREQUENCY);
            // Each stacked pair gives 10, more than one redstone torch's 7.
            assertEquals(10, lightAt(3, 64, 0));
            assertEquals(10, lightAt(-3, 64, 0));
        }

        @Test
        void distanceScaledItemKeepsItsLevelWhenItMovesAtTheSameDistance() {
            LightAuraConfig.DroppedItemLighting.ENABLE_DISTANCE_SCALING = true;
            // Four blocks from the player along x, then four along z, so the level must be the
            // same 11 both times.
            class_1542 item = drop("minecraft:glowstone", 4.5, 0.5);
            tick(FREQUENCY);
            assertEquals(11, lightAt(4, 64, 0));

            item.moveTo(0.5, 64, 4.5);
            tick(FREQUENCY);
            assertEquals(11, lightAt(0, 64, 4));
        }
    }

    @Nested
    class Settings {
        @Test
        void itemAddedInTheFileLightsAfterLoadAndReloadConfig() throws IOException {
            // A blaze rod is not among the default light items, so nothing lights until the file
            // adds it.
            player.mainHand = class_1799.of("minecraft:blaze_rod");
            tick(FREQUENCY);
            assertEquals(0, handler().getActiveLightCount());

            // The file adds the blaze rod at level 9; load() reads it into the config, and the
            // handler is then told to reload.
            writeConfig("minecraft:blaze_rod=9");
            LightAuraConfig.load();
            handler().reloadConfig();
            tick(FREQUENCY);
            assertEquals(9, lightAt(0, 64, 0));
        }

        @Test
        void unreadableValuesAreSkippedAndTheRestCounts() throws IOException {
            // NumberFormatException is an IllegalArgumentException, so "often" is skipped like the
            // others: UPDATE_FREQUENCY stays 5, CLEANUP_DELAY becomes 40, "yes" is neither true
            // nor false, 16 is outside 1 to 15, the unknown id resolves to air, and only stick=6
            // is added.
            writeConfig("Performance.UPDATE_FREQUENCY=often", "Performance.CLEANUP_DELAY=40",
                "PlayerLighting.ENABLE_PLAYER_LIGHTING=yes", "minecraft:torch=16", "minecraft:no_such_item=5",
                "minecraft:stick=6");
            LightAuraConfig.load();
            assertEquals(FREQUENCY, LightAuraConfig.Performance.UPDATE_FREQUENCY);
            assertEquals(40, LightAuraConfig.Performance.CLEANUP_DELAY);
            assertEquals(true, LightAuraConfig.PlayerLighting.ENABLE_PLAYER_LIGHTING);
            Map<?, Integer> items = LightAuraConfig.getLightItems();
            assertEquals(14, items.get(item("minecraft:torch")));
            assertFalse(items.containsKey(item("minecraft:no_such_item")));
            assertEquals(6, items.get(item("minecraft:stick")));
        }

        /**
         * The same registry lookup LightAuraConfig uses, so the result matches the keys of
         * getLightItems.
         */
        private Object item(String id) {
            return class_7923.field_41178.method_10223(new class_2960(id));
        }
    }
}
