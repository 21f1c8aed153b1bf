// Stand-in for Minecraft's Keyboard (not the real class): the entry GLFW's key callback feeds.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final Set<Integer> down = new HashSet<>();

    /** Host only: one key event, as GLFW's key callback delivers it (tests call it the same way). */
    public void onKey(long window, int key, int scancode, int action, int mods) {
        if (action == GLFW.GLFW_RELEASE) {
            down.remove(key);
            return;
        }
        down.add(key);
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen != null) {
            // As in the game: Escape closes a screen, E closes the inventory; bindings get no presses.
            if (key == GLFW.GLFW_KEY_ESCAPE || (key == GLFW.GLFW_KEY_E && screen instanceof class_490)) {
                screen.method_25419();
            }
        } else if (key == GLFW.GLFW_KEY_E && client.field_1724 != null) {
            client.method_1507(new class_490(client.field_1724));
        } else {
            class_304.press(key);
        }
    }

    public boolean isDown(int key) {
        return down.contains(key);
    }
}
