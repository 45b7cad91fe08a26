/*
 * Keeps light blocks around the client player and near dropped item entities. It places
 * class_2246.field_31037 states with levels from the configured item table, and later removes them
 * or restores the block they replaced. onClientTick drives every stage at a configured tick
 * interval: it trims excess lights, recomputes the player's level and positions, tracks item
 * entities, eases transitions, expires stale lights, then flushes queued updates. activeLights is
 * the shared record of placed lights, and the other maps and sets refer to its positions.
 * placeLight adds entries together with the world block, and removeLight takes them out and writes
 * the world back.
 */
package com.example.lightaura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_6089;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

public class ClientEventHandler {
    
    /**
     * Every light this handler has recorded, keyed by position, so a position holds at most one
     * light. When two lights compete for the same position, placeLight decides which one stays.
     */
    private final Map<class_2338, LightSource> activeLights = new ConcurrentHashMap<>();
    /**
     * Item entities being lit, each with the position of its light. An entry is dropped once its
     * entity fails method_5805 or passes method_31481.
     */
    private final Map<class_1297, DroppedItemLight> droppedItemLights = new ConcurrentHashMap<>();
    /**
     * Positions whose blocks changed since the last flush. applyLightUpdates hands each one to
     * world.method_22336().method_15513 once and then clears the set, so repeated writes to a
     * position within a tick collapse into one.
     */
    private final Set<class_2338> pendingUpdates = ConcurrentHashMap.newKeySet();
    /**
     * Positions currently lit for the player. cleanupExcessLights and cleanupLights skip these,
     * and only handlePlayerLighting takes positions out of this set.
     */
    private final Set<class_2338> playerLightPositions = ConcurrentHashMap.newKeySet();
    /**
     * Block states replaced by a light while PRESERVE_BLOCKS is on, put back by removeLight. The
     * first state saved for a position is kept, so later placements there do not overwrite it.
     */
    private final Map<class_2338, class_2680> originalBlockStates = new ConcurrentHashMap<>();
    /**
     * Current eased level for each position, moved toward its LightSource level on each update
     * tick by handleSmoothTransitions.
     */
    private final Map<class_2338, Double> lightTransitions = new ConcurrentHashMap<>();
    
    private class_2338 lastPlayerPos;
    /**
     * Result of the last updatePlayerLightLevel call, capped at 15.
     */
    private int playerLightLevel = 0;
    /**
     * Item-to-level table copied from LightAuraConfig, filled in the constructor and in
     * reloadConfig. Items missing from it give level 0.
     */
    private final Map<class_1792, Integer> lightItems = new HashMap<>();
    
    // Performance tracking
    private long lastPerformanceLog = 0;
    /**
     * Both counters are reset each time logPerformanceMetrics writes a line.
     */
    private int lightUpdateCount = 0;
    private int lightRemovalCount = 0;
    
    public ClientEventHandler() {
        updateLightItems();
        LightAuraMod.LOGGER.info("LightAura Client Event Handler initialized with {} light-emitting items", lightItems.size());
    }
    
    /**
     * Clears the table before refilling it, so items taken out of the config stop giving light.
     */
    private void updateLightItems() {
        lightItems.clear();
        lightItems.putAll(LightAuraConfig.getLightItems());
    }
    
