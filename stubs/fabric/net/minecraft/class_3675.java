// Stand-in for Minecraft's InputUtil (not the real class): keys by code and name, and the key state the keyboard keeps.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3675 {
    private static final Map<String, class_306> KEYS = new HashMap<>();

    /** isKeyPressed: the state the stand-in keyboard was fed (by GLFW's key callback or a test). */
    public static boolean method_15987(long window, int code) {
        return class_310.method_1551().keyboard.isDown(code);
    }

    /** fromTranslationKey */
    public static class_306 method_15981(String translationKey) {
        return KEYS.get(translationKey);
    }

    public enum class_307 {
        /** KEYSYM */
        field_1668;

        /** Host only: the key of this type with a GLFW key code, named like key.keyboard.k. */
        public class_306 key(int code) {
            String name = Character.isLetterOrDigit(code) ? String.valueOf((char) Character.toLowerCase(code)) : String.valueOf(code);
            return KEYS.computeIfAbsent("key.keyboard." + name, n -> new class_306(n, code));
        }
    }

    public static final class class_306 {
        private final String translationKey;
        private final int code;

        class_306(String translationKey, int code) {
            this.translationKey = translationKey;
            this.code = code;
        }

        /** getCode */
        public int method_1444() {
            return code;
        }

        public String translationKey() {
            return translationKey;
        }
    }
}
