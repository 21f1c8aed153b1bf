// Stand-in for Minecraft's Items (not the real one).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public final class Items {
    /**
     * Minecraft's Items has no such list; items are reached through the item registry.
     */
    public static final List<Item> ALL = new ArrayList<>();
    public static final Item AIR = add(new Item("air", 64));
    public static final Item f_42616_ = add(new Item("emerald", 64));
    public static final Item f_42402_ = add(new Item("feather", 64));
    public static final Item f_42614_ = add(new Item("writable_book", 1));
    public static final Item f_42615_ = add(new Item("written_book", 16));
    public static final Item OAK_LOG = add(new Item("oak_log", 64, "minecraft:logs"));
    public static final Item BIRCH_LOG = add(new Item("birch_log", 64, "minecraft:logs"));
    public static final Item COBBLESTONE = add(new Item("cobblestone", 64, "minecraft:stone_tool_materials"));
    public static final Item DIRT = add(new Item("dirt", 64, "minecraft:dirt"));
    public static final Item DIAMOND = add(new Item("diamond", 64));
    public static final Item BREAD = add(new Item("bread", 64));
    public static final Item ENDER_PEARL = add(new Item("ender_pearl", 16));

    private Items() {
    }

    private static Item add(Item item) {
        ALL.add(item);
        return item;
    }
}