    /**
     * The stages run in a fixed order. Excess lights are trimmed before new ones are placed.
     * Player and item lights are placed before transitions, so entries added this tick start
     * easing at once. Cleanup runs before applyLightUpdates, so removals made this tick are
     * flushed in the same tick.
     */
    public void onClientTick(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        
        // Nothing runs while the client has no player or no world.
        if (player == null || world == null) return;
        
        // Performance mode check
        if (LightAuraConfig.Performance.ENABLE_PERFORMANCE_MODE) {
            double distance = player.method_19538().method_1022(class_243.method_24953(player.method_24515()));
            if (distance > LightAuraConfig.Performance.PERFORMANCE_MODE_RADIUS) {
                return;
            }
        }
        
        // Only update at specified frequency, scaled while using an item
        int updateFreq = LightAuraConfig.Performance.UPDATE_FREQUENCY;
        if (LightAuraConfig.PlayerLighting.ENABLE_ANIMATION_LIGHTING && player.method_6115()) {
            // With UPDATE_FREQUENCY 4 and a multiplier of 0.5, updates run every 2 ticks. Math.max
            // keeps the divisor at 1 or more, so the modulo below never divides by zero here.
            updateFreq = Math.max(1, (int)(updateFreq * LightAuraConfig.PlayerLighting.ANIMATION_BRIGHTNESS_MULTIPLIER));
        }
        
        // Only ticks whose world.method_8510() value is a multiple of updateFreq go on; with 4,
        // that is every fourth tick.
        if (world.method_8510() % updateFreq != 0) return;
        
        // Check if we've exceeded max light sources
        if (activeLights.size() > LightAuraConfig.Performance.MAX_LIGHT_SOURCES) {
            // This runs only when the count is strictly above MAX_LIGHT_SOURCES, not when it is
            // equal.
            cleanupExcessLights(world);
        }
        
        // Current player block position
        class_2338 currentPos = player.method_24515();
        
        // Handle player lighting
        if (LightAuraConfig.PlayerLighting.ENABLE_PLAYER_LIGHTING) {
            // The level must be set first, because handlePlayerLighting reads playerLightLevel.
            updatePlayerLightLevel(player);
            handlePlayerLighting(world, player, currentPos);
        }
        
        // Handle dropped items lighting
        if (LightAuraConfig.DroppedItemLighting.ENABLE_DROPPED_ITEM_LIGHTING) {
            handleDroppedItemLighting(world, player);
        }
        
        // Apply smooth transitions
        if (LightAuraConfig.Visual.ENABLE_SMOOTH_TRANSITIONS) {
            handleSmoothTransitions(world);
        }
        
        // Clean up old lights
        cleanupLights(world);
        
        // Apply light updates
        applyLightUpdates(world);
        
        // Log performance metrics
        if (LightAuraConfig.Debug.ENABLE_PERFORMANCE_METRICS) {
            logPerformanceMetrics(world);
        }
        
        lastPlayerPos = currentPos;
    }
    
    /**
     * Removes the oldest lights by lastUpdate that are not player lights, until the excess is gone
     * or none is left to remove. For example, with 105 lights and a max of 100, toRemove is 5; if
     * two of the oldest five are player lights, the sixth and seventh oldest go too.
     */
    private void cleanupExcessLights(class_1937 world) {
        // Remove oldest lights when we exceed the maximum
        List<Map.Entry<class_2338, LightSource>> sortedLights = new ArrayList<>(activeLights.entrySet());
        sortedLights.sort((a, b) -> Long.compare(a.getValue().lastUpdate, b.getValue().lastUpdate));
        
        int toRemove = activeLights.size() - LightAuraConfig.Performance.MAX_LIGHT_SOURCES;
        for (int i = 0; i < sortedLights.size() && toRemove > 0; i++) {
            class_2338 pos = sortedLights.get(i).getKey();
            // Never remove player lights here
            if (!playerLightPositions.contains(pos)) {
                removeLight(world, pos);
                toRemove--;
            }
        }
    }
    
    /**
     * Takes the brightest single source rather than a sum: held items count only when hand
     * lighting is on, and every stack from method_5661 counts. For example, a 14 and a 10 give 14.
     * With the animation multiplier at 1.5, a 12 becomes 18 and is then capped to 15.
     */
    private void updatePlayerLightLevel(class_1657 player) {
        int newLevel = 0;
        
        // Check main hand and off hand if enabled
        if (LightAuraConfig.PlayerLighting.ENABLE_HAND_POSITION_LIGHTING) {
            newLevel = Math.max(newLevel, getLightLevel(player.method_6047()));
            newLevel = Math.max(newLevel, getLightLevel(player.method_6079()));
        }
        
        // Check armor
        for (class_1799 armorStack : player.method_5661()) {
            newLevel = Math.max(newLevel, getLightLevel(armorStack));
        }
        
        // Apply animation brightness if player is using an item
        if (LightAuraConfig.PlayerLighting.ENABLE_ANIMATION_LIGHTING && player.method_6115()) {
            newLevel = (int)(newLevel * LightAuraConfig.PlayerLighting.ANIMATION_BRIGHTNESS_MULTIPLIER);
        }
        
        playerLightLevel = Math.min(15, newLevel);
    }
    
