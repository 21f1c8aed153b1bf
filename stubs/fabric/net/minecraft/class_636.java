// Stand-in for Minecraft's ClientPlayerInteractionManager (not the real class): slot clicks only.
package net.minecraft;

public class class_636 {
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        // Like the game, a click for a screen handler other than the player's is ignored.
        if (syncId == player.field_7498.field_7763) {
            player.field_7498.click(slotId, button, actionType, player);
        }
    }
}
