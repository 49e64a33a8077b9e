// Stand-in for the host: counts the vertices of one draw; with no GPU, their values go nowhere.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    public record Batch(VertexFormat.Mode mode, int vertexCount) {
    }

    private VertexFormat.Mode mode;
    private int vertexCount;
    private boolean positioned;

    /** begin; every format here is position + color. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.vertexCount = 0;
    }

    /** vertex */
    public BufferBuilder m_252986_(Matrix4f matrix, float x, float y, float z) {
        // Matrix and coordinates are ignored here; Minecraft's builder transforms the position by
        // the matrix and stores it.
        requireBuilding();
        positioned = true;
        return this;
    }

    /** color */
    public BufferBuilder m_85950_(float r, float g, float b, float a) {
        requireBuilding();
        return this;
    }

    /** endVertex */
    public void m_5752_() {
        requireBuilding();
        if (!positioned) throw new IllegalStateException("Vertex has no position");
        vertexCount++;
        positioned = false;
    }

    /** Ends the draw being built and hands back its vertex count; the builder can begin again. */
    public Batch finish() {
        requireBuilding();
        if (positioned) throw new IllegalStateException("Unfinished vertex");
        Batch batch = new Batch(mode, vertexCount);
        mode = null;
        return batch;
    }

    private void requireBuilding() {
        if (mode == null) throw new IllegalStateException("Not building!");
    }
}
