// Stand-in for Minecraft's Element (not the real interface): something on a screen that takes clicks.
package net.minecraft;

public interface class_364 {
    /** mouseClicked, in GUI-scaled coordinates. */
    boolean method_25402(double mouseX, double mouseY, int button);
}
