/*
 * Fixed record of one placed light: its level, the method_8510 value when it was placed, its
 * player flag, and its tracked entity or null.
 */
package com.example.lightaura;

import net.minecraft.class_1297;

public class LightSource {
    final int lightLevel;
    final long lastUpdate;
    final boolean isPlayerLight;
    final class_1297 trackedEntity;
    
    LightSource(int lightLevel, long lastUpdate, boolean isPlayerLight, class_1297 trackedEntity) {
        this.lightLevel = lightLevel;
        this.lastUpdate = lastUpdate;
        this.isPlayerLight = isPlayerLight;
        this.trackedEntity = trackedEntity;
    }
}
