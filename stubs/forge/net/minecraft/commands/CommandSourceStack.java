// Stand-in for Minecraft's CommandSourceStack (not the real one).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;

    public CommandSourceStack(Entity entity, ServerLevel level) {
        this.entity = entity;
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void m_243053_(Component message) {
        entity.m_213846_(message);
    }

    public void m_81352_(Component message) {
        if (entity instanceof ServerPlayer player) {
            // Also records the message in commandFailures, while the game only sends it, styled
            // red.
            player.commandFailures().add(message);
        }
        entity.m_213846_(message);
    }
}
