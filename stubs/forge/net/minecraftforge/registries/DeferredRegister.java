// Stand-in for Forge's DeferredRegister (not the real one).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) {
        return new DeferredRegister<>(key, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // No duplicate-name or late-registration check; Forge's register throws
        // IllegalArgumentException for a repeated name.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    /** Attaches to the mod bus: on the RegisterEvent for this registry every entry is made and registered. */
    public void register(IEventBus modBus) {
        // Registering to a second bus is allowed here; Forge throws IllegalStateException.
        modBus.register(new Object() {
            @SubscribeEvent
            @SuppressWarnings("unchecked")
            public void onRegister(RegisterEvent event) {
                if (!event.getForgeRegistry().getRegistryKey().equals(registryKey)) {
                    return;
                }
                IForgeRegistry<T> registry = (IForgeRegistry<T>) event.getForgeRegistry();
                entries.forEach((object, supplier) -> {
                    T value = supplier.get();
                    registry.register(object.getId(), value);
                    object.bind(value);
                });
            }
        });
    }
}
