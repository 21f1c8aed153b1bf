// Stand-in for Minecraft's Item (not the real class): only what the organizer mod calls.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792(int maxCount) {
        this.maxCount = maxCount;
    }

    public int maxCount() {
        return maxCount;
    }

    /** Translation key made from the item's registry id, e.g. item.minecraft.stone. */
    public String method_7876() {
        return "item." + class_7923.field_41178.method_10221(this).toString().replace(':', '.');
    }
}
