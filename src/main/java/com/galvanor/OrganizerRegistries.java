/*
 * Declares the organizer entity type and a villager profession in deferred registers, which
 * register attaches to the mod bus. It also supplies the entity's attribute map when Forge asks
 * for it. OrganizerEvents reads ORGANIZER_ENTITY to create each hired organizer.
 */
package com.galvanor;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = OrganizerMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class OrganizerRegistries {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.f_256939_, OrganizerMod.MOD_ID);
    private static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.f_256749_, OrganizerMod.MOD_ID);

    /**
     * The builder runs only when the registry fires; it gives the type size 0.6 by 1.95 and passes
     * 10 to m_20702_.
     */
    public static final RegistryObject<EntityType<OrganizerEntity>> ORGANIZER_ENTITY = ENTITIES.register(
            "organizer",
            () -> EntityType.Builder.m_20704_(OrganizerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("organizer")
    );

    /**
     * Both point-of-interest predicates always return false, so no block counts as a job site for
     * this profession. Both item sets are empty and the last argument is null.
     */
    public static final RegistryObject<VillagerProfession> ORGANIZER_PROFESSION = PROFESSIONS.register(
            "organizer",
            () -> new VillagerProfession(
                    "organizer",
                    heldPoi -> false,
                    acquirablePoi -> false,
                    ImmutableSet.of(),
                    ImmutableSet.of(),
                    null
            )
    );

    private OrganizerRegistries() {
    }

    /**
     * Must be called while the mod is being constructed, before registry events fire; OrganizerMod
     * does this in its constructor.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
        PROFESSIONS.register(modBus);
    }

    @SubscribeEvent
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Forge needs an attribute map for each custom living entity type. This one starts from
        // m_22244_ and sets every listed attribute, including Forge's gravity, swim speed, step
        // height addition and nametag distance.
        event.put(ORGANIZER_ENTITY.get(), AttributeSupplier.m_22244_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22285_, 0.0D)
                .m_22268_(Attributes.f_22278_, 0.0D)
                .m_22268_(ForgeMod.ENTITY_GRAVITY.get(), 0.08D)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0D)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 0.0D)
                .m_22268_(ForgeMod.NAMETAG_DISTANCE.get(), 32.0D)
                .m_22265_());
    }
}
