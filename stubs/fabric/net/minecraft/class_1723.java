// Stand-in for Minecraft's PlayerScreenHandler (not the real class): the player's screen slots over the inventory.
package net.minecraft;

import java.util.Arrays;

public class class_1723 extends class_1703 {
    /** Crafting result (0) and the 2x2 crafting grid (1-4). */
    private final class_1799[] crafting = new class_1799[5];

    public class_1723(class_1661 inventory) {
        super(0);
        Arrays.fill(crafting, class_1799.EMPTY);
        for (int i = 0; i < 5; i++) {
            slots.add(new class_1735(crafting, i));
        }
        for (int i = 39; i >= 36; i--) {
            slots.add(new class_1735(inventory.stacks, i)); // 5-8: armour head to feet
        }
        for (int i = 9; i < 36; i++) {
            slots.add(new class_1735(inventory.stacks, i)); // 9-35: main rows
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new class_1735(inventory.stacks, i)); // 36-44: hotbar
        }
        slots.add(new class_1735(inventory.stacks, 40)); // 45: off hand
    }
}
