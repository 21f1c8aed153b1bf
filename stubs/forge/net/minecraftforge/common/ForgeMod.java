// Stand-in for Forge's ForgeMod (not the real one).
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "forge");
    /**
     * Plain attributes with only a default; Forge's are ranged attributes with minimum and maximum
     * bounds.
     */
    public static final RegistryObject<Attribute> ENTITY_GRAVITY = ATTRIBUTES.register("entity_gravity", () -> new Attribute("forge.entity_gravity", 0.08));
    public static final RegistryObject<Attribute> SWIM_SPEED = ATTRIBUTES.register("swim_speed", () -> new Attribute("forge.swim_speed", 1.0));
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = ATTRIBUTES.register("step_height_addition", () -> new Attribute("forge.step_height", 0.0));
    public static final RegistryObject<Attribute> NAMETAG_DISTANCE = ATTRIBUTES.register("nametag_distance", () -> new Attribute("forge.name_tag_distance", 64.0));

    private ForgeMod() {
    }

    public static void registerAttributes(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }
}
