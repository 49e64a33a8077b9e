// Stand-in for the host: a GUI frame's drawing surface, recording the text and items drawn, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public enum Kind { TEXT, ITEM, COUNT, TOOLTIP }

    public record Drawn(String text, int x, int y, Kind kind) {
    }

    /** Everything drawn that carries text, in draw order; x is the left edge. */
    public final List<Drawn> drawn = new ArrayList<>();
    /** How many fills and outlines were drawn. */
    public int fills, outlines;

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Only counted here; the game draws the coloured rectangle.
        fills++;
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
        outlines++;
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** drawString: returns where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text, x, y, Kind.TEXT));
        return x + font.width(text);
    }

    /** renderItem: shown by the stack's name. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) drawn.add(new Drawn(stack.m_41786_().getString(), x, y, Kind.ITEM));
    }

    /** renderItemDecorations: the count at the slot's bottom right when above 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is recorded here; the game also draws durability bars and cooldowns.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            drawn.add(new Drawn(count, x + 17 - font.width(count), y + 9, Kind.COUNT));
        }
    }

    /** renderTooltip: the stack's name next to the mouse. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        drawn.add(new Drawn(stack.m_41786_().getString(), x, y, Kind.TOOLTIP));
    }
}
