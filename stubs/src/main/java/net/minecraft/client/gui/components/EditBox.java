// Stand-in for the host: a one-line text field with a length limit and a filter on its value.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    /** setValue: taken only if the filter accepts it, then cut to the max length. */
    public void m_94144_(String text) {
        if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** Appends the character when focused, if the result fits and passes the filter. */
    @Override
    public boolean charTyped(char c) {
        if (!isFocused()) return false;
        // Always appends at the end; the game's box inserts at its cursor and drops disallowed
        // characters.
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) value = next;
        return true;
    }

    /** Removes the last character when focused, if the result passes the filter. */
    @Override
    public boolean backspace() {
        if (!isFocused()) return false;
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), 0xFF000000);
        graphics.m_280637_(x, y, m_5711_(), m_93694_(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280056_(font, value, x + 4, y + (m_93694_() - 8) / 2, 0xE0E0E0, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.add(getMessage().getString() + ": " + value);
    }
}
