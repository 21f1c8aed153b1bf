// Stand-in for Forge's ForgeRegistry (not the real one).
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();
    private final V defaultValue;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this(key, null);
    }

    /** defaultValue: what getValue gives for an id that is not registered (air for items). */
    public ForgeRegistry(ResourceKey<Registry<V>> key, V defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation id, V value) {
        // Any id is accepted at any time, and a repeated id quietly replaces the old value; Forge
        // instead rejects additions once a registry is locked.
        V old = byId.put(id, value);
        if (old != null) {
            byValue.remove(old);
        }
        byValue.put(value, id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        return id == null ? null : byId.getOrDefault(id, defaultValue);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }
}
