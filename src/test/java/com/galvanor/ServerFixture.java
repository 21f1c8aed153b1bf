package com.galvanor;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import standin.forge.StandInForge;
import standin.forge.WorldBuilder;

/** Shared world setup: a fresh stand-in server on a stone floor (y 0, x and z from -8 to 24) per test. */
final class ServerFixture {
    final StandInForge forge;
    final ServerLevel level;

    private ServerFixture(StandInForge forge) {
        this.forge = forge;
        this.level = forge.level();
        WorldBuilder.fill(level, new BlockPos(-8, 0, -8), new BlockPos(24, 0, 24), Blocks.STONE);
    }

    /** configLines: entries written under [organizer] in serverconfig/organizer-server.toml before the start. */
    static ServerFixture start(Path dir, String... configLines) throws Exception {
        if (configLines.length > 0) {
            Path file = dir.resolve("serverconfig/organizer-server.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[organizer]\n" + String.join("\n", configLines) + "\n");
        }
        return new ServerFixture(StandInForge.start(dir));
    }

    ServerPlayer player(String name, double x, double z) {
        ServerPlayer player = forge.newPlayer(name, x, 1, z);
        forge.login(player);
        player.messages().clear();
        return player;
    }

    static void give(ServerPlayer player, int slot, ItemStack stack) {
        player.m_150109_().m_6836_(slot, stack);
    }

    Container chest(int x, int z, ItemStack... stacks) {
        return WorldBuilder.container(level, new BlockPos(x, 1, z), Blocks.CHEST, stacks);
    }

    /** Hires the villager through the right-click event with a Book and Quill and 20 emeralds. */
    OrganizerEntity hire(ServerPlayer player, double x, double z) {
        Villager villager = WorldBuilder.villager(level, x, 1, z);
        give(player, 0, new ItemStack(Items.f_42614_));
        give(player, 1, new ItemStack(Items.f_42616_, 20));
        player.rightClickEntity(villager);
        return level.getAllEntities().stream().filter(OrganizerEntity.class::isInstance).map(OrganizerEntity.class::cast)
                .reduce((a, b) -> b).orElseThrow();
    }

    /** Hires an organizer at (3, 3) and ticks until it carries the 6 diamonds of the source at (0, 1, 0), framed for (8, 1, 0). */
    OrganizerEntity carryingDiamonds(ServerPlayer owner) {
        OrganizerEntity organizer = hire(owner, 3, 3);
        chest(0, 0, new ItemStack(Items.DIAMOND, 6));
        chest(8, 0);
        WorldBuilder.frame(level, new BlockPos(8, 1, 0), Direction.WEST, Items.DIAMOND);
        assignSource(owner, new BlockPos(0, 1, 0));
        tickUntil(organizer::isCarryingItems, 200);
        return organizer;
    }

    /** Feather in the main hand, the linked book (from the main hand after hiring) in the off hand, click. */
    static void assignSource(ServerPlayer player, BlockPos pos) {
        if (!player.m_21205_().m_150930_(Items.f_42402_)) {
            give(player, Inventory.OFFHAND_SLOT, player.m_21205_());
            give(player, 0, new ItemStack(Items.f_42402_));
        }
        player.rightClickBlock(pos);
    }

    static String lastMessage(ServerPlayer player) {
        return player.messages().isEmpty() ? "" : player.messages().get(player.messages().size() - 1).getString();
    }

    /** Ticks until the condition holds; fails after max ticks. Returns the ticks used. */
    int tickUntil(BooleanSupplier condition, int max) {
        for (int tick = 0; tick < max; tick++) {
            if (condition.getAsBoolean()) {
                return tick;
            }
            forge.tick(1);
        }
        fail("condition not reached in " + max + " ticks");
        return max;
    }
}
