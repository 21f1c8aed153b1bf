// Stand-in for Minecraft's ListTag (not the real one).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public void add(int index, Tag tag) {
        // Allows mixed tag types, while the game throws when a tag's type differs from the list's.
        items.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public byte elementType() {
        return items.isEmpty() ? 0 : items.get(0).m_7060_();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }
}
