package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's player (intermediary class_1657): what it holds in each hand, the
 * four armour slots, and whether it is using an item.
 */
public class class_1657 extends class_1297 {
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;
    public final List<class_1799> armor = new ArrayList<>(Collections.nCopies(4, class_1799.EMPTY));
    public boolean usingItem;

    public class_1657(double x, double y, double z) {
        super(x, y, z, 0.6, 1.8);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public boolean method_6115() {
        return usingItem;
    }

    @Override
    public Iterable<class_1799> method_5661() {
        return armor;
    }
}
