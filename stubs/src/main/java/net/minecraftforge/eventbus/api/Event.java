// Stand-in for the host: base class of every Forge event.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        // Forge's Event throws UnsupportedOperationException here instead.
        if (!isCancelable()) {
            throw new IllegalStateException("Event " + getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }
}
