package com.galvanor.client;

import static com.galvanor.client.ClientTestSupport.fill;
import static com.galvanor.client.ClientTestSupport.lastChat;
import static com.galvanor.client.ClientTestSupport.layout;
import static com.galvanor.client.ClientTestSupport.press;
import static com.galvanor.client.ClientTestSupport.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvanor.config.ModConfig;
import com.galvanor.overlay.SortOverlay;
import com.galvanor.sort.SortExecutor;
import com.galvanor.sort.SortPlan;
import com.galvanor.template.Template;
import com.galvanor.template.TemplateManager;
import com.galvanor.template.TemplateSlot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1713;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The rules the sorter rests on: plans, passes, refusals, template files and the overlay. */
class SortRulesTest {

    @TempDir
    Path dir;

    private static List<String> plan(Map<Integer, String> template, String... slots) {
        Map<Integer, TemplateSlot> wanted = new HashMap<>();
        template.forEach((slot, item) -> wanted.put(slot, new TemplateSlot("minecraft:" + item, slot <= 8)));
        return SortPlan.build(new Template(wanted, 1), ClientTestSupport.inventory(slots)).getSteps().stream()
            .map(s -> s.action() + " " + s.screenSlot() + "/" + s.button()).toList();
    }

    @Test
    void planMovesForEachTargetKindAndMerges() {
        // Off hand from main (through a free hotbar slot), armour by pickups, hotbar by one swap,
        // a main slot by three pickups when the target is taken, then the cursor cleanup.
        assertEquals(List.of("SWAP_HOTBAR 12/0", "SWAP_OFFHAND 36/40", "PICKUP 11/0", "PICKUP 8/0", "SWAP_HOTBAR 20/0",
                "PICKUP 41/0", "PICKUP 10/0", "PICKUP 41/0", "CURSOR_CLEANUP -1/0"),
            plan(Map.of(0, "diamond_sword", 10, "dirt", 36, "iron_boots", 40, "shield"),
                "20 diamond_sword 1", "5 dirt 12", "10 coal 5", "11 iron_boots 1", "12 shield 1"));
        // Partial stacks pour into the fullest until it is full and the rest goes back; a stack in
        // place is then kept. Stacks of one item with different data do not stack, so are not merged.
        assertEquals(List.of("PICKUP 15/0", "PICKUP 9/0", "PICKUP 15/0", "CURSOR_CLEANUP -1/0"),
            plan(Map.of(9, "stone"), "9 stone 40", "15 stone 30", "3 stone 5"));
        assertEquals(List.of("CURSOR_CLEANUP -1/0"), plan(Map.of(9, "stone"), "9 stone 40", "15 stone 30 named"));
    }

    @Test
    void secondPassCursorCleanupAndCooldown() throws Exception {
        class_310 client = start(dir, ClientSortingTest.LAYOUT);
        String saved = layout(client.field_1724.method_31548());
        press(client, GLFW.GLFW_KEY_K);
        fill(client, ClientSortingTest.SHUFFLED);
        press(client, GLFW.GLFW_KEY_L);
        int total = SortExecutor.getInstance().getCurrentPlan().totalSteps();
        while (SortExecutor.getInstance().getCurrentStepIdx() < total - 1) {
            client.runTicks(1);
        }
        // Before the last step (the cursor cleanup) the sword in hotbar 0 is taken onto the cursor.
        client.field_1761.method_2906(0, 36, 0, class_1713.field_7790, client.field_1724);
        client.runTicks(4); // the cleanup, then the end of the first pass one delay later
        assertEquals("minecraft:diamond_sword", client.field_1724.method_31548().method_5438(11).toString().split(" ")[1]);
        assertEquals("Sorting started: 2 clicks.", lastChat(client)); // the second pass puts it back
        ClientTestSupport.finishSort(client);
        assertEquals("Sorting done.", lastChat(client));
        assertEquals(saved, layout(client.field_1724.method_31548()));

        press(client, GLFW.GLFW_KEY_L);
        assertTrue(lastChat(client).matches("Wait 1[45] s before sorting again."), lastChat(client));
        assertFalse(SortExecutor.getInstance().isSortingActive());
    }

