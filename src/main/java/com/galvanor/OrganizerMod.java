/*
 * Mod entry point: its constructor attaches the deferred registers to the mod event bus and
 * registers the SERVER config spec.
 */
package com.galvanor;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(OrganizerMod.MOD_ID)
public class OrganizerMod {
    /**
     * The annotations and both deferred registers use this id.
     */
    public static final String MOD_ID = "organizer";

    public OrganizerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        OrganizerRegistries.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OrganizerConfig.SERVER_SPEC);
    }
}
