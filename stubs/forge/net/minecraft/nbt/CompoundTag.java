// Stand-in for Minecraft's CompoundTag (not the real one).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Keys map to Tags or to plain Byte, Integer, Long, String and UUID values. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    private static byte typeOf(Object value) {
        if (value instanceof Tag tag) {
            return tag.m_7060_();
        }
        return (byte) (value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4
                : value instanceof String ? 8 : value instanceof UUID ? 11 : 0);
    }

    public boolean m_128425_(String key, int type) {
        // Type 99, which the game accepts for any numeric tag, never matches here.
        return typeOf(values.get(key)) == type;
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag instanceof StringTag s ? s.value() : tag);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        // A missing key gives null here, while the game's getUUID throws.
        return (UUID) values.get(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    /** Deep copy: nested compounds and lists are copied, plain values are immutable. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, copyOf(v)));
        return copy;
    }

    static Object copyOf(Object value) {
        if (value instanceof CompoundTag c) {
            return c.copy();
        }
        if (value instanceof ListTag list) {
            ListTag copy = new ListTag();
            list.forEach(t -> copy.add((Tag) copyOf(t)));
            return copy;
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
