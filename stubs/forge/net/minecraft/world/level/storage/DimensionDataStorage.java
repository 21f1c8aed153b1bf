// Stand-in for Minecraft's DimensionDataStorage (not the real one).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> stored.containsKey(n) ? loader.apply(stored.get(n)) : factory.get());
    }

    /** Saves the dirty entries and forgets the objects, as a world save and reload would. */
    public void saveAndUnload() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                stored.put(name, data.m_7176_(new CompoundTag()));
            }
        });
        cache.clear();
    }
}
