// Stand-in for the host: the event bus interface.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Delivers the event to matching listeners; returns whether it ended up canceled. */
    boolean post(Event event);
}
