// Stand-in for Forge's MinecraftForge (not the real one).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static IEventBus EVENT_BUS;

    private MinecraftForge() {
    }
}
