/*
 * Decodes a loot-spot menu action and runs the same sender, level, entity and tag checks as the
 * other spot packets. It then hands the spot's interaction to one of four server routines chosen
 * by the action code.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.ItemDisplayInteractHandler;
import privovex.WorkflowCommand;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent client -> server when the operator takes, deletes, copies or pastes a loot spot
 * from the loot-spot menu.
 */
public class LootSpotActionPacket {

    /**
     * Action codes are sent as a plain int, and a value outside 0 to 3 passes every guard in
     * handle and then matches no branch, so nothing happens.
     */
    public static final int TAKE = 0;
    public static final int DELETE = 1;
    public static final int COPY = 2;
    public static final int PASTE = 3;

    private final UUID interactionId;
    private final int action;

    public LootSpotActionPacket(UUID interactionId, int action) {
        this.interactionId = interactionId;
        this.action = action;
    }

    public static void encode(LootSpotActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.action);
    }

    public static LootSpotActionPacket decode(FriendlyByteBuf buf) {
        return new LootSpotActionPacket(buf.m_130259_(), buf.readInt());
    }

    public static void handle(LootSpotActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Work is queued rather than run inline, so the entity lookup and the routines below run
        // on the server thread, while setPacketHandled is still called straight away.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_7500_()) return;
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel server)) return;

            Entity ent = server.m_8791_(msg.interactionId);
            if (!(ent instanceof Interaction interaction)) return;
            // Only interactions carrying the put_interaction tag count as loot spots, so a stale
            // or unrelated id ends here and nothing is sent back.
            if (!interaction.m_19880_().contains("put_interaction")) return;

            // TAKE and DELETE go to ItemDisplayInteractHandler and COPY and PASTE go to
            // WorkflowCommand, and each receives the sender, the interaction and the server level.
            if (msg.action == TAKE) {
                ItemDisplayInteractHandler.handleCreativeTake(player, interaction, server);
            } else if (msg.action == DELETE) {
                ItemDisplayInteractHandler.handleCreativeDelete(player, interaction, server);
            } else if (msg.action == COPY) {
                WorkflowCommand.copyFromSpot(player, interaction, server);
            } else if (msg.action == PASTE) {
                WorkflowCommand.pasteToSpot(player, interaction, server);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
