/*
 * Registers the server command /organizer info <target> when Forge fires its command-registration
 * event. The handler resolves the target argument to a single entity. Anything that is not an
 * OrganizerEntity gets a failure message and a result of 0. For an organizer, its
 * describeForCommand text is sent back to the caller and the result is 1.
 */
package com.galvanor;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = OrganizerMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OrganizerCommands {
    private OrganizerCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("organizer")
                .then(Commands.m_82127_("info")
                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                .executes(ctx -> {
                                    Entity entity = EntityArgument.m_91452_(ctx, "target");
                                    // The pattern match tests the type and binds the cast entity
                                    // in one step, so the success path below needs no separate
                                    // cast.
                                    if (!(entity instanceof OrganizerEntity organizer)) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Target is not an organizer."));
                                        return 0;
                                    }

                                    ctx.getSource().m_243053_(Component.m_237113_(organizer.describeForCommand()));
                                    return 1;
                                }))));
    }
}
