// Stand-in for Minecraft's ItemStack (not the real class): only what the organizer mod calls.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    /** Host only: the stack's data (a name, enchantments) as a plain string, or null for none. */
    private final String data;

    public class_1799(class_1792 item, int count) {
        this(item, count, null);
    }

    public class_1799(class_1792 item, int count, String data) {
        this.item = item;
        this.count = count;
        this.data = data;
    }

    /** Whether the two stacks can stack together: the same item and the same data. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && java.util.Objects.equals(a.data, b.data);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public int method_7914() {
        return item == null ? 64 : item.maxCount();
    }

    public class_1792 method_7909() {
        return item;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + class_7923.field_41178.method_10221(item);
    }
}