    private int getLightLevel(class_1799 stack) {
        // Stacks for which method_7960 holds give 0 before the table is consulted.
        if (stack.method_7960()) return 0;
        return lightItems.getOrDefault(stack.method_7909(), 0);
    }
    
    /**
     * Rebuilds the whole set of wanted positions on each call, places a light at each, then
     * removes every previously lit position that is no longer wanted. A player level of 0 gives an
     * empty set, so all player lights are removed.
     */
    private void handlePlayerLighting(class_1937 world, class_1657 player, class_2338 currentPos) {
        Set<class_2338> currentLights = new HashSet<>();
        
        if (playerLightLevel > 0) {
            // Add main light position
            addLightPosition(currentLights, world, currentPos);
            
            // Add eye position lighting if enabled
            if (LightAuraConfig.PlayerLighting.ENABLE_OFFSETS) {
                if (LightAuraConfig.PlayerLighting.ENABLE_EYE_POSITION_LIGHTING) {
                    addLightPosition(currentLights, world, class_2338.method_49638(player.method_33571()));
                }
            }
            
            // Add surrounding positions if enabled
            if (LightAuraConfig.PlayerLighting.ENABLE_SURROUNDING_POSITIONS && isInNonSolidBlock(world, currentPos)) {
                addLightPosition(currentLights, world, currentPos.method_10084());
                addLightPosition(currentLights, world, currentPos.method_10095());
                addLightPosition(currentLights, world, currentPos.method_10072());
                addLightPosition(currentLights, world, currentPos.method_10078());
                addLightPosition(currentLights, world, currentPos.method_10067());
            }
            
            // Add hand position lighting for animations
            if (LightAuraConfig.PlayerLighting.ENABLE_ANIMATION_LIGHTING && player.method_6115()) {
                // The position one unit above the player's coordinates from method_23317,
                // method_23318 and method_23321.
                class_2338 handPos = class_2338.method_49637(player.method_23317(), player.method_23318() + 1, player.method_23321());
                addLightPosition(currentLights, world, handPos);
            }
        }
        
        // Apply light level with flicker effect if enabled
        currentLights.forEach(pos -> {
            // Every position gets the same level. Flicker depends only on the method_8510 value,
            // so all player lights pulse together.
            int lightLevel = playerLightLevel;
            if (LightAuraConfig.Visual.ENABLE_FLICKER_EFFECT) {
                lightLevel = applyFlickerEffect(lightLevel, world.method_8510());
            }
            // placeLight can refuse a position, for example when it is blocked, blacklisted or
            // weaker than an existing light. The position still joins playerLightPositions below.
            placeLight(world, pos, lightLevel, true);
        });
        
        // Remove lights that are no longer needed. A position leaves the set even where its light
        // block was already gone, so it does not shield a later light there from cleanup.
        playerLightPositions.removeIf(pos -> {
            if (currentLights.contains(pos)) return false;
            removeLight(world, pos);
            return true;
        });
        
        // This comes after the removal pass, so positions kept this tick survive it and new
        // positions are tracked for the next call.
        playerLightPositions.addAll(currentLights);
    }
    
    /**
     * Adds sin(worldTime * 0.1) times FLICKER_INTENSITY, a cycle of about 63 ticks. For example,
     * level 10, intensity 2 and time 16 give sin(1.6) ≈ 1.0, and 10 + 1.999 truncates to 11. The
     * result is at least 1 and is not capped here; placeLight accepts only 1–15.
     */
    private int applyFlickerEffect(int lightLevel, long worldTime) {
        if (LightAuraConfig.Visual.FLICKER_INTENSITY <= 0) return lightLevel;
        
        double flicker = Math.sin(worldTime * 0.1) * LightAuraConfig.Visual.FLICKER_INTENSITY;
        return Math.max(1, (int)(lightLevel + flicker));
    }
    
