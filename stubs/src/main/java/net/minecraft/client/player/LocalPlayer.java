// Stand-in for the host: the client's player, with the server player's inventory, position and eyes.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_150109_());
        this.server = server;
        sync();
    }

    /** Takes the server player's position, rotation and game mode, as one single-player game does. */
    public void sync() {
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        setRot(server.getYRot(), server.getXRot());
        setCreative(server.m_7500_());
    }
}
