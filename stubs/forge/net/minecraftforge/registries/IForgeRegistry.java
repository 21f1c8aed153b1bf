// Stand-in for Forge's IForgeRegistry (not the real one).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /**
     * Declares just five methods, where Forge's interface has many more, such as getValues and
     * getKeys.
     */
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation id, V value);

    V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    ResourceLocation getKey(V value);
}
