// Stand-in for the host: the immutable look and behaviour of a chat component. The console shows no
// colour, bold or hover text, so only the click command is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null);

    private final ClickEvent clickEvent;

    private Style(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public Style m_131140_(ChatFormatting color) {
        return this;
    }

    public Style m_131136_(Boolean bold) {
        return this;
    }

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(clickEvent);
    }

    public Style m_131144_(HoverEvent hoverEvent) {
        return this;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
