// Stand-in for Minecraft's EntitySelector (not the real one).
package net.minecraft.commands.arguments.selector;

import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        Entity found;
        try {
            // Looks for a UUID only in the source's level, while the game searches every level.
            found = source.getLevel().m_8791_(UUID.fromString(text));
        } catch (IllegalArgumentException notUuid) {
            found = source.getLevel().m_7654_().m_6846_().getPlayerByName(text);
        }
        if (found == null) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }
}
