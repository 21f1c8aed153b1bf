// Stand-in for Minecraft's DamageSource (not the real one).
package net.minecraft.world.damagesource;

public class DamageSource {
}
