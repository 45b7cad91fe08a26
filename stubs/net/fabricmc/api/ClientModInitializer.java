package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint: the loader calls it once the game has started.
 */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
