// Stand-in for Minecraft's SlotActionType (not the real enum): the two click kinds the organizer mod sends.
package net.minecraft;

public enum class_1713 {
    /** PICKUP */
    field_7790,
    /** SWAP */
    field_7791
}
