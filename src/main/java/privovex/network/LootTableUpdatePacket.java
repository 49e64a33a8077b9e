/*
 * Moves a whole LootTable from client to server. The table serialises itself after the interaction
 * id, and on the server it is written onto the display linked to that interaction through
 * LootTable.writeTo.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.LinkUtil;
import privovex.LootTable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent client -> server to store a new loot table on a loot spot's linked display.
 * Only accepted from players in creative mode.
 */
public class LootTableUpdatePacket {

    private final UUID interactionId;
    private final LootTable table;

    public LootTableUpdatePacket(UUID interactionId, LootTable table) {
        this.interactionId = interactionId;
        this.table = table;
    }

    public static void encode(LootTableUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        // LootTable.write and LootTable.read own the table's wire format, so decode must read the
        // id first and then call read, mirroring this order.
        msg.table.write(buf);
    }

    public static LootTableUpdatePacket decode(FriendlyByteBuf buf) {
        return new LootTableUpdatePacket(buf.m_130259_(), LootTable.read(buf));
    }

    public static void handle(LootTableUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_7500_()) return;
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel server)) return;

            Entity ent = server.m_8791_(msg.interactionId);
            if (!(ent instanceof Interaction interaction)) return;
            if (!interaction.m_19880_().contains("put_interaction")) return;

            // The table is stored on the linked display rather than on the interaction, so a spot
            // with no linked display drops the update without any notice.
            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(server, interaction);
            if (display == null) return;

            LootTable.writeTo(display, msg.table);
        });
        ctx.get().setPacketHandled(true);
    }
}
