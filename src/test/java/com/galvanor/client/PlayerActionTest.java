package com.galvanor.client;

import static com.galvanor.client.ClientTestSupport.click;
import static com.galvanor.client.ClientTestSupport.fill;
import static com.galvanor.client.ClientTestSupport.lastChat;
import static com.galvanor.client.ClientTestSupport.mouse;
import static com.galvanor.client.ClientTestSupport.press;
import static com.galvanor.client.ClientTestSupport.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvanor.config.ModConfig;
import com.galvanor.sort.SortExecutor;

import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The player's own actions hold a running sort, and death ends it. */
class PlayerActionTest {

    @TempDir
    Path dir;

    private static class_310 startSort(Path dir) throws Exception {
        class_310 client = start(dir, ClientSortingTest.LAYOUT);
        press(client, GLFW.GLFW_KEY_K);
        fill(client, ClientSortingTest.SHUFFLED);
        press(client, GLFW.GLFW_KEY_L);
        return client;
    }

    private static int step() {
        return SortExecutor.getInstance().getCurrentStepIdx();
    }

    @Test
    void pauseOnPlayerAction() throws Exception {
        class_310 client = startSort(dir);
        int step = step();

        // A click in the world swings the hand for 6 ticks; the sort holds until 20 ticks after.
        click(client, 300, 200);
        client.runTicks(24);
        assertEquals(step, step());
        client.runTicks(1);
        assertEquals(step + 1, step()); // resumes at the step it held

        // In the inventory, a button held away from the overlay holds the sort while held.
        press(client, GLFW.GLFW_KEY_E);
        mouse(client, 300, 200, GLFW.GLFW_PRESS);
        client.runTicks(1);
        step = step();
        client.runTicks(40);
        mouse(client, 300, 200, GLFW.GLFW_RELEASE);
        client.runTicks(19);
        assertEquals(step, step());
        client.runTicks(1);
        assertEquals(step + 1, step());

        // Held to drag the overlay, it does not.
        mouse(client, 50, 20, GLFW.GLFW_PRESS);
        client.runTicks(4);
        assertTrue(step() >= step + 2);
        mouse(client, 50, 20, GLFW.GLFW_RELEASE);

        // With pause off, a swing does not hold the sort.
        ModConfig.getInstance().pauseOnPlayerAction = false;
        press(client, GLFW.GLFW_KEY_ESCAPE);
        step = step();
        click(client, 300, 200);
        client.runTicks(4);
        assertTrue(step() >= step + 2);
    }

    @Test
    void deathStopsSortSilently() throws Exception {
        class_310 client = startSort(dir);
        String started = lastChat(client);
        client.runTicks(2);

        client.field_1724.setHealth(0.0f);
        client.runTicks(1);
        assertFalse(SortExecutor.getInstance().isSortingActive());
        assertEquals(started, lastChat(client)); // no message

        client.field_1724.setHealth(20.0f); // respawned
        int messages = client.field_1724.chat.size();
        press(client, GLFW.GLFW_KEY_L);
        assertEquals(messages + 1, client.field_1724.chat.size());
        assertTrue(lastChat(client).matches("Sorting started: \\d+ clicks."), lastChat(client));
        assertEquals(1, step());
    }
}
