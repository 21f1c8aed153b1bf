// Stand-in for Minecraft's ServerPlayer (not the real one).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> commandFailures = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    public List<Component> messages() {
        return messages;
    }

    public List<Component> commandFailures() {
        return commandFailures;
    }

    /** Main hand, then off hand; a cancelled event ends the click, as in the game. */
    public InteractionResult rightClickEntity(Entity target) {
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return event.getCancellationResult();
            }
            InteractionResult result = target.interact(this, hand);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return InteractionResult.PASS;
    }

    public InteractionResult rightClickBlock(BlockPos pos) {
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return event.getCancellationResult();
            }
        }
        // No block or item reacts; in Minecraft an uncancelled click goes on to block and item
        // use.
        return InteractionResult.PASS;
    }

    /** A "/" line runs as a command: its result, or 0 when it does not parse. */
    public int chat(String line) {
        // Plain chat is dropped, not broadcast as in Minecraft.
        if (!line.startsWith("/")) {
            return 0;
        }
        // Only syntax errors are caught; Minecraft's command handling also reports other
        // exceptions as a failure message.
        try {
            return server.getCommands().getDispatcher().execute(line.substring(1), new CommandSourceStack(this, (ServerLevel) m_9236_()));
        } catch (CommandSyntaxException e) {
            Component message = Component.m_237113_(e.getMessage());
            commandFailures.add(message);
            m_213846_(message);
            return 0;
        }
    }
}