    /**
     * With PRESERVE_BLOCKS on and an occupied position, this moves the light to the first
     * neighbour that is air, a light block or an enabled liquid, in getAdjacentPositions order.
     * Failing that, it uses the position itself unless that is a plant or blacklisted, and adds
     * nothing otherwise. The chosen neighbour is not checked against the blacklist here, but
     * placeLight checks it later.
     */
    private void addLightPosition(Set<class_2338> positions, class_1937 world, class_2338 pos) {
        if (LightAuraConfig.WorldInteraction.PRESERVE_BLOCKS && !isAirOrLightBlock(world, pos)) {
            // Try to find an adjacent air/light block
            for (class_2338 adjacent : getAdjacentPositions(pos)) {
                if (isAirOrLightBlock(world, adjacent)) {
                    positions.add(adjacent);
                    return;
                }
            }
            // Otherwise use the position itself unless it holds a plant or a blacklisted block
            if (!isPlantBlock(world, pos) && !isBlacklistedBlock(world, pos)) {
                positions.add(pos);
            }
        } else if (!isBlacklistedBlock(world, pos)) {
            positions.add(pos);
        }
    }
    
    private boolean isBlacklistedBlock(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Looks up the block's id in class_7923.field_41175 and checks its string form against the
        // config list.
        String blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
        return LightAuraConfig.isBlacklistedBlock(blockId);
    }
    
    /**
     * Six neighbours in a fixed order, with method_10074 last. Callers take the first match, so
     * this order decides which neighbour wins.
     */
    private List<class_2338> getAdjacentPositions(class_2338 pos) {
        List<class_2338> adjacent = new ArrayList<>();
        adjacent.add(pos.method_10084());
        adjacent.add(pos.method_10095());
        adjacent.add(pos.method_10072());
        adjacent.add(pos.method_10078());
        adjacent.add(pos.method_10067());
        adjacent.add(pos.method_10074());
        return adjacent;
    }
    
    private boolean isAirOrLightBlock(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // A light block already placed also counts, so an existing light position can be relit.
        boolean isAir = state.method_26215() || state.method_27852(class_2246.field_31037);
        // Water and lava count only while their config switch is on.
        boolean isWater = LightAuraConfig.WorldInteraction.ENABLE_WATER_LIGHTING && state.method_27852(class_2246.field_10382);
        boolean isLava = LightAuraConfig.WorldInteraction.ENABLE_LAVA_LIGHTING && state.method_27852(class_2246.field_10164);
        
        return isAir || isWater || isLava;
    }
    
    private boolean isPlantBlock(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state.method_26204() instanceof class_2261;
    }
    
    private boolean isInNonSolidBlock(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // True for any non-air state that fails method_51367 or is a class_2261.
        return !state.method_26215() && (!state.method_51367() || state.method_26204() instanceof class_2261);
    }
    
