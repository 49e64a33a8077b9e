// Stand-in for the host: the entity render dispatcher, here only for the camera orientation.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** cameraOrientation: the rotation that turns geometry to face the camera (the local player's eyes). */
    public Quaternionf m_253208_() {
        LocalPlayer player = minecraft.f_91074_;
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-player.getYRot()),
                (float) Math.toRadians(player.getXRot()), 0);
    }
}
