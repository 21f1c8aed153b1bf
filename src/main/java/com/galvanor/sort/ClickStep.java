package com.galvanor.sort;

/**
 * A single click action to execute in the inventory screen.
 */
public record ClickStep(
    int screenSlot,
    ClickAction action,
    int button
) {
    /**
     * screenSlot is -1 for CURSOR_CLEANUP. button holds the hotbar index for SWAP_HOTBAR and 0 for
     * PICKUP. SWAP_OFFHAND steps are executed with a fixed button 40 whatever they carry.
     */
    public enum ClickAction {
        /** Left click — pickup one stack, then place at a second call */
        PICKUP,
        /** Number key hotbar swap */
        SWAP_HOTBAR,
        /** Offhand swap (F key) */
        SWAP_OFFHAND,
        /**
         * Automatically drop whatever is on the cursor.
         * Droppable zone order:
         *   1. Non-template free inventory slots (extra items NOT in template)
         *   2. Non-template free hotbar slots
         *   3. Crafting grid slots 1-4 (free 2×2 slots)
         *   4. Any free inventory slot, then any free hotbar slot
         *   5. Outside the screen (drop on ground)
         */
        CURSOR_CLEANUP
    }
}
