// Stand-in for Minecraft's Window (not the real class): a real GLFW window without a GL context, and its GUI scale.
package net.minecraft;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public class class_1041 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static boolean glfwReady;

    private final long handle;
    private final int scale;
    /** Offset of GLFW's per-window mouse button states in its window record (see reportButton). */
    private long buttonStates = -1;

    public class_1041(class_310 client, String title) {
        if (!glfwReady) {
            // The X display when there is one (e.g. Xvfb), else GLFW's null platform.
            if (System.getenv("DISPLAY") == null) {
                GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
            }
            if (!GLFW.glfwInit()) {
                throw new IllegalStateException("GLFW could not start");
            }
            glfwReady = true;
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, title, 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not open a window");
        }
        GLFW.glfwSetKeyCallback(handle, client.keyboard::onKey);
        GLFW.glfwSetCursorPosCallback(handle, client.field_1729::onCursorPos);
        GLFW.glfwSetMouseButtonCallback(handle, client.field_1729::onMouseButton);
        // GUI scale "auto" as in the game: the largest that leaves at least 320 x 240 scaled pixels.
        int s = 1;
        while (WIDTH / (s + 1) >= 320 && HEIGHT / (s + 1) >= 240) {
            s++;
        }
        scale = s;
    }

    public long method_4490() {
        return handle;
    }

    public double method_4495() {
        return scale;
    }

    public int method_4486() {
        return (int) Math.ceil((double) WIDTH / scale);
    }

    public int method_4502() {
        return (int) Math.ceil((double) HEIGHT / scale);
    }

    public boolean shouldClose() {
        return GLFW.glfwWindowShouldClose(handle);
    }

    public void close() {
        Callbacks.glfwFreeCallbacks(handle);
        GLFW.glfwDestroyWindow(handle);
    }

    /**
     * Makes GLFW's own button state (what glfwGetMouseButton reports) agree with a button event.
     * Events from GLFW's callback already agree. A fed event (a test, or GLFW's null platform, which
     * has no input source) is written into GLFW's window record: the button states sit right after
     * the int cursor mode, found once by switching the cursor mode and looking for its value.
     */
    void reportButton(int button, int action) {
        if (GLFW.glfwGetMouseButton(handle, button) == action) {
            return;
        }
        if (buttonStates < 0) {
            GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
            for (int i = 0; i < 512 && buttonStates < 0; i += 4) {
                if (MemoryUtil.memGetInt(handle + i) == GLFW.GLFW_CURSOR_HIDDEN) {
                    buttonStates = i + 4;
                }
            }
            GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
        }
        MemoryUtil.memPutByte(handle + buttonStates + button, (byte) action);
        if (GLFW.glfwGetMouseButton(handle, button) != action) {
            throw new IllegalStateException("GLFW does not report the fed mouse button");
        }
    }
}
