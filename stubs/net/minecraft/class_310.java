package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for the game's client (intermediary class_310): its player and world, and the tick
 * that the host runs twenty times a second.
 */
public class class_310 {
    public class_746 field_1724;
    public class_638 field_1687;

    public class_310(class_746 player, class_638 world) {
        this.field_1724 = player;
        this.field_1687 = world;
    }

    /** Advances the world's time, then fires the end of the client tick. */
    public void tick() {
        field_1687.time++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
