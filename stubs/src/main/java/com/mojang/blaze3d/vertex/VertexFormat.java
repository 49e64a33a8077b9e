// Stand-in for the host: a layout of vertex data and the primitive modes vertices are drawn in.
package com.mojang.blaze3d.vertex;

/**
 * Lists no vertex elements here, unlike Minecraft's format.
 */
public class VertexFormat {
    public enum Mode { LINES, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
}