    /**
     * Works in two passes. First, each tracked entity is dropped if it is gone, or moved if its
     * suitable light position changed. Then, if tracked entities are still below MAX_LIGHTS,
     * untracked item entities within scanRadius are lit, nearest first.
     */
    private void handleDroppedItemLighting(class_1937 world, class_1657 player) {
        final int scanRadius = LightAuraConfig.DroppedItemLighting.SCAN_RADIUS;
        final double multiplier = LightAuraConfig.DroppedItemLighting.LIGHT_MULTIPLIER;
        final boolean allowStacking = LightAuraConfig.DroppedItemLighting.ENABLE_STACKING;
        final int maxLights = LightAuraConfig.DroppedItemLighting.MAX_LIGHTS;
        
        // Clean up removed entities and update existing lights
        droppedItemLights.entrySet().removeIf(entry -> {
            class_1297 entity = entry.getKey();
            DroppedItemLight light = entry.getValue();
            
            // The world block is removed before the entry is dropped, so droppedItemLights and the
            // world stay in step.
            if (!entity.method_5805() || entity.method_31481()) {
                removeLight(world, light.position);
                return true;
            }
            
            // Update position if the entity moved so that its light belongs elsewhere
            class_2338 newPos = findSuitableLightPosition(world, entity.method_24515());
            // An unchanged position is left alone, so a resting item's LightSource keeps its old
            // lastUpdate. cleanupLights still keeps it while the entity is valid.
            if (!newPos.equals(light.position)) {
                removeLight(world, light.position);
                light.position = newPos;
                int lightLevel = light.lightLevel;
                
                // Apply distance scaling if enabled
                if (LightAuraConfig.DroppedItemLighting.ENABLE_DISTANCE_SCALING) {
                    double distance = player.method_19538().method_1022(entity.method_19538());
                    // With scanRadius 16 and a distance of 8, the scale is 1 − 8/16 = 0.5. At a
                    // distance of 20 the raw value is negative, so MIN_DISTANCE_MULTIPLIER applies
                    // instead.
                    double scale = Math.max(LightAuraConfig.DroppedItemLighting.MIN_DISTANCE_MULTIPLIER,
                                          1.0 - (distance / scanRadius));
                    // The item's own level is scaled, as on the scan, not the stored one that is
                    // scaled already, and kept in the 1–15 range that placeLight accepts.
                    int ownLevel = (int) Math.max(1, lightItems.getOrDefault(light.item, 0) * multiplier);
                    lightLevel = Math.min(15, Math.max(1, (int)(ownLevel * scale)));
                }
                
                placeLight(world, newPos, lightLevel, false, entity);
            }
            return false;
        });
        
        // If we've already hit max lights, don't add more
        if (droppedItemLights.size() >= maxLights) return;
        
        // Scan for new items
        List<class_1542> nearbyItems = world.method_8390(
            class_1542.class,
            player.method_5829().method_1014(scanRadius),
            entity -> entity.method_5805() && !entity.method_31481()
        );
        
        // Sort items by distance to player
        nearbyItems.sort((a, b) -> Double.compare(
            a.method_19538().method_1022(player.method_19538()),
            b.method_19538().method_1022(player.method_19538())
        ));
        
        // Because the walk goes nearest first, the nearest items are the ones lit once maxLights
        // is reached.
        for (class_1542 itemEntity : nearbyItems) {
            // Tracked entities are skipped here because the first pass already handled them.
            if (droppedItemLights.containsKey(itemEntity)) continue;
            if (droppedItemLights.size() >= maxLights) break;
            
            class_1799 stack = itemEntity.method_6983();
            int baseLightLevel = getLightLevel(stack);
            
            if (baseLightLevel > 0) {
                // Math.max keeps the level at 1 or more even with a small multiplier: 3 × 0.2 =
                // 0.6 becomes 1.
                int finalLightLevel = (int) Math.max(1, baseLightLevel * multiplier);
                
                // Apply distance scaling if enabled
                if (LightAuraConfig.DroppedItemLighting.ENABLE_DISTANCE_SCALING) {
                    double distance = player.method_19538().method_1022(itemEntity.method_19538());
                    double scale = Math.max(LightAuraConfig.DroppedItemLighting.MIN_DISTANCE_MULTIPLIER,
                                          1.0 - (distance / scanRadius));
                    // Truncation can bring this to 0, for example 1 × 0.3; the clamp below raises
                    // it back to 1.
                    finalLightLevel = (int)(finalLightLevel * scale);
                }
                
                // Handle stacking if enabled
                if (allowStacking) {
                    finalLightLevel = calculateStackedLightLevel(world, itemEntity.method_24515(), finalLightLevel, itemEntity);
                }
                
                // Brings every level into 1–15, the range placeLight accepts.
                finalLightLevel = Math.min(15, Math.max(1, finalLightLevel));
                
                class_2338 itemPos = itemEntity.method_24515();
                class_2338 lightPos = findSuitableLightPosition(world, itemPos);
                
                // An entity is tracked only when placement succeeds, so an item refused on this
                // tick is tried again on the next scan.
                if (placeLight(world, lightPos, finalLightLevel, false, itemEntity)) {
                    droppedItemLights.put(itemEntity, new DroppedItemLight(lightPos, finalLightLevel, stack.method_7909()));
                    
                    if (LightAuraConfig.Debug.ENABLE_DEBUG_LOGGING && 
                        world.method_8510() % LightAuraConfig.Debug.LOG_FREQUENCY == 0) {
                        LightAuraMod.LOGGER.debug("Dropped {} at {} now glowing with light level {}", 
                                                stack.method_7909().toString(),
                                                lightPos,
                                                finalLightLevel);
                    }
                }
            }
        }
    }
    
