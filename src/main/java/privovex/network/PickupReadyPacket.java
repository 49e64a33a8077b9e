package privovex.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent client -> server to mark the loot spot a player is ready to pick up from,
 * or to clear that mark.
 *
 * Server state is kept in memory only and starts empty each session.
 */
public class PickupReadyPacket {

    /**
     * Keyed by player UUID, value is the interaction UUID; at most one ready spot per player. Only
     * touched from the server thread.
     */
    private static final Map<UUID, UUID> READY_SPOT = new HashMap<>();

    private final UUID interactionId; // null clears the player's ready spot

    public PickupReadyPacket(UUID interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * A presence flag goes first so a null ID can be sent; decode reads the same flag.
     */
    public static void encode(PickupReadyPacket msg, FriendlyByteBuf buf) {
        boolean hasId = msg.interactionId != null;
        buf.writeBoolean(hasId);
        if (hasId) {
            buf.m_130077_(msg.interactionId);
        }
    }

    public static PickupReadyPacket decode(FriendlyByteBuf buf) {
        return new PickupReadyPacket(buf.readBoolean() ? buf.m_130259_() : null);
    }

    public static void handle(PickupReadyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // No creative check here, since any player may mark or clear their own ready spot.
            if (msg.interactionId == null) {
                READY_SPOT.remove(player.m_20148_());
            } else {
                READY_SPOT.put(player.m_20148_(), msg.interactionId);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** Server-side: is this player currently marked as ready for this spot? */
    public static boolean isReady(ServerPlayer player, UUID interactionId) {
        // Compares from the argument side so a player with no entry (null) simply yields false;
        // interactionId itself must not be null.
        return interactionId.equals(READY_SPOT.get(player.m_20148_()));
    }

    /** Clear a player's ready spot. */
    public static void clear(ServerPlayer player) {
        READY_SPOT.remove(player.m_20148_());
    }
}
