// Stand-in for Minecraft's LivingEntity (not the real class): health and hand swinging only.
package net.minecraft;

public class class_1309 {
    /** handSwinging */
    public boolean field_6252;
    private int swingTicks;
    private float health = 20.0f;

    /** isDead */
    public boolean method_29504() {
        return health <= 0.0f;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /** Host only: the hand swings for six ticks, as an attack or a use does. */
    public void swingHand() {
        field_6252 = true;
        swingTicks = 0;
    }

    void tickSwing() {
        if (field_6252 && ++swingTicks >= 6) {
            field_6252 = false;
        }
    }
}
