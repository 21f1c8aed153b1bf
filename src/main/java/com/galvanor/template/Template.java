package com.galvanor.template;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Двухзоновый template инвентаря.
 */
public record Template(Map<Integer, TemplateSlot> slots, int version) {

    public Template {
        // Wraps the caller's map as a read-only view without copying it, so later changes to that
        // map still show through.
        slots = Collections.unmodifiableMap(slots);
    }

    public boolean hasSlot(int slotIndex) {
        return slots.containsKey(slotIndex);
    }

    public TemplateSlot getSlot(int slotIndex) {
        return slots.get(slotIndex);
    }

    public boolean isClaimedSlot(int slotIndex) {
        return slots.containsKey(slotIndex);
    }

    /**
     * Находит целевой слот для предмета — первый слот template с таким же itemId.
     * Возвращает -1 если нет подходящего слота.
     */
    public int findTargetSlot(String itemId) {
        // With several matching slots, the lowest index is returned, whatever the map's order.
        for (Map.Entry<Integer, TemplateSlot> entry : new TreeMap<>(slots).entrySet()) {
            if (entry.getValue().itemId().equals(itemId)) {
                return entry.getKey();
            }
        }
        return -1;
    }
}
