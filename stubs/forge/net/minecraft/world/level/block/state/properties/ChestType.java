// Stand-in for Minecraft's ChestType (not the real one).
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
