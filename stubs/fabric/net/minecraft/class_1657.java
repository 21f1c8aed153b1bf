// Stand-in for Minecraft's PlayerEntity (not the real class): inventory and its screen handler.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final class_1661 inventory;
    public final class_1723 field_7498;
    /** Host only: stacks thrown out of the inventory (clicks outside the screen). */
    public final List<class_1799> dropped = new ArrayList<>();

    public class_1657(class_1661 inventory) {
        this.inventory = inventory;
        this.field_7498 = new class_1723(inventory);
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
