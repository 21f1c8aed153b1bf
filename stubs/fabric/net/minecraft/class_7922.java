// Stand-in for Minecraft's DefaultedRegistry (not the real interface): only what the organizer mod calls.
package net.minecraft;

public interface class_7922<T> {
    class_2960 method_10221(T value);

    /** Host only: the value registered under an id such as "minecraft:stone", or null. */
    T get(String id);
}
