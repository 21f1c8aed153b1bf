/*
 * Runs one server session from start to finish and prints each step. It starts the loader on a
 * temporary world and builds a stone floor with several containers: a source chest of mixed items,
 * a chest with an item frame, a chest with a [tag] sign and a chest with a [fallback] sign. It
 * also adds a villager and a player holding the hiring items. The numbered steps then log in,
 * hire, query status, assign the source and tick until sorting ends. After each step, say prints
 * only the chat messages added since its last call.
 */
import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import standin.forge.StandInForge;
import standin.forge.WorldBuilder;

/** The server start: the stand-in Forge loads the mod; a player logs in, hires, assigns a source and asks for info. */
public final class ServerExample {
    /**
     * Index of the first player message that say has not printed yet; it only ever grows, across
     * all calls.
     */
    private static int shown;

    private ServerExample() {
    }

    public static void main(String[] args) throws Exception {
        StandInForge forge = StandInForge.start(Files.createTempDirectory("organizer-world"));
        System.out.println("Mod loaded: " + forge.modId + " (" + forge.mod.getClass().getName() + ")");
        ServerLevel level = forge.level();
        WorldBuilder.fill(level, new BlockPos(-4, 0, -4), new BlockPos(12, 0, 10), Blocks.STONE);
        BlockPos source = new BlockPos(0, 1, 0);
        Container sourceChest = WorldBuilder.container(level, source, Blocks.CHEST, new ItemStack(Items.OAK_LOG, 20),
                new ItemStack(Items.COBBLESTONE, 30), new ItemStack(Items.BIRCH_LOG, 12), new ItemStack(Items.DIAMOND, 5));
        Container framed = WorldBuilder.container(level, new BlockPos(8, 1, 0), Blocks.CHEST);
        WorldBuilder.frame(level, new BlockPos(8, 1, 0), Direction.WEST, Items.COBBLESTONE);
        Container logs = WorldBuilder.container(level, new BlockPos(8, 1, 6), Blocks.CHEST);
        WorldBuilder.sign(level, new BlockPos(9, 1, 6), "[tag]", "minecraft:logs");
        Container fallback = WorldBuilder.container(level, new BlockPos(0, 1, 8), Blocks.CHEST);
        WorldBuilder.sign(level, new BlockPos(-1, 1, 8), "[fallback]");
        Entity villager = WorldBuilder.villager(level, 4.5, 1, 3.5);
        ServerPlayer player = forge.newPlayer("Alex", 3.5, 1, 2.5);
        Inventory inventory = player.m_150109_();
        // Slots 1 and 2 hold 16 + 8 = 24 of the second item, the amount named in step 2.
        inventory.m_6836_(0, new ItemStack(Items.f_42614_));
        inventory.m_6836_(1, new ItemStack(Items.f_42616_, 16));
        inventory.m_6836_(2, new ItemStack(Items.f_42616_, 8));

        System.out.println("-- 1. login twice");
        forge.login(player);
        // The same player logs in twice; say then prints whatever both logins sent.
        forge.login(player);
        say(player);
        System.out.println("-- 2. right-click the villager with a Book and Quill and 24 emeralds");
        player.rightClickEntity(villager);
        say(player);
        // The organizer is the first entity whose m_7770_ is not null. orElseThrow stops the run
        // if step 2 produced none.
        Entity organizer = level.getAllEntities().stream().filter(e -> e.m_7770_() != null).findFirst().orElseThrow();
        System.out.println("-- 3. right-click the organizer");
        player.rightClickEntity(organizer);
        say(player);
        System.out.println("-- 4. feather + linked book in the off hand, right-click the source chest");
        // Moves the main-hand stack from m_21205_ into the off hand, then puts a new item into
        // slot 0, as step 4 describes.
        inventory.m_6836_(Inventory.OFFHAND_SLOT, player.m_21205_());
        inventory.m_6836_(0, new ItemStack(Items.f_42402_));
        player.rightClickBlock(source);
        say(player);
        System.out.println("-- 5. ticks until sorted (name line as it changes)");
        String last = "";
        // Stops after 2000 ticks, or sooner once the source chest reads "empty" and the last name
        // line printed ends with "Idle"; both conditions must hold.
        for (int tick = 1; tick <= 2000 && !(WorldBuilder.contents(sourceChest).equals("empty") && last.endsWith("Idle")); tick++) {
            forge.tick(1);
            // Prints a name line only when it differs from the previous one, tagged with the tick
            // on which it changed.
            if (!organizer.m_7770_().getString().equals(last)) {
                last = organizer.m_7770_().getString();
                System.out.println("tick " + tick + ": " + last);
            }
        }
        System.out.println("source: " + WorldBuilder.contents(sourceChest) + " | framed: " + WorldBuilder.contents(framed)
                + " | [tag]: " + WorldBuilder.contents(logs) + " | [fallback]: " + WorldBuilder.contents(fallback));
        System.out.println("-- 6. /organizer info <uuid>, then /organizer info Alex");
        // The first command targets the organizer by its m_20148_ value; the second names the
        // player, which is not an organizer.
        player.chat("/organizer info " + organizer.m_20148_());
        player.chat("/organizer info Alex");
        say(player);
    }

    private static void say(ServerPlayer player) {
        // Prints the messages from shown up to the current count, leaving shown at that count for
        // the next call.
        for (; shown < player.messages().size(); shown++) {
            System.out.println("  told: " + player.messages().get(shown).getString());
        }
    }
}
