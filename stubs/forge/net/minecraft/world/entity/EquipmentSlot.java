// Stand-in for Minecraft's EquipmentSlot (not the real one).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
