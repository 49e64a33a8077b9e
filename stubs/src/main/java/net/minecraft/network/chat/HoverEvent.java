// Stand-in for the host: what a chat component shows when hovered.
package net.minecraft.network.chat;

public class HoverEvent {
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();

        private Action() {
        }
    }

    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> getAction() {
        return action;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> action) {
        return this.action == action ? (T) value : null;
    }
}
