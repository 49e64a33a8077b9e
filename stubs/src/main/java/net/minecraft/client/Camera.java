// Stand-in for the host: the point the world is rendered from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/**
 * Holds a fixed position from construction, unlike the game's camera, which setup moves every
 * frame.
 */
public class Camera {
    private final Vec3 position;

    public Camera(Vec3 position) {
        this.position = position;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
