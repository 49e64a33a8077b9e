package privovex.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Builds the 3D gizmo geometry — arrows for moving and arcs for rotating —
 * as flat position/color triangles. Each draw call begins and ends its own
 * Tesselator buffer.
 */
final class GizmoRenderer {

    // Arrow proportions in blocks.
    private static final float SHAFT_LENGTH = 0.55f;
    private static final float SHAFT_HALF_WIDTH = 0.018f;
    private static final float HEAD_LENGTH = 0.16f;
    private static final float HEAD_HALF_WIDTH = 0.055f;

    // Ring geometry in the axis' own plane.
    private static final float ARC_RADIUS = 0.42f;
    private static final float ARC_HALF_WIDTH = 0.016f;
    private static final int ARC_SEGMENTS = 22;
    // Angle covered by the rotation arc.
    private static final float ARC_SWEEP_DEGREES = 150f;

    private GizmoRenderer() {
    }

    /**
     * A two-headed arrow for one axis: one half pointing along +d and one
     * along -d, both starting at the origin. Each half is a flat ribbon shaft
     * ending in a triangular head.
     *
     * @param d          the axis direction in gizmo space
     * @param faceNormal the direction the flat ribbon faces; the ribbon's width
     *                   runs along d × faceNormal
     */
    static void drawMoveArrow(Tesselator tesselator, Matrix4f m, Vector3f d, Vector3f faceNormal,
            float r, float g, float b, float a) {
        // Vertices are added as plain triangles, three per face, so the shaft quad takes six
        // vertices and the head takes three.
        BufferBuilder buf = tesselator.m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        arrowHalf(buf, m, d, faceNormal, +1f, r, g, b, a);
        arrowHalf(buf, m, d, faceNormal, -1f, r, g, b, a);
        tesselator.m_85914_();
    }

    private static void arrowHalf(BufferBuilder buf, Matrix4f m, Vector3f d, Vector3f faceNormal,
            float sign, float r, float g, float b, float a) {
        // The direction is normalized so the proportions stay in blocks whatever the length of d;
        // d and faceNormal must not be parallel, or side collapses to zero before normalizing.
        Vector3f dir = new Vector3f(d).normalize().mul(sign);
        Vector3f side = new Vector3f(dir).cross(faceNormal).normalize();
        // The shaft ends at 0.55 and the tip sits at 0.71 blocks from the origin.
        Vector3f base = new Vector3f(dir).mul(SHAFT_LENGTH);
        Vector3f tip = new Vector3f(dir).mul(SHAFT_LENGTH + HEAD_LENGTH);
        Vector3f s = new Vector3f(side).mul(SHAFT_HALF_WIDTH);
        Vector3f w = new Vector3f(side).mul(HEAD_HALF_WIDTH);
        // Shaft: two triangles forming a thin quad from the origin to the head.
        vertex(buf, m, neg(s), r, g, b, a);
        vertex(buf, m, s, r, g, b, a);
        vertex(buf, m, add(base, s), r, g, b, a);
        vertex(buf, m, neg(s), r, g, b, a);
        vertex(buf, m, add(base, s), r, g, b, a);
        vertex(buf, m, add(base, neg(s)), r, g, b, a);
        // Arrowhead: a wide triangle at the end of the shaft, apex along the
        // arrow direction.
        vertex(buf, m, add(base, neg(w)), r, g, b, a);
        vertex(buf, m, add(base, w), r, g, b, a);
        vertex(buf, m, tip, r, g, b, a);
    }

    /**
     * One rotation arc around the origin, as a triangle ribbon in the plane
     * perpendicular to {@code axis}, sweeping {@link #ARC_SWEEP_DEGREES}. A
     * small arrowhead at the sweep's end shows the direction of positive
     * rotation.
     */
    static void drawRotationArc(Tesselator tesselator, Matrix4f m, Vector3f axis,
            float r, float g, float b, float a) {
        Vector3f n = new Vector3f(axis).normalize();
        // Build an orthonormal basis (u, v) spanning the ring plane.
        Vector3f ref = Math.abs(n.y) < 0.9f ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0);
        Vector3f u = new Vector3f(ref).cross(n).normalize();
        Vector3f v = new Vector3f(n).cross(u).normalize();

