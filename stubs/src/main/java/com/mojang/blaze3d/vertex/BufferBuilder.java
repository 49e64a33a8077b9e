// Stand-in for the host: collects the vertices of one draw, already transformed by their matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a) {
    }

    public record Batch(VertexFormat.Mode mode, List<Vertex> vertices) {
    }

    private VertexFormat.Mode mode;
    private List<Vertex> vertices;
    private Vector3f position;
    private float r = 1, g = 1, b = 1, a = 1;

    /** begin; every format here is position + color. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.vertices = new ArrayList<>();
    }

    /** vertex: the point transformed by the matrix. */
    public BufferBuilder m_252986_(Matrix4f matrix, float x, float y, float z) {
        requireBuilding();
        position = matrix.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    /** color */
    public BufferBuilder m_85950_(float r, float g, float b, float a) {
        requireBuilding();
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    /** endVertex */
    public void m_5752_() {
        requireBuilding();
        if (position == null) throw new IllegalStateException("Vertex has no position");
        vertices.add(new Vertex(position.x, position.y, position.z, r, g, b, a));
        position = null;
        r = g = b = a = 1;
    }

    /** Ends the draw being built and hands back its vertices; the builder can begin again. */
    public Batch finish() {
        requireBuilding();
        if (position != null) throw new IllegalStateException("Unfinished vertex");
        Batch batch = new Batch(mode, List.copyOf(vertices));
        mode = null;
        return batch;
    }

    private void requireBuilding() {
        if (mode == null) throw new IllegalStateException("Not building!");
    }
}
