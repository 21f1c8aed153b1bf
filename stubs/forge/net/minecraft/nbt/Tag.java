// Stand-in for Minecraft's Tag (not the real one).
package net.minecraft.nbt;

public interface Tag {
    /** Type ids as the game numbers them: 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();
}
