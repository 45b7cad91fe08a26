package com.example.lightaura;

import net.minecraft.class_1792;
import net.minecraft.class_2338;

/**
 * position is where the entity's light stands, and follows the entity's block. lightLevel is the
 * level fixed at first placement.
 */
public class DroppedItemLight {
    class_2338 position;
    final int lightLevel;
    final class_1792 item;
    
    DroppedItemLight(class_2338 position, int lightLevel, class_1792 item) {
        this.position = position;
        this.lightLevel = lightLevel;
        this.item = item;
    }
}
