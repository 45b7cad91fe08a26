package example;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.example.lightaura.ClientEventHandler;
import com.example.lightaura.LightAuraConfig;
import com.example.lightaura.LightAuraMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6089;
import net.minecraft.class_746;

/**
 * The example run, doing the game's and Fabric Loader's part: it builds a client with a small
 * world and a player, starts the mod through the client entrypoint that fabric.mod.json names,
 * and ticks. The first argument is the item id the player holds; the rest lie on the ground.
 */
public final class LightAuraExample {
    public static void main(String[] args) throws Exception {
        class_638 world = new class_638();
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 3);
            }
        }
        world.method_8652(new class_2338(-2, 64, 0), class_2246.GRASS.method_9564(), 3);
        world.method_8652(new class_2338(2, 64, 0), class_2246.field_10382.method_9564(), 3);

        class_746 player = new class_746(0.5, 64, 0.5);
        player.mainHand = args.length > 0 ? class_1799.of(args[0]) : class_1799.EMPTY;
        // Dropped items go into the plant, into the water, then along a row beside the player.
        double[][] spots = {{-1.5, 0.5}, {2.5, 0.5}};
        List<class_1542> dropped = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            double[] spot = i <= spots.length ? spots[i - 1] : new double[] {i - 3.5, 3.5};
            class_1542 item = new class_1542(spot[0], 64, spot[1], class_1799.of(args[i]));
            world.addEntity(item);
            dropped.add(item);
        }
        class_310 client = new class_310(player, world);

        try (Reader json = new InputStreamReader(
                LightAuraExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(json).getAsJsonObject();
            // Only the first string under entrypoints.client is created and called here; Fabric
            // Loader calls every client entrypoint of every loaded mod and also accepts entries
            // written as objects with an adapter and a value, on which getAsString would fail.
            String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        int settle = 2 * LightAuraConfig.Performance.UPDATE_FREQUENCY;
        tick(client, settle);
        print("Holding " + (args.length > 0 ? args[0] : "nothing") + ", " + dropped.size() + " item(s) dropped", client);

        player.moveTo(3.5, 64, -3.5);
        tick(client, settle);
        print("After the player moved to (3, 64, -4)", client);

        player.mainHand = class_1799.EMPTY;
        dropped.forEach(class_1542::remove);
        tick(client, LightAuraConfig.Performance.CLEANUP_DELAY + settle);
        print("Hand emptied and items removed, past the cleanup delay", client);
    }

    private static void tick(class_310 client, int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
        }
    }

    private static void print(String title, class_310 client) {
        class_638 world = client.field_1687;
        ClientEventHandler handler = LightAuraMod.getEventHandler();
        System.out.println("== " + title + " (tick " + world.method_8510() + ")");
        world.blocks().forEach((pos, state) -> {
            if (state.method_27852(class_2246.field_31037)) {
                System.out.println("  light " + state.get(class_6089.field_31187) + " at " + pos);
            } else if (pos.y > 63) {
                System.out.println("  " + state + " at " + pos);
            }
        });
        System.out.println("  active lights: " + handler.getActiveLightCount()
                + ", dropped item lights: " + handler.getDroppedItemLightCount());
        System.out.println("  re-checked: " + world.method_22336().checked);
        world.method_22336().checked.clear();
    }
}
