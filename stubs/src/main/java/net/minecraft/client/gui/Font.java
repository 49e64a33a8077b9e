// Stand-in for the host: the GUI font, every character 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character is 6 wide here; the game's font measures each glyph.
        return text.length() * 6;
    }
}