    /**
     * Unlike addLightPosition, the neighbour must also pass the blacklist. When none fits, the
     * original position is returned for placeLight to accept or refuse.
     */
    private class_2338 findSuitableLightPosition(class_1937 world, class_2338 pos) {
        if (LightAuraConfig.WorldInteraction.PRESERVE_BLOCKS && !isAirOrLightBlock(world, pos)) {
            // Try to find air space nearby
            for (class_2338 adjacent : getAdjacentPositions(pos)) {
                if (isAirOrLightBlock(world, adjacent) && !isBlacklistedBlock(world, adjacent)) {
                    return adjacent;
                }
            }
        }
        return pos;
    }
    
    /**
     * Only item entities on exactly the same block position count. Each other item not yet tracked
     * adds half its scaled level. For example, 10 + 8/2 + 8/2 = 18, which is capped to 15.
     */
    private int calculateStackedLightLevel(class_1937 world, class_2338 pos, int newLightLevel, class_1542 itemEntity) {
        // Counts item entities that satisfy method_5805 and share exactly this position.
        List<class_1542> itemsAtPos = world.method_8390(
            class_1542.class,
            class_238.method_30048(class_243.method_24953(pos), 1.0, 1.0, 1.0),
            entity -> entity.method_24515().equals(pos) && entity.method_5805()
        );
        
        int totalLight = newLightLevel;
        for (class_1542 item : itemsAtPos) {
            // The entity being lit is left out because its level is the starting total. Items
            // already tracked are left out because they have their own light.
            if (item != itemEntity && !droppedItemLights.containsKey(item)) {
                int itemLight = (int)(getLightLevel(item.method_6983()) * LightAuraConfig.DroppedItemLighting.LIGHT_MULTIPLIER);
                // Integer halving drops fractions, so an item of level 7 adds 3.
                totalLight += itemLight / 2; // Add half of each additional item's light
            }
        }
        
        return Math.min(15, totalLight);
    }
    
    /**
     * Moves each entry toward its target by TRANSITION_SPEED of the remaining gap. For example,
     * easing from 0 to 10 at speed 0.3 gives 3, then 5.1, then 6.57, and the entry ends once it is
     * within 0.1 of the target.
     */
    private void handleSmoothTransitions(class_1937 world) {
        lightTransitions.entrySet().removeIf(entry -> {
            class_2338 pos = entry.getKey();
            double currentTransition = entry.getValue();
            
            LightSource source = activeLights.get(pos);
            // Entries whose light is gone are dropped without touching the world.
            if (source == null) return true;
            
            double targetLight = source.lightLevel;
            double newTransition = currentTransition + (targetLight - currentTransition) * LightAuraConfig.Visual.TRANSITION_SPEED;
            
            if (Math.abs(newTransition - targetLight) < 0.1) {
                return true; // Remove from transitions once complete
            }
            
            // The entries removeIf hands over cannot be set, so the map takes the new value.
            lightTransitions.put(pos, newTransition);
            
            try {
                // Writes the rounded level into the class_6089.field_31187 property with flag 3,
                // as placeLight does.
                world.method_8652(pos, class_2246.field_31037.method_9564()
                    .method_11657(class_6089.field_31187, (int) Math.round(newTransition)), 3);
            } catch (Exception e) {
                if (LightAuraConfig.Debug.ENABLE_DEBUG_LOGGING) {
                    LightAuraMod.LOGGER.debug("Failed to update transition at {}: {}", pos, e.getMessage());
                }
            }
            
            return false;
        });
    }
    
