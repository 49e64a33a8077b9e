// Stand-in for the host: what a chat component shows when hovered; the console shows no hover text.
package net.minecraft.network.chat;

public class HoverEvent {
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();

        private Action() {
        }
    }

    /**
     * Both arguments are dropped; Minecraft's event keeps them.
     */
    public <T> HoverEvent(Action<T> action, T value) {
    }
}
