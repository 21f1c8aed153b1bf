// Stand-in for Minecraft's Slot (not the real class): a screen slot backed by one entry of an inventory array.
package net.minecraft;

public class class_1735 {
    private final class_1799[] items;
    private final int index;

    public class_1735(class_1799[] items, int index) {
        this.items = items;
        this.index = index;
    }

    public class_1799 method_7677() {
        return items[index];
    }

    public void set(class_1799 stack) {
        items[index] = stack;
    }
}