    /**
     * Expires lights that are not player lights and have no valid tracked entity, once more than
     * CLEANUP_DELAY has passed since lastUpdate. For example, with a delay of 100, a light stamped
     * at 1000 is removed from 1101 on.
     */
    private void cleanupLights(class_1937 world) {
        long now = world.method_8510();
        int cleanupDelay = LightAuraConfig.Performance.CLEANUP_DELAY;
        
        activeLights.entrySet().removeIf(entry -> {
            class_2338 pos = entry.getKey();
            LightSource src = entry.getValue();
            
            // Don't remove player lights here
            if (playerLightPositions.contains(pos)) return false;
            
            // Don't remove if entity is still valid
            if (src.trackedEntity != null && src.trackedEntity.method_5805() && !src.trackedEntity.method_31481()) {
                return false;
            }
            
            // Remove if old enough
            if (now - src.lastUpdate > cleanupDelay) {
                // removeLight restores the block and deletes the map entry itself, so returning
                // true here only confirms the entry is gone.
                removeLight(world, pos);
                return true;
            }
            
            return false;
        });
    }
    
    /**
     * Records the light with no tracked entity, so cleanupLights can expire it by age alone.
     */
    private boolean placeLight(class_1937 world, class_2338 pos, int lightLevel, boolean isPlayerLight) {
        return placeLight(world, pos, lightLevel, isPlayerLight, null);
    }
    
