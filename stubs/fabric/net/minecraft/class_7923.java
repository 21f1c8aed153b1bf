// Stand-in for Minecraft's Registries (not the real class): only the item registry the organizer mod reads.
package net.minecraft;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

/**
 * Registers only 24 items with their stack sizes, where the game registers every item; an item
 * outside them gets no id here and an unknown id gives null.
 */
public final class class_7923 {
    private static final BiMap<String, class_1792> ITEMS = HashBiMap.create();

    public static final class_7922<class_1792> field_41178 = new class_7922<>() {
        @Override
        public class_2960 method_10221(class_1792 item) {
            return new class_2960(ITEMS.inverse().get(item));
        }

        @Override
        public class_1792 get(String id) {
            return ITEMS.get(new class_2960(id).toString());
        }
    };

    static {
        for (String id : new String[] { "stone", "dirt", "cobblestone", "oak_log", "oak_planks", "torch",
                "bread", "arrow", "coal", "iron_ingot", "gold_ingot", "diamond" }) {
            ITEMS.put("minecraft:" + id, new class_1792(64));
        }
        for (String id : new String[] { "ender_pearl", "snowball", "egg" }) {
            ITEMS.put("minecraft:" + id, new class_1792(16));
        }
        for (String id : new String[] { "diamond_sword", "iron_pickaxe", "iron_axe", "bow", "shield",
                "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots" }) {
            ITEMS.put("minecraft:" + id, new class_1792(1));
        }
    }

    private class_7923() {
    }
}
