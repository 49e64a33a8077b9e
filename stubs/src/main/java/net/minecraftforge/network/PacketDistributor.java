// Stand-in for the host: where a server message goes.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /** The one client of a single-player game; which player it is needs no keeping. */
    public record PacketTarget() {}

    /**
     * Ignores the player; Forge sends to the one supplied.
     */
    public PacketTarget with(Supplier<ServerPlayer> player) {
        return new PacketTarget();
    }
}
