// Stand-in for Minecraft's PoiType (not the real one).
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
