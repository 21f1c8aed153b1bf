// Stand-in for Brigadier's CommandNode (not the real one).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** type null: a literal that matches its name. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    public void addChild(CommandNode<S> child) {
        // Appends even when a child of that name already exists, whereas Brigadier merges
        // same-named nodes.
        children.add(child);
    }

    public boolean matches(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type == null) {
            return name.equals(word);
        }
        arguments.put(name, type.parse(word));
        return true;
    }
}
