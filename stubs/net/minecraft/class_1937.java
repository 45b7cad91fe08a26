package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for the game's world (intermediary class_1937): its time, the block states that were
 * set (air elsewhere), its entities and its lighting provider.
 */
public class class_1937 {
    public final boolean field_9236;
    long time;
    private final Map<class_2338, class_2680> blocks = new TreeMap<>(
            (a, b) -> a.y != b.y ? Integer.compare(a.y, b.y) : a.z != b.z ? Integer.compare(a.z, b.z) : Integer.compare(a.x, b.x));
    private final List<class_1297> entities = new ArrayList<>();
    private final class_3568 lightingProvider = new class_3568();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public long method_8510() {
        return time;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** Every block that is not air, in order of position. */
    public Map<class_2338, class_2680> blocks() {
        return blocks;
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** The entities of the class, still in the world, whose box meets the box and that pass the predicate. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (!entity.method_31481() && type.isInstance(entity) && entity.method_5829().intersects(box)
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public class_3568 method_22336() {
        return lightingProvider;
    }
}
