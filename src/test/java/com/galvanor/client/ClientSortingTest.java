/*
 * Exercises the client side end to end. It covers key registration and config loading at start,
 * saving the inventory as a layout template, and a sort that replays clicks one per delay to
 * restore that layout. It also covers the progress overlay and dragging it, the settings screen
 * opened through ModMenu, and stopping a sort on disconnect. Each test calls start with the
 * temporary dir, and ModConfig, TemplateManager and SortExecutor are read back as shared instances
 * afterwards.
 */
package com.galvanor.client;

import static com.galvanor.client.ClientTestSupport.click;
import static com.galvanor.client.ClientTestSupport.fill;
import static com.galvanor.client.ClientTestSupport.finishSort;
import static com.galvanor.client.ClientTestSupport.key;
import static com.galvanor.client.ClientTestSupport.lastChat;
import static com.galvanor.client.ClientTestSupport.layout;
import static com.galvanor.client.ClientTestSupport.mouse;
import static com.galvanor.client.ClientTestSupport.press;
import static com.galvanor.client.ClientTestSupport.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvanor.config.ModConfig;
import com.galvanor.config.ModConfigScreen;
import com.galvanor.sort.SortExecutor;
import com.galvanor.template.TemplateManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_490;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The client's start, template, sort, overlay and config, one test each, played through the
 * stand-in client as the mod joins it.
 */
class ClientSortingTest {

    /**
     * Each entry is a slot, an item id and a count. Seven occupied slots is why saving this layout
     * reports 7 slots.
     */
    static final String[] LAYOUT = { "0 diamond_sword 1", "3 bread 20", "9 stone 64", "10 dirt 12",
        "36 iron_boots 1", "39 iron_helmet 1", "40 shield 1" };
    /**
     * These are the same seven stacks in other slots, except the helmet, which stays at 39, so the
     * sort has six stacks to move back.
     */
    static final String[] SHUFFLED = { "2 bread 20", "5 shield 1", "12 iron_boots 1", "20 diamond_sword 1",
        "21 stone 64", "22 dirt 12", "39 iron_helmet 1" };

    @TempDir
    Path dir;

    @Test
    void startRegistersKeysAndLoadsConfigAndLegacyTemplate() throws Exception {
        // Both files are written before start: a config that sets only sortDelayTicks, and a
        // template in the flat form that maps a slot number to an item id.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/organizer.json"), "{\"sortDelayTicks\": 7}");
        Files.writeString(dir.resolve("config/organizer_template.json"), "{\"0\": \"minecraft:stone\", \"12\": \"minecraft:dirt\"}");
        start(dir);

        // Exactly two bindings must exist, K for saving the layout and L for sorting, both in the
        // organizer category and in that order.
        assertEquals(List.of("key.organizer.save_layout key.keyboard.k category.organizer.main",
                "key.organizer.sort key.keyboard.l category.organizer.main"),
            KeyBindingHelper.REGISTERED.stream().map(k -> k.name() + " " + k.method_1428() + " " + k.category()).toList());
        assertEquals(7, ModConfig.getInstance().sortDelayTicks);
        assertEquals("minecraft:stone", TemplateManager.getInstance().getTemplate().getSlot(0).itemId());
        // The flat file holds only item ids, yet slot 0 must load as hotbar and slot 12 must not.
        assertTrue(TemplateManager.getInstance().getTemplate().getSlot(0).isHotbar());
        assertFalse(TemplateManager.getInstance().getTemplate().getSlot(12).isHotbar());
        // Loading rewrites the flat file so that each slot maps to an object with an itemId field.
        JsonObject rewritten = new Gson().fromJson(Files.readString(dir.resolve("config/organizer_template.json")), JsonObject.class);
        assertEquals("minecraft:dirt", rewritten.getAsJsonObject("12").get("itemId").getAsString());
    }

