/*
 * Carries the loot spots near a player from the server to the client, and hands them to
 * OutlineRenderer.updateNearby there. encode writes the entry count and then each entry's fields.
 * decode reads them back in the same order, and handle passes the decoded list on through the
 * network context's work queue.
 */
package privovex.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import privovex.client.OutlineRenderer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent server -> client with the loot spots near the player, so the client can draw their rings.
 */
public class NearbyLootSpotsPacket {

    public record Entry(UUID displayId, ItemStack stack, double x, double y, double z,
                        float yaw, float pitch, float roll, float scale) {}

    private final List<Entry> entries;

    public NearbyLootSpotsPacket(List<Entry> entries) {
        this.entries = entries;
    }

    public static void encode(NearbyLootSpotsPacket msg, FriendlyByteBuf buf) {
        // The count goes first so that decode knows how many entries follow; each entry then has a
        // fixed field order that decode must match exactly.
        buf.m_130130_(msg.entries.size());
        for (Entry e : msg.entries) {
            buf.m_130077_(e.displayId());
            buf.m_130055_(e.stack());
            buf.writeDouble(e.x());
            buf.writeDouble(e.y());
            buf.writeDouble(e.z());
            buf.writeFloat(e.yaw());
            buf.writeFloat(e.pitch());
            buf.writeFloat(e.roll());
            buf.writeFloat(e.scale());
        }
    }

    public static NearbyLootSpotsPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates constructor arguments left to right, so these reads line up one for
            // one with the writes in encode.
            entries.add(new Entry(buf.m_130259_(), buf.m_130267_(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new NearbyLootSpotsPacket(entries);
    }

    public static void handle(NearbyLootSpotsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the renderer update on the game's main thread rather than on the
        // network thread.
        ctx.get().enqueueWork(() -> OutlineRenderer.updateNearby(msg.entries));
        ctx.get().setPacketHandled(true);
    }
}
