/*
 * Runs the organizer mod in a client from the command line: main parses the options, builds a
 * client on a run directory, starts the mod loader, joins a world with an inventory read from a
 * text file, and prints that inventory. A handler registered on END_CLIENT_TICK checks the three
 * example key bindings and shuffles the inventory, opens the organizer config screen, or flips the
 * player's health. The frame callback passed to client.run prints the frame's draws and the
 * inventory around a sort. It keeps its state between frames in one-element arrays.
 */
import com.galvanor.sort.SortExecutor;
import com.terraformersmc.modmenu.ModMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.ClientModLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the stand-in Fabric client with the organizer mod, as a player would play it.
 * Args: INVENTORY_FILE [SECONDS] [--config] [--run-dir DIR]. Mod keys: K saves the layout, L sorts,
 * E opens the inventory, Escape closes a screen. The example's own keys (not the mod's): J shuffles
 * the inventory, C opens the mod's config screen through Mod Menu, H makes the player die / respawn.
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(List.of(args));
        // List.remove(Object) both reports whether the flag was present and drops it, so the
        // positional arguments keep their indices.
        boolean openConfig = rest.remove("--config");
        File runDir = new File("target/client-run");
        int at = rest.indexOf("--run-dir");
        // The option and its value are removed together, so rest.get(0) is always the inventory
        // file; e.g. [inv.txt, --run-dir, r, 30] leaves [inv.txt, 30].
        if (at >= 0) {
            runDir = new File(rest.get(at + 1));
            rest.subList(at, at + 2).clear();
        }
        if (rest.isEmpty()) {
            System.out.println("usage: ClientExample INVENTORY_FILE [SECONDS] [--config] [--run-dir DIR]");
            return;
        }
        // Without SECONDS the run length is Double.MAX_VALUE, which in practice means no time
        // limit; "30" gives 30.0.
        double seconds = rest.size() > 1 ? Double.parseDouble(rest.get(1)) : Double.MAX_VALUE;

        class_310 client = new class_310(runDir);
        ClientModLoader.startClient();
        client.joinWorld(readInventory(Path.of(rest.get(0))));
        printInventory("Starting inventory", client.field_1724.method_31548());

        class_304 shuffle = exampleKey("key.example.shuffle", GLFW.GLFW_KEY_J);
        class_304 config = exampleKey("key.example.config", GLFW.GLFW_KEY_C);
        class_304 die = exampleKey("key.example.die", GLFW.GLFW_KEY_H);
        Random random = new Random();
        // One-element arrays serve as mutable cells because the lambdas can capture only
        // effectively final locals. They hold whether a sort ran on the last frame, the last
        // screen printed, and the world time of the last print (-1 before the first).
        boolean[] wasSorting = { false };
        Object[] shownScreen = { null };
        long[] printedAt = { -1 };
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            if (shuffle.method_1436()) {
                shuffle(c.field_1724.method_31548(), random);
                printInventory("Shuffled (example key J)", c.field_1724.method_31548());
            }
            if (config.method_1436()) {
                ModMenu.openConfigScreen("organizer", null);
            }
            if (die.method_1436()) {
                // The printed message treats method_29504 being true as dead, so a dead player
                // gets 20.0 health and a living one 0.0. The message calls method_29504 again
                // after setHealth, so it reports the new state.
                c.field_1724.setHealth(c.field_1724.method_29504() ? 20.0f : 0.0f);
                System.out.println(c.field_1724.method_29504() ? "The player died (example key H)" : "The player respawned");
            }
        });
        // --config opens the same screen as the C key, once, before the run starts.
        if (openConfig) {
            ModMenu.openConfigScreen("organizer", null);
        }
        System.out.println("Keys: K save layout, L sort, E inventory, Esc close screen; example's own: J shuffle, C config screen, H die/respawn");

        client.run(seconds, () -> {
            // The frame's draws twice a second while a sort runs, and each newly opened screen once.
            boolean sorting = SortExecutor.getInstance().isSortingActive();
            long time = client.field_1687.method_8510();
            // && binds tighter than ||, so a print happens on a world time divisible by 10 during
            // a sort, or whenever the open screen object changed. For times 40 to 49 only 40
            // prints, and printedAt stops a second print if several frames share time 40.
            if (sorting && time % 10 == 0 && time != printedAt[0] || client.field_1755 != shownScreen[0]) {
                printedAt[0] = time;
                shownScreen[0] = client.field_1755;
                printFrame(client.lastFrame);
            }
            // Only the frame on which isSortingActive turns from true to false prints the
            // inventory, so one sort gives one print.
            if (wasSorting[0] && !sorting) {
                printInventory("Inventory when the sort ended", client.field_1724.method_31548());
            }
            wasSorting[0] = sorting;
        });
        client.close();
        System.out.println("Client stopped");
    }

    private static class_304 exampleKey(String name, int key) {
        // Each example key is registered under "category.example" with the given GLFW key code.
        return KeyBindingHelper.registerKeyBinding(new class_304(name, class_3675.class_307.field_1668, key, "category.example"));
    }

    /** Lines "slot item count"; blank lines and # comments are skipped. */
    private static class_1661 readInventory(Path file) throws Exception {
        class_1661 inventory = new class_1661();
        // Each counted line needs three whitespace-separated fields: slot, registry id and count.
        // For example "0 minecraft:diamond 5" puts a stack of 5 into slot 0.
        for (String line : Files.readAllLines(file)) {
            String[] parts = line.trim().split("\\s+");
            // Trimming and then splitting a blank line yields a single empty string, so the
            // isEmpty test is what skips blank lines.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            var item = class_7923.field_41178.get(parts[1]);
            // A registry lookup that returns null aborts the whole read, with the file and the id
            // in the message.
            if (item == null) {
                throw new IllegalArgumentException("Unknown item in " + file + ": " + parts[1]);
            }
            inventory.set(Integer.parseInt(parts[0]), new class_1799(item, Integer.parseInt(parts[2])));
        }
        return inventory;
    }

    /** Mixes hotbar and main rows, then takes armour and off hand off into free main slots. */
    private static void shuffle(class_1661 inventory, Random random) {
        List<class_1799> stacks = new ArrayList<>();
        // Slots 0-35 are shuffled as one list and written back, so each stack keeps its count and
        // only its slot changes.
        for (int i = 0; i < 36; i++) {
            stacks.add(inventory.method_5438(i));
        }
        Collections.shuffle(stacks, random);
        for (int i = 0; i < 36; i++) {
            inventory.set(i, stacks.get(i));
        }
        // Each of slots 36-40 moves to the first empty slot among 9-35, probing from a random
        // start and wrapping: to = 9 + (to - 8) % 27 steps 34→35 and 35→9. If all 27 probes find
        // no empty slot, the stack stays where it is.
        for (int i = 36; i <= 40; i++) {
            for (int to = 9 + random.nextInt(27), tries = 0; tries < 27; to = 9 + (to - 8) % 27, tries++) {
                if (inventory.method_5438(to).method_7960()) {
                    inventory.set(to, inventory.method_5438(i));
                    inventory.set(i, class_1799.EMPTY);
                    break;
                }
            }
        }
    }

    private static void printFrame(class_332 frame) {
        StringBuilder out = new StringBuilder("HUD/screen draws:");
        for (class_332.Draw draw : frame.draws) {
            // Only draws that carry text or have kind "fill" are logged.
            if (draw.text() != null || draw.kind().equals("fill")) {
                out.append("\n  ").append(draw);
            }
        }
        System.out.println(out);
    }

    private static void printInventory(String title, class_1661 inventory) {
        StringBuilder out = new StringBuilder(title + ":");
        int shown = 0;
        for (int i = 0; i < 41; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                // Lists only non-empty slots 0-40. The running count starts a new indented line at
                // 0, 5, 10 and so on, and each entry pads the slot number to 2 columns and the
                // stack to 24.
                out.append(shown++ % 5 == 0 ? "\n  " : "  ").append(String.format("%2d=%-24s", i, stack));
            }
        }
        System.out.println(out);
    }
}