    @Test
    void saveLayoutInWorldAndInInventory() throws Exception {
        class_310 client = start(dir, LAYOUT);
        Path file = dir.resolve("config/organizer_template.json");

        press(client, GLFW.GLFW_KEY_K);
        assertEquals("Inventory layout saved (7 slots).", lastChat(client));
        assertTrue(Files.readString(file).contains("minecraft:iron_helmet"));

        press(client, GLFW.GLFW_KEY_E);
        assertInstanceOf(class_490.class, client.field_1755);
        // Coal added at slot 30 while the inventory screen is open makes eight occupied slots for
        // the second save.
        client.field_1724.method_31548().set(30, new class_1799(net.minecraft.class_7923.field_41178.get("minecraft:coal"), 5));
        key(client, GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
        client.runTicks(5); // held over several ticks: saved once
        key(client, GLFW.GLFW_KEY_K, GLFW.GLFW_RELEASE);
        client.runTicks(1);
        // Two chat lines in total show that the key worked inside the inventory screen and saved
        // only once.
        assertEquals(2, client.field_1724.chat.size());
        assertEquals("Inventory layout saved (8 slots).", lastChat(client));
        assertTrue(Files.readString(file).contains("minecraft:coal"));
    }

    @Test
    void sortRestoresLayoutOneClickPerDelay() throws Exception {
        class_310 client = start(dir, LAYOUT);
        // The inventory is captured before the shuffle so the sorted result can be compared with
        // it string for string.
        String saved = layout(client.field_1724.method_31548());
        press(client, GLFW.GLFW_KEY_K);
        fill(client, SHUFFLED);

        press(client, GLFW.GLFW_KEY_L);
        assertTrue(lastChat(client).matches("Sorting started: \\d+ clicks."), lastChat(client));
        assertEquals(1, SortExecutor.getInstance().getCurrentStepIdx()); // the first click at once
        // Six ticks at a 2-tick delay add three clicks to the first one, so the step index moves
        // from 1 to 4.
        client.runTicks(6);
        assertEquals(4, SortExecutor.getInstance().getCurrentStepIdx()); // then one per 2 ticks
        finishSort(client);

        assertEquals("Sorting done.", lastChat(client));
        assertEquals(saved, layout(client.field_1724.method_31548()));
        assertTrue(client.field_1724.field_7498.method_34255().method_7960());
    }

    @Test
    void overlayDrawnAndDraggedWithinScreen() throws Exception {
        class_310 client = start(dir, LAYOUT);
        press(client, GLFW.GLFW_KEY_K);
        fill(client, SHUFFLED);
        ModConfig.getInstance().setOverlayScale(2.0f);
        press(client, GLFW.GLFW_KEY_E); // clicks in the inventory do not swing the hand
        press(client, GLFW.GLFW_KEY_L);
        // With one click at once and one per 2 ticks, three ticks in the progress text must read 2
        // / total.
        client.runTicks(3);

        List<class_332.Draw> draws = client.lastFrame.draws;
        assertEquals("fill 5,5-325,73", draws.get(0).toString()); // 160 x 34 at scale 2 from 5, 5
        assertEquals("text 15,15-135,31 \"Sorting...\"", draws.get(2).toString());
        int total = SortExecutor.getInstance().getCurrentPlan().totalSteps();
        assertTrue(draws.stream().anyMatch(d -> ("2 / " + total).equals(d.text())), draws.toString());
        assertTrue(draws.stream().anyMatch(d -> d.kind().equals("fill") && d.y1() == 37 && d.color() != 0xFF333333), "progress");

        // Pressing at (50, 20), moving to (80, 60) and releasing shifts the overlay by (30, 40),
        // from (5, 5) to (35, 45). The new position is then written to organizer.json.
        mouse(client, 50, 20, GLFW.GLFW_PRESS);
        client.runTicks(1);
        mouse(client, 80, 60, -1);
        client.runTicks(1);
        mouse(client, 80, 60, GLFW.GLFW_RELEASE);
        client.runTicks(1);
        assertEquals(35.0f, ModConfig.getInstance().overlayX);
        assertEquals(45.0f, ModConfig.getInstance().overlayY);
        JsonObject saved = new Gson().fromJson(Files.readString(dir.resolve("config/organizer.json")), JsonObject.class);
        assertEquals(35.0f, saved.get("overlayX").getAsFloat());

        // The second drag is clamped so the 320 by 68 scaled panel stays on screen: 427 - 320
        // gives 107 and 240 - 68 gives 172.
        mouse(client, 60, 60, GLFW.GLFW_PRESS);
        client.runTicks(1);
        mouse(client, 1000, 1000, -1);
        client.runTicks(1);
        assertEquals(427 - 320, ModConfig.getInstance().overlayX); // kept on the 427 x 240 GUI screen
        assertEquals(240 - 68, ModConfig.getInstance().overlayY);
    }

    @Test
    void configScreenThroughModMenu() throws Exception {
        class_310 client = start(dir);
        press(client, GLFW.GLFW_KEY_E);
        class_490 inventoryScreen = (class_490) client.field_1755;
        // The overlay is moved off its default first so that the reset button's effect shows as
        // 5.0.
        ModConfig.getInstance().setOverlayPos(100, 100);
        ModMenu.openConfigScreen("organizer", inventoryScreen);
        List<class_339> widgets = ((ModConfigScreen) client.field_1755).children();

        // Clicks at x 114 and 312 hit the two ends of each slider, giving delays of 1 to 20 and
        // scales of 0.5 to 2.0. The controls sit in rows 26 pixels apart starting at y 50.
        click(client, 312, 50); // delay slider, right end
        assertEquals(20, ModConfig.getInstance().sortDelayTicks);
        click(client, 114, 50); // left end
        assertEquals(1, ModConfig.getInstance().sortDelayTicks);
        assertEquals("Delay between clicks: 1 ticks", widgets.get(0).message().getString());
        // The toggles start on, so one click each turns pause and the overlay OFF.
        click(client, 213, 76);
        assertFalse(ModConfig.getInstance().pauseOnPlayerAction);
        assertEquals("Pause on player action: OFF", widgets.get(1).message().getString());
        click(client, 213, 102);
        assertFalse(ModConfig.getInstance().overlayEnabled);
        assertEquals("Progress overlay: OFF", widgets.get(2).message().getString());
        click(client, 312, 128); // scale slider, right end
        assertEquals(2.0f, ModConfig.getInstance().overlayScale);
        click(client, 114, 128);
        assertEquals(0.5f, ModConfig.getInstance().overlayScale);
        click(client, 213, 180); // reset position
        assertEquals(5.0f, ModConfig.getInstance().overlayX);
        client.runTicks(1);
        assertTrue(client.lastFrame.draws.stream().anyMatch(d -> "Organizer Settings".equals(d.text())));
        // Done must return to the inventory screen that the config screen was opened from.
        click(client, 213, 222); // Done
        assertEquals(inventoryScreen, client.field_1755);

        start(dir); // a restart reads every change back
        ModConfig config = ModConfig.getInstance();
        assertEquals(List.of(1, false, false, 0.5f, 5.0f, 5.0f),
            List.of(config.sortDelayTicks, config.pauseOnPlayerAction, config.overlayEnabled, config.overlayScale,
                config.overlayX, config.overlayY));
    }

    @Test
    void disconnectStopsSortAndNextStartsFresh() throws Exception {
        class_310 client = start(dir, LAYOUT);
        press(client, GLFW.GLFW_KEY_K);
        fill(client, SHUFFLED);
        press(client, GLFW.GLFW_KEY_L);
        client.runTicks(5);
        String started = lastChat(client);

        // Disconnecting must stop the sort. After rejoining with the same shuffled inventory and
        // 20 idle ticks, L must report the same plan size and begin again from its first click.
        // Finishing the sort must clear the current plan.
        client.disconnect();
        assertFalse(SortExecutor.getInstance().isSortingActive());
        client.joinWorld(ClientTestSupport.inventory(SHUFFLED));
        client.runTicks(20);
        press(client, GLFW.GLFW_KEY_L);
        assertEquals(started, lastChat(client));
        assertEquals(1, SortExecutor.getInstance().getCurrentStepIdx());
        finishSort(client);
        assertEquals("Sorting done.", lastChat(client));
        assertNull(SortExecutor.getInstance().getCurrentPlan());
    }
}
