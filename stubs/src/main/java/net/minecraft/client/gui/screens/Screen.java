// Stand-in for the host: a GUI screen holding widgets and routing mouse and key input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected int f_96543_;
    protected int f_96544_;
    protected Font f_96547_;
    /**
     * One list is both drawn and given input; the game keeps renderables and children apart.
     */
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget pressed;
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public List<AbstractWidget> getWidgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** Opens the screen at the given GUI size, rebuilding its widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = minecraft.f_91062_;
        m_169413_();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** removed */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        widgets.clear();
        pressed = null;
        focused = null;
    }

    /** mouseClicked: the first widget under the point takes the click and the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                // The click may have rebuilt the widgets; a widget that is gone keeps nothing.
                if (widgets.contains(widget)) {
                    for (AbstractWidget other : widgets) other.setFocused(other == widget);
                    focused = widget;
                    pressed = widget;
                }
                return true;
            }
        }
        pressed = null;
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return pressed != null && pressed.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean charTyped(char c) {
        return focused != null && focused.charTyped(c);
    }

    public boolean backspace() {
        return focused != null && focused.backspace();
    }

    /** render: every widget, from a copy of the list since a widget may rebuild it. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }
}
