// Stand-in for Minecraft's Item (not the real one).
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;
    private final int maxStackSize;
    private final Set<ResourceLocation> tags;

    /** tags: the item tag ids the item belongs to, e.g. "minecraft:logs". */
    public Item(String name, int maxStackSize, String... tags) {
        this.id = new ResourceLocation("minecraft", name);
        this.maxStackSize = maxStackSize;
        // Item tags are fixed here at construction; in Minecraft they are loaded from data packs.
        this.tags = Set.of(tags).stream().map(ResourceLocation::m_135820_).collect(java.util.stream.Collectors.toSet());
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean isInTag(ResourceLocation tag) {
        return tags.contains(tag);
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public Component m_41466_() {
        return Component.m_237115_("item." + id.getNamespace() + "." + id.getPath());
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
