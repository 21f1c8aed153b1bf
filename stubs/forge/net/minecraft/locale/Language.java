// Stand-in for Minecraft's Language (not the real one).
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Language {
    /** The mod's own lang file, and the few vanilla names the stand-ins use. */
    private static final String[] FILES = {"assets/organizer/lang/en_us.json", "assets/minecraft/lang/en_us.json"};
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String file : FILES) {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream(file)) {
                if (in != null) {
                    Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType());
                    entries.putAll(read);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** A key without a translation shows as the key itself, as in the game. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
