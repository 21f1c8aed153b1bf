// Stand-in for Minecraft's Text (not the real interface): translatable texts resolved through the lang files.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves translatable texts through one map built from every en_us lang file on the classpath,
 * later files overriding earlier keys; the game uses the language the player picked instead.
 */
public interface class_2561 {
    String getString();

    /** translatable */
    static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    /** translatable with arguments; a key without a translation shows as itself, as in the game. */
    static class_2561 method_43469(String key, Object... args) {
        return () -> {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
            }
            String pattern = Lang.STRINGS.get(key);
            return pattern == null ? key : String.format(pattern, shown);
        };
    }

    /** Host only: every assets/NAMESPACE/lang/en_us.json on the classpath, for minecraft and each mod id. */
    final class Lang {
        static final Map<String, String> STRINGS = load();

        private static Map<String, String> load() {
            Gson gson = new Gson();
            Map<String, String> strings = new HashMap<>();
            ClassLoader loader = class_2561.class.getClassLoader();
            try {
                List<String> namespaces = new ArrayList<>(List.of("minecraft"));
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                    try (Reader in = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                        namespaces.add(gson.fromJson(in, JsonObject.class).get("id").getAsString());
                    }
                }
                for (String namespace : namespaces) {
                    for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                            strings.putAll(gson.<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return strings;
        }
    }
}
