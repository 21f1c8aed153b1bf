// Stand-in for Forge's IEventBus (not the real one).
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Calls each fitting handler until the event is cancelled; true if cancelled. */
    boolean post(Event event);
}
