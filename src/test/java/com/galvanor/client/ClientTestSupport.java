package com.galvanor.client;

import com.galvanor.config.ModConfig;
import com.galvanor.overlay.SortOverlay;
import com.galvanor.sort.SortExecutor;
import com.galvanor.template.TemplateManager;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.fabricmc.loader.ClientModLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/** Shared test helpers: a fresh stand-in client per test, and player input through its keyboard and mouse. */
final class ClientTestSupport {

    private ClientTestSupport() {
    }

    /** A new client in runDir (the mod's singletons forgotten, as in a new game), joined with the given inventory. */
    static class_310 start(Path runDir, String... slots) throws Exception {
        if (class_310.method_1551() != null) {
            class_310.method_1551().close();
        }
        for (Class<?> c : new Class<?>[] { ModConfig.class, TemplateManager.class, SortExecutor.class, SortOverlay.class }) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        class_310 client = new class_310(runDir.toFile());
        ClientModLoader.startClient();
        client.joinWorld(inventory(slots));
        client.runTicks(20); // a second in the world: no action of the player is recent
        return client;
    }

    /** Entries "slot item count [data]", e.g. "9 stone 64" or "9 stone 64 named". */
    static class_1661 inventory(String... slots) {
        class_1661 inventory = new class_1661();
        for (String slot : slots) {
            String[] p = slot.split(" ");
            inventory.set(Integer.parseInt(p[0]), new class_1799(class_7923.field_41178.get(p[1]), Integer.parseInt(p[2]), p.length > 3 ? p[3] : null));
        }
        return inventory;
    }

    /** The inventory as "slot count id" entries, to compare layouts. */
    static String layout(class_1661 inventory) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 41; i++) {
            if (!inventory.method_5438(i).method_7960()) {
                out.append(i).append('=').append(inventory.method_5438(i)).append("; ");
            }
        }
        return out.toString();
    }

    /** A key event through the keyboard entry GLFW's key callback uses. */
    static void key(class_310 client, int key, int action) {
        client.keyboard.onKey(client.method_22683().method_4490(), key, 0, action, 0);
    }

    /** A key pressed, held for one tick, and released. */
    static void press(class_310 client, int key) {
        key(client, key, GLFW.GLFW_PRESS);
        client.runTicks(1);
        key(client, key, GLFW.GLFW_RELEASE);
    }

    /** The cursor moved to GUI-scaled x, y, then a left-button event (GLFW_PRESS/RELEASE), or none for -1. */
    static void mouse(class_310 client, double guiX, double guiY, int action) {
        long window = client.method_22683().method_4490();
        double scale = client.method_22683().method_4495();
        client.field_1729.onCursorPos(window, guiX * scale, guiY * scale);
        if (action >= 0) {
            client.field_1729.onMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, action, 0);
        }
    }

    /** A left click (press and release) at GUI-scaled x, y. */
    static void click(class_310 client, double guiX, double guiY) {
        mouse(client, guiX, guiY, GLFW.GLFW_PRESS);
        mouse(client, guiX, guiY, GLFW.GLFW_RELEASE);
    }

    /** Replaces the player's inventory with the given entries, as items moved by the player would. */
    static void fill(class_310 client, String... slots) {
        class_1661 wanted = inventory(slots);
        for (int i = 0; i < 41; i++) {
            client.field_1724.method_31548().set(i, wanted.method_5438(i));
        }
    }

    static String lastChat(class_310 client) {
        return client.field_1724.chat.isEmpty() ? null : client.field_1724.chat.get(client.field_1724.chat.size() - 1);
    }

    /** Ticks until the running sort (both passes) ends; fails after the limit. */
    static void finishSort(class_310 client) {
        for (int i = 0; i < 2000 && SortExecutor.getInstance().isSortingActive(); i++) {
            client.runTicks(1);
        }
        if (SortExecutor.getInstance().isSortingActive()) {
            throw new AssertionError("the sort did not finish");
        }
    }
}