        BufferBuilder buf = tesselator.m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // Segment size in degrees.
        float stepSize = ARC_SWEEP_DEGREES / ARC_SEGMENTS;
        for (int i = 0; i < ARC_SEGMENTS; i++) {
            float a0 = (float) Math.toRadians(i * stepSize);
            float a1 = (float) Math.toRadians((i + 1) * stepSize);

            // Suffix r is the inner edge and o the outer edge, each offset by the half-width from
            // the ring radius.
            Vector3f p0r = onArc(u, v, a0, ARC_RADIUS - ARC_HALF_WIDTH);
            Vector3f p0o = onArc(u, v, a0, ARC_RADIUS + ARC_HALF_WIDTH);
            Vector3f p1r = onArc(u, v, a1, ARC_RADIUS - ARC_HALF_WIDTH);
            Vector3f p1o = onArc(u, v, a1, ARC_RADIUS + ARC_HALF_WIDTH);

            // Each segment is two triangles between the inner and outer edges at the two angles,
            // with the same winding as every other segment.
            vertex(buf, m, p0r, r, g, b, a);
            vertex(buf, m, p0o, r, g, b, a);
            vertex(buf, m, p1o, r, g, b, a);
            vertex(buf, m, p0r, r, g, b, a);
            vertex(buf, m, p1o, r, g, b, a);
            vertex(buf, m, p1r, r, g, b, a);
        }
        // Arrowhead at the sweep's end: a triangle in the ring plane, base
        // centered on the arc end, apex pushed along the tangent.
        float sweepEnd = (float) Math.toRadians(ARC_SWEEP_DEGREES);
        Vector3f endCenter = onArc(u, v, sweepEnd, ARC_RADIUS);
        // The tangent is found numerically by stepping 0.05 radians further along the ring, so it
        // points in the direction of increasing angle, which is the positive rotation direction.
        Vector3f tangent = new Vector3f(onArc(u, v, sweepEnd + 0.05f, ARC_RADIUS))
                .sub(endCenter).normalize();
        Vector3f outward = new Vector3f(endCenter).normalize();
        // The arc arrowhead is 8 half-widths long, 0.128 blocks.
        float headLen = ARC_HALF_WIDTH * 8f;
        Vector3f tipPoint = new Vector3f(endCenter).add(new Vector3f(tangent).mul(headLen));
        // The head's base spans the ring radially, using the move arrow's head half-width, so it
        // sticks out well past the thin ribbon.
        Vector3f baseL = new Vector3f(endCenter).add(new Vector3f(outward).mul(HEAD_HALF_WIDTH));
        Vector3f baseR = new Vector3f(endCenter).sub(new Vector3f(outward).mul(HEAD_HALF_WIDTH));
        vertex(buf, m, baseL, r, g, b, a);
        vertex(buf, m, baseR, r, g, b, a);
        vertex(buf, m, tipPoint, r, g, b, a);

        tesselator.m_85914_();
    }

    /** Point on the ring of radius {@code radius} at arc angle {@code angle}. */
    private static Vector3f onArc(Vector3f u, Vector3f v, float angle, float radius) {
        return new Vector3f(u).mul((float) Math.cos(angle) * radius)
                .add(new Vector3f(v).mul((float) Math.sin(angle) * radius));
    }

    private static Vector3f add(Vector3f a, Vector3f b) {
        return new Vector3f(a).add(b);
    }

    private static Vector3f neg(Vector3f a) {
        return new Vector3f(a).negate();
    }

    private static void vertex(BufferBuilder buf, Matrix4f m, Vector3f pos,
            float r, float g, float b, float a) {
        // Positions are transformed by m before being written, so all geometry stays in gizmo
        // space.
        buf.m_252986_(m, pos.x, pos.y, pos.z).m_85950_(r, g, b, a).m_5752_();
    }
}
