package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's lighting provider (intermediary class_3568). It computes no light; it
 * records the positions it is asked to re-check, so that a run can show them.
 */
public class class_3568 {
    public final List<class_2338> checked = new ArrayList<>();

    public void method_15513(class_2338 pos) {
        checked.add(pos);
    }
}
