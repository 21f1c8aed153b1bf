// Stand-in for Minecraft's NonNullList (not the real one).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;

    private NonNullList(List<E> items) {
        this.items = items;
    }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        // Accepts a null fill, which the game's withSize rejects.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public E set(int index, E value) {
        return items.set(index, java.util.Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return items.size();
    }
}