    /**
     * Returns true only when the block write finishes without an exception on a world whose
     * field_9236 is set. The LightSource is recorded before that check, so on other worlds, or
     * when the write throws, the entry stays and the method returns false.
     */
    private boolean placeLight(class_1937 world, class_2338 pos, int lightLevel, boolean isPlayerLight, class_1297 entity) {
        if (lightLevel <= 0 || lightLevel > 15) return false;
        
        class_2680 state = world.method_8320(pos);
        boolean canPlaceLight = isAirOrLightBlock(world, pos);
        
        // Check if we can place light in non-solid blocks
        if (!canPlaceLight && LightAuraConfig.WorldInteraction.ENABLE_ENHANCED_PLANT_LIGHTING && !LightAuraConfig.WorldInteraction.PRESERVE_BLOCKS) {
            // Non-solid or plant blocks can hold a light only with enhanced plant lighting on and
            // PRESERVE_BLOCKS off. In that case the block is replaced without its state being
            // saved.
            canPlaceLight = !state.method_51367() || state.method_26204() instanceof class_2261;
        }
        
        // Don't place light if block is blacklisted
        if (!canPlaceLight || isBlacklistedBlock(world, pos)) return false;
        
        // Update active lights map
        LightSource existing = activeLights.get(pos);
        // An existing light is kept unless the new one is brighter, or equally bright and tracks
        // an entity where the old one does not, or both are player lights, which follow the
        // player's level down as well. For example, an existing untracked 8 is replaced by a
        // tracked 8 but kept against a 7.
        if (existing != null && existing.lightLevel >= lightLevel && 
            (existing.lightLevel != lightLevel || existing.trackedEntity != null || entity == null) &&
            !(existing.isPlayerLight && isPlayerLight && existing.lightLevel != lightLevel)) {
            return false;
        }
        
        // A replacement stamps a fresh lastUpdate, which restarts the CLEANUP_DELAY count for that
        // position.
        activeLights.put(pos, new LightSource(lightLevel, world.method_8510(), isPlayerLight, entity));
        
        // Place the light block if in client env
        if (world.field_9236) {
            try {
                // Preserve original block if needed
                if (LightAuraConfig.WorldInteraction.PRESERVE_BLOCKS && 
                    !originalBlockStates.containsKey(pos) && !state.method_27852(class_2246.field_31037)) {
                    originalBlockStates.put(pos, state);
                }
                
                // Apply transition if enabled, easing from the level the position had
                if (LightAuraConfig.Visual.ENABLE_SMOOTH_TRANSITIONS) {
                    // Easing starts from the previous level, or from 0 for a fresh position. The
                    // next handleSmoothTransitions pass overrides the full level written just
                    // below.
                    lightTransitions.put(pos, existing != null ? existing.lightLevel : 0.0);
                }
                
                world.method_8652(pos, class_2246.field_31037.method_9564()
                    .method_11657(class_6089.field_31187, lightLevel), 3);
                
                pendingUpdates.add(pos);
                lightUpdateCount++;
                return true;
            } catch (Exception e) {
                if (LightAuraConfig.Debug.ENABLE_DEBUG_LOGGING) {
                    LightAuraMod.LOGGER.warn("Failed to place light block at {}: {}", pos, e.getMessage());
                }
                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Acts only on positions in activeLights, and writes to the world only if the light block is
     * still there, so a block changed since then is left as it is. Returns true only when that
     * world write happened.
     */
    private boolean removeLight(class_1937 world, class_2338 pos) {
        LightSource removed = activeLights.remove(pos);
        if (removed != null) {
            lightTransitions.remove(pos);
            
            if (world.field_9236 && world.method_8320(pos).method_27852(class_2246.field_31037)) {
                try {
                    // Restore original block if preserved
                    if (LightAuraConfig.WorldInteraction.PRESERVE_BLOCKS && originalBlockStates.containsKey(pos)) {
                        // Calling remove both reads the saved state and clears it.
                        world.method_8652(pos, originalBlockStates.remove(pos), 3);
                    } else {
                        // Without a saved state, the light is replaced by class_2246.field_10124.
                        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                    }
                    
                    pendingUpdates.add(pos);
                    lightRemovalCount++;
                    return true;
                } catch (Exception e) {
                    if (LightAuraConfig.Debug.ENABLE_DEBUG_LOGGING) {
                        LightAuraMod.LOGGER.warn("Failed to remove light block at {}: {}", pos, e.getMessage());
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Runs once per update tick after every other change, so each changed position is handed over
     * once, however many writes it had.
     */
    private void applyLightUpdates(class_1937 world) {
        if (!pendingUpdates.isEmpty() && world.field_9236) {
            pendingUpdates.forEach(pos -> {
                try {
                    world.method_22336().method_15513(pos);
                } catch (Exception e) {
                    if (LightAuraConfig.Debug.ENABLE_DEBUG_LOGGING) {
                        LightAuraMod.LOGGER.warn("Failed to update lighting at {}: {}", pos, e.getMessage());
                    }
                }
            });
            // The set is cleared even when some updates threw, so failed positions are not
            // retried.
            pendingUpdates.clear();
        }
    }
    
    private void logPerformanceMetrics(class_1937 world) {
        long currentTime = world.method_8510();
        // With LOG_FREQUENCY 200 and the last log at 1000, the next line comes on the first update
        // tick at 1200 or later, and its counters cover that span.
        if (currentTime - lastPerformanceLog >= LightAuraConfig.Debug.LOG_FREQUENCY) {
            LightAuraMod.LOGGER.info("Performance Metrics - Active Lights: {}, Updates: {}, Removals: {}, Transitions: {}", 
                                   activeLights.size(), lightUpdateCount, lightRemovalCount, lightTransitions.size());
            lastPerformanceLog = currentTime;
            lightUpdateCount = 0;
            lightRemovalCount = 0;
        }
    }
    
    /**
     * Refreshes only the item table; lights already placed keep their levels until they are
     * replaced or removed.
     */
    public void reloadConfig() {
        updateLightItems();
        LightAuraMod.LOGGER.info("ClientEventHandler reloaded with {} light items", lightItems.size());
    }
    
    // Getter methods for external access
    public int getActiveLightCount() {
        return activeLights.size();
    }
    
    public int getDroppedItemLightCount() {
        return droppedItemLights.size();
    }
}
