// Stand-in for Minecraft's KeyBinding (not the real class): a bound key with its queue of presses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_CODE = new HashMap<>();

    private final String name;
    private final class_3675.class_306 key;
    private final String category;
    private int timesPressed;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.key = type.key(code);
        this.category = category;
        BY_CODE.put(code, this);
    }

    /** wasPressed: takes one press from the queue. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** getBoundKeyTranslationKey */
    public String method_1428() {
        return key.translationKey();
    }

    public String name() {
        return name;
    }

    public String category() {
        return category;
    }

    /** Host only: the keyboard queues a press on the binding of this key, if any. */
    static void press(int code) {
        class_304 binding = BY_CODE.get(code);
        if (binding != null) {
            binding.timesPressed++;
        }
    }
}
