package privovex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A small draggable slider for one axis of the gizmo, filled in the axis'
 * color and labelled with the axis name and current value.
 */
public class AxisSliderWidget extends AbstractWidget {

    /** Called with the new value when the slider is clicked or dragged. */
    @FunctionalInterface
    public interface ValueListener {
        void onChange(float value);
    }

    private final float min;
    private final float max;
    private final int axisColor;
    private final String axisLabel;
    private final ValueListener listener;
    private float value;

    public AxisSliderWidget(int x, int y, int width, int height, String axisLabel, int axisColor, float min, float max,
            float initial, ValueListener listener) {
        super(x, y, width, height, Component.m_237113_(axisLabel));
        this.axisLabel = axisLabel;
        this.axisColor = axisColor;
        this.min = min;
        this.max = max;
        // The initial value is clamped here, so getValue never returns anything outside min..max.
        this.value = Mth.m_14036_(initial, min, max);
        this.listener = listener;
    }

    /** The current value, clamped to min..max. */
    public float getValue() {
        return value;
    }

    /** Sets the value (clamped to min..max) without notifying the listener. */
    public void setValueSilently(float v) {
        this.value = Mth.m_14036_(v, min, max);
    }

    private float progress() {
        // When max equals min this divides by zero and yields NaN or an infinity, so callers must
        // pass a range with max greater than min.
        return (value - min) / (max - min);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x0 = m_252754_();
        int y0 = m_252907_();
        int w = m_5711_();
        int h = m_93694_();

        // Track background.
        g.m_280509_(x0, y0, x0 + w, y0 + h, 0x66000000);

        // Filled portion in the axis color.
        float p = Mth.m_14036_(progress(), 0f, 1f);
        // At least 2 pixels are filled so the handle below stays inside the track at value min;
        // with a 100-pixel track and p of 0.5 the fill is 50 pixels wide.
        int fillWidth = Math.max(2, (int) (w * p));
        g.m_280509_(x0 + 1, y0 + 1, x0 + fillWidth - 1, y0 + h - 1, axisColor);

        // Handle — a white tick at the current value.
        int handleX = x0 + fillWidth - 2;
        g.m_280509_(handleX, y0, handleX + 3, y0 + h, 0xFFFFFFFF);

        // Axis label and value, centered on the track.
        String text = axisLabel + ": " + String.format("%.2f", value);
        // Centers the 8-pixel-tall text vertically; a 20-pixel-high track puts the text 6 pixels
        // below the top.
        int textY = y0 + (h - 8) / 2;
        g.m_280137_(Minecraft.m_91087_().f_91062_, text, x0 + w / 2, textY, 0xFFFFFFFF);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setFromMouse(mouseX);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        setFromMouse(mouseX);
    }

    private void setFromMouse(double mouseX) {
        // Mouse position maps linearly across the track and is clamped, so dragging past either
        // end pins the value at min or max; at 25 pixels into a 100-pixel track with range -1..1
        // the value becomes -0.5.
        float p = Mth.m_14036_((float) ((mouseX - m_252754_()) / m_5711_()), 0f, 1f);
        this.value = min + p * (max - min);
        // The listener fires on every click and drag step, even when the value has not changed.
        this.listener.onChange(value);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        this.m_168802_(output);
    }
}
