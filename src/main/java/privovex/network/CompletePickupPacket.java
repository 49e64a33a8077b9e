/*
 * Carries a client request to finish a pickup from an interaction entity named by UUID, and runs
 * that pickup on the server only after checks pass. The UUID is the only payload, so encode and
 * decode handle that one value. All checks run inside enqueueWork.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.ItemDisplayInteractHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class CompletePickupPacket {
    /**
     * Checked with a strict greater-than, so a result of exactly 36.0 still allows the pickup.
     */
    private static final double MAX_REACH_SQR = 36.0;

    private final UUID interactionId;

    public CompletePickupPacket(UUID interactionId) {
        this.interactionId = interactionId;
    }

    public static void encode(CompletePickupPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
    }

    public static CompletePickupPacket decode(FriendlyByteBuf buf) {
        return new CompletePickupPacket(buf.m_130259_());
    }

    public static void handle(CompletePickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A missing sender ends the work with no effect.
            if (player == null) return;
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel sl)) return;
            Entity entity = sl.m_8791_(msg.interactionId);
            if (!(entity instanceof Interaction interaction)) return;
            // Only entities tagged "put_interaction" and not tagged "looted" qualify.
            if (!interaction.m_19880_().contains("put_interaction")) return;
            if (interaction.m_19880_().contains("looted")) return;
            if (interaction.m_20280_(player) > MAX_REACH_SQR) return;

            ItemDisplayInteractHandler.collect(player, interaction, sl);
        });
        // Runs outside the queued lambda, so the packet is marked handled even when a later check
        // rejects it.
        ctx.get().setPacketHandled(true);
    }
}
