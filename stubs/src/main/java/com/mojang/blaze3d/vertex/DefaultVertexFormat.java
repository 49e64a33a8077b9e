// Stand-in for the host: the built-in vertex formats.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat();

    private DefaultVertexFormat() {}
}
