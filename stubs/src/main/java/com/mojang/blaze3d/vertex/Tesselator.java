// Stand-in for the host: the shared buffer that immediate-mode geometry is built in and drawn from.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();
    private int drawsThisFrame;
    private int verticesThisFrame;
    private final Map<VertexFormat.Mode, Integer> drawsByMode = new EnumMap<>(VertexFormat.Mode.class);

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: draws what the builder holds with the current shader; an empty buffer draws nothing. */
    public void m_85914_() {
        BufferBuilder.Batch batch = builder.finish();
        if (batch.vertexCount() == 0) return;
        if (RenderSystem.getShader() == null) throw new IllegalStateException("No shader set");
        // Only counted here; Minecraft's tesselator uploads and draws the buffer with the shader.
        drawsThisFrame++;
        verticesThisFrame += batch.vertexCount();
        drawsByMode.merge(batch.mode(), 1, Integer::sum);
    }

    public int drawsThisFrame() {
        return drawsThisFrame;
    }

    public int verticesThisFrame() {
        return verticesThisFrame;
    }

    /** How many draws this frame used each mode. */
    public Map<VertexFormat.Mode, Integer> drawsByMode() {
        return Collections.unmodifiableMap(drawsByMode);
    }

    public void resetFrame() {
        drawsThisFrame = 0;
        verticesThisFrame = 0;
        drawsByMode.clear();
    }
}
