// Stand-in for the host: what happens when a chat component is clicked.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action {
        OPEN_URL,
        RUN_COMMAND,
        SUGGEST_COMMAND,
        COPY_TO_CLIPBOARD
    }

    private final String value;

    public ClickEvent(Action action, String value) {
        // The action is dropped; Minecraft's event keeps it.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
