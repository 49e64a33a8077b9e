// Stand-in for the host: the render state switches; with no GPU they only record the current state.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    /** A snapshot of the recorded state. */
    public record State(ShaderInstance shader, boolean depthTest, boolean depthMask, boolean blend,
            boolean defaultBlendFunc, boolean cull) {
    }

    private static ShaderInstance shader;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean blend;
    private static boolean defaultBlendFunc;
    private static boolean cull = true;

    private RenderSystem() {}

    public static State state() {
        return new State(shader, depthTest, depthMask, blend, defaultBlendFunc, cull);
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Source alpha over one minus source alpha. */
    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableCull() {
        cull = true;
    }
}
