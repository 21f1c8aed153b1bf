// Stand-in for Fabric Loader (not the real one): reads each fabric.mod.json on the classpath and runs its entrypoints.
package net.fabricmc.loader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class ClientModLoader {
    public record Entrypoint<T>(String modId, T instance) {
    }

    private ClientModLoader() {
    }

    /** The entrypoints every mod lists under the key, made from their class names. */
    public static <T> List<Entrypoint<T>> entrypoints(String key, Class<T> type) {
        List<Entrypoint<T>> found = new ArrayList<>();
        try {
            Enumeration<URL> files = ClientModLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                JsonObject mod;
                try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mod = new Gson().fromJson(in, JsonObject.class);
                }
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) {
                    continue;
                }
                // Each entry must be a plain class name here, while Fabric Loader also takes
                // objects with an adapter and a value, and field or method references.
                for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                    Class<? extends T> cls = Class.forName(name.getAsString()).asSubclass(type);
                    found.add(new Entrypoint<>(mod.get("id").getAsString(), cls.getDeclaredConstructor().newInstance()));
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the " + key + " entrypoints", e);
        }
        return found;
    }

    /** Starts the mods on a new client: events and key bindings begin empty, then each client entrypoint runs. */
    public static void startClient() {
        ClientTickEvents.END_CLIENT_TICK.clear();
        HudRenderCallback.EVENT.clear();
        ClientPlayConnectionEvents.DISCONNECT.clear();
        KeyBindingHelper.REGISTERED.clear();
        // Only client entrypoints run here, while Fabric Loader runs the main entrypoints before
        // them.
        for (Entrypoint<ClientModInitializer> entry : entrypoints("client", ClientModInitializer.class)) {
            entry.instance().onInitializeClient();
            System.out.println("Loaded mod " + entry.modId() + " (client entrypoint " + entry.instance().getClass().getName() + ")");
        }
    }
}
