/*
 * Lets a client set a loot spot's respawn delay. Minutes and seconds travel as two separate ints
 * after the interaction id, and on the server they are passed unchanged, with the interaction and
 * the level, to AdjustCommand.applyRespawnTime.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.AdjustCommand;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class SetRespawnTimePacket {

    private final UUID interactionId;
    private final int   minutes;
    private final int   seconds;

    public SetRespawnTimePacket(UUID interactionId, int minutes, int seconds) {
        this.interactionId = interactionId;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public static void encode(SetRespawnTimePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        // Minutes are written before seconds, and decode reads them back in this order with the
        // matching read call, so swapping either side swaps the two values.
        buf.m_130130_(msg.minutes);
        buf.m_130130_(msg.seconds);
    }

    public static SetRespawnTimePacket decode(FriendlyByteBuf buf) {
        return new SetRespawnTimePacket(buf.m_130259_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SetRespawnTimePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_7500_()) return;
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel server)) return;

            Entity ent = server.m_8791_(msg.interactionId);
            if (!(ent instanceof Interaction interaction)) return;
            // Unlike the transform and loot-table packets, no linked display is looked up here:
            // the interaction itself is passed on, and this class does no range check on minutes
            // or seconds.
            if (!interaction.m_19880_().contains("put_interaction")) return;

            AdjustCommand.applyRespawnTime(interaction, server, msg.minutes, msg.seconds);
        });
        ctx.get().setPacketHandled(true);
    }
}