    @Test
    void refusalsAndOtherScreens() throws Exception {
        class_310 client = start(dir, ClientSortingTest.LAYOUT);
        press(client, GLFW.GLFW_KEY_L);
        assertEquals("No layout saved yet: press the save layout key first.", lastChat(client));
        press(client, GLFW.GLFW_KEY_K);
        press(client, GLFW.GLFW_KEY_L);
        assertEquals("The inventory already matches the layout.", lastChat(client));

        fill(client, ClientSortingTest.SHUFFLED);
        press(client, GLFW.GLFW_KEY_L);
        press(client, GLFW.GLFW_KEY_L);
        assertEquals("A sort is already running.", lastChat(client));

        // A screen other than the inventory: keys do nothing and the sort waits until it closes.
        ModMenu.openConfigScreen("organizer", null);
        int step = SortExecutor.getInstance().getCurrentStepIdx();
        int messages = client.field_1724.chat.size();
        press(client, GLFW.GLFW_KEY_K);
        press(client, GLFW.GLFW_KEY_L);
        client.runTicks(10);
        assertEquals(step, SortExecutor.getInstance().getCurrentStepIdx());
        assertEquals(messages, client.field_1724.chat.size());
        press(client, GLFW.GLFW_KEY_ESCAPE);
        client.runTicks(4);
        assertTrue(SortExecutor.getInstance().getCurrentStepIdx() > step);
    }

    @Test
    void templateFileFormats() throws Exception {
        class_310 client = start(dir, ClientSortingTest.LAYOUT);
        press(client, GLFW.GLFW_KEY_K);
        Path file = dir.resolve("config/organizer_template.json");
        JsonObject saved = new Gson().fromJson(Files.readString(file), JsonObject.class);
        assertTrue(saved.getAsJsonObject("3").get("isHotbar").getAsBoolean());
        assertFalse(saved.getAsJsonObject("9").get("isHotbar").getAsBoolean());
        assertFalse(saved.getAsJsonObject("40").get("isHotbar").getAsBoolean());

        // New format: entries without an item id and non-numeric keys are left out.
        Files.writeString(file, "{\"2\": {\"itemId\": \"minecraft:stone\", \"isHotbar\": true},"
            + " \"x\": {\"itemId\": \"minecraft:dirt\"}, \"5\": {\"isHotbar\": true}, \"17\": {\"itemId\": \"minecraft:stone\"}}");
        start(dir);
        Template loaded = TemplateManager.getInstance().getTemplate();
        assertEquals(Map.of(2, new TemplateSlot("minecraft:stone", true), 17, new TemplateSlot("minecraft:stone", false)), loaded.slots());
        assertEquals(2, loaded.findTargetSlot("minecraft:stone")); // the first (lowest) slot with the item

        for (String unusable : new String[] { "{}", "not json" }) {
            Files.writeString(file, unusable);
            client = start(dir);
            press(client, GLFW.GLFW_KEY_L);
            assertEquals("No layout saved yet: press the save layout key first.", lastChat(client), unusable);
        }
    }

    @Test
    void overlayHitTestAndClamping() throws Exception {
        start(dir);
        ModConfig config = ModConfig.getInstance();
        config.setOverlayScale(2.0f);
        SortOverlay overlay = SortOverlay.getInstance();
        assertFalse(overlay.onMousePressed(326, 20, 0)); // right of 5 + 160 * 2
        assertFalse(overlay.onMousePressed(100, 74, 0)); // below 5 + 34 * 2
        assertFalse(overlay.onMousePressed(100, 20, 1)); // right button
        config.overlayEnabled = false;
        assertFalse(overlay.onMousePressed(100, 20, 0));
        config.overlayEnabled = true;
        assertTrue(overlay.onMousePressed(325, 73, 0)); // the scaled corner
        assertTrue(overlay.isDragging());

        overlay.onMouseDragged(-50, -50);
        assertEquals(List.of(0.0f, 0.0f), List.of(config.overlayX, config.overlayY));
        overlay.onMouseDragged(2000, 2000);
        assertEquals(List.of(107.0f, 172.0f), List.of(config.overlayX, config.overlayY)); // 427 x 240 screen
        overlay.onMouseReleased();
        assertFalse(overlay.onMouseDragged(300, 300));
    }
}
