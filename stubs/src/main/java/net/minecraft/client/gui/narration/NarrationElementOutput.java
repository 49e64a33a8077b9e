// Stand-in for the host: where a widget puts the text a screen reader says for it.
package net.minecraft.client.gui.narration;

/**
 * Plain text only; the game's output also takes an element type.
 */
public interface NarrationElementOutput {
    void add(String text);
}
