// Stand-in for Minecraft's ScreenHandler (not the real class): slots, cursor stack and the PICKUP/SWAP clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the slots, cursor stack and PICKUP/SWAP clicks; PICKUP ignores the button, so a right
 * click acts as a left one instead of taking half or placing one, and any slot takes any stack.
 */
public class class_1703 {
    public final int field_7763;
    protected final List<class_1735> slots = new ArrayList<>();
    private class_1799 cursor = class_1799.EMPTY;

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    public class_1799 method_34255() {
        return cursor;
    }

    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    /** Host only: one click as the game performs it. */
    public void click(int slotIndex, int button, class_1713 action, class_1657 player) {
        if (action == class_1713.field_7791) {
            class_1661 inv = player.method_31548();
            class_1735 slot = slots.get(slotIndex);
            class_1799 held = inv.method_5438(button);
            inv.set(button, slot.method_7677());
            slot.set(held);
            return;
        }
        if (slotIndex == -999) {
            if (!cursor.method_7960()) {
                player.dropped.add(cursor);
            }
            cursor = class_1799.EMPTY;
            return;
        }
        class_1735 slot = slots.get(slotIndex);
        class_1799 stack = slot.method_7677();
        if (cursor.method_7960()) {
            cursor = stack;
            slot.set(class_1799.EMPTY);
        } else if (stack.method_7960()) {
            slot.set(cursor);
            cursor = class_1799.EMPTY;
        } else if (class_1799.method_31577(stack, cursor)) {
            int moved = Math.min(cursor.method_7947(), stack.method_7914() - stack.method_7947());
            stack.setCount(stack.method_7947() + moved);
            cursor.setCount(cursor.method_7947() - moved);
            if (cursor.method_7960()) {
                cursor = class_1799.EMPTY;
            }
        } else {
            slot.set(cursor);
            cursor = stack;
        }
    }
}
