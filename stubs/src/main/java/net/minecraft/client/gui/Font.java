// Stand-in for the host: the GUI font, every character 6 pixels wide and lines 9 pixels high.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
