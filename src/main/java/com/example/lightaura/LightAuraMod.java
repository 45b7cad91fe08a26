package com.example.lightaura;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * The mod's client entrypoint. It creates the one ClientEventHandler and hands it every end of
 * a client tick.
 */
public class LightAuraMod implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("lightaura");

    /** Kept for the handler's public calls: reloadConfig and the two counts. */
    private static ClientEventHandler eventHandler;

    @Override
    public void onInitializeClient() {
        LightAuraConfig.load();
        eventHandler = new ClientEventHandler();
        ClientTickEvents.END_CLIENT_TICK.register(eventHandler::onClientTick);
    }

    public static ClientEventHandler getEventHandler() {
        return eventHandler;
    }
}
