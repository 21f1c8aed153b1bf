// Stand-in for Minecraft's PlayerInventory (not the real class): 0-8 hotbar, 9-35 main, 36-39 armour feet to head, 40 off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    final class_1799[] stacks = new class_1799[41];

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void set(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
