// Stand-in for Minecraft's MinecraftClient (not the real class): what the organizer mod reads, plus a plain client loop.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;

    /** runDirectory */
    public final File field_1697;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_312 field_1729 = new class_312();
    public final class_327 field_1772 = new class_327();
    /** Host only: the keyboard GLFW's key callback feeds. */
    public final class_309 keyboard = new class_309();
    /** Host only: what the last frame drew. */
    public class_332 lastFrame = new class_332();
    private final class_1041 window;
    private class_634 connection;

    public class_310(File runDirectory) {
        instance = this;
        field_1697 = runDirectory;
        window = new class_1041(this, "Organizer (stand-in client)");
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** setScreen */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** Host only: the player joins a world with the given inventory. */
    public void joinWorld(class_1661 inventory) {
        connection = new class_634();
        field_1687 = new class_638();
        field_1761 = new class_636();
        field_1724 = new class_746(inventory);
    }

    /** Host only: leaves the world; disconnect listeners run first, as in the game. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        method_1507(null);
        connection = null;
        field_1687 = null;
        field_1761 = null;
        field_1724 = null;
    }

    /** Host only: one client tick: the world and the player, then END_CLIENT_TICK. */
    public void tick() {
        if (field_1687 != null) {
            field_1687.tick();
            field_1724.tickSwing();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host only: one frame: the HUD, then the open screen on top. */
    public void render() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0f);
        if (field_1755 != null) {
            int mx = (int) (field_1729.method_1603() / window.method_4495());
            int my = (int) (field_1729.method_1604() / window.method_4495());
            field_1755.method_25394(context, mx, my, 0.0f);
        }
        lastFrame = context;
    }

    /** Host only: n ticks at once, each after GLFW's events and followed by a frame (for tests). */
    public void runTicks(int n) {
        for (int i = 0; i < n; i++) {
            GLFW.glfwPollEvents();
            tick();
            render();
        }
    }

    /** Host only: the real-time loop, 20 ticks a second and a frame every ~16 ms, until closed or timed out. */
    public void run(double seconds, Runnable afterFrame) throws InterruptedException {
        long start = System.nanoTime();
        long nextTick = start;
        while (!window.shouldClose() && System.nanoTime() - start < seconds * 1e9) {
            GLFW.glfwPollEvents();
            while (System.nanoTime() >= nextTick) {
                tick();
                nextTick += 50_000_000L;
            }
            render();
            afterFrame.run();
            Thread.sleep(16);
        }
    }

    /** Host only: closes the window. */
    public void close() {
        window.close();
    }
}
