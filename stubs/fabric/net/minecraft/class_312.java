// Stand-in for Minecraft's Mouse (not the real class): cursor position and the entry GLFW's button callback feeds.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private double x;
    private double y;

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    /** Host only: the cursor moved, in window pixels, as GLFW's cursor callback delivers it. */
    public void onCursorPos(long window, double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Host only: a button event, as GLFW's button callback delivers it (tests call it the same way). */
    public void onMouseButton(long window, int button, int action, int mods) {
        class_310 client = class_310.method_1551();
        client.method_22683().reportButton(button, action);
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        double scale = client.method_22683().method_4495();
        if (client.field_1755 != null) {
            client.field_1755.method_25402(x / scale, y / scale, button);
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && client.field_1724 != null) {
            client.field_1724.swingHand(); // an attack in the world swings the hand
        }
    }
}
