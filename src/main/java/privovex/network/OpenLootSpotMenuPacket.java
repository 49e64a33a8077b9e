/*
 * Carries one loot spot's identifiers, position, rotation, scale, respawn time and loot table to
 * the client, where handle opens LootSpotAdjustScreen with them. encode and decode share one field
 * order, and the loot table comes last through LootTable's own write and read.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.LootTable;
import privovex.client.LootSpotAdjustScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent server -> client when a creative player right-clicks a loot spot; opens the adjust screen
 * pre-filled with the spot's transform, respawn time and loot table.
 */
public class OpenLootSpotMenuPacket {

    /**
     * Both ids have the same wire type, so swapping their order in only one of encode or decode
     * would go unnoticed and silently mix up the interaction and the display.
     */
    private final UUID interactionId;
    private final UUID displayId;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final float roll;
    private final float scale;
    /**
     * The respawn time travels as separate minutes and seconds and reaches the screen unchanged.
     */
    private final int respawnMinutes;
    private final int respawnSeconds;
    private final LootTable lootTable;

    public OpenLootSpotMenuPacket(UUID interactionId, UUID displayId, double x, double y, double z,
                                  float yaw, float pitch, float roll, float scale,
                                  int respawnMinutes, int respawnSeconds, LootTable lootTable) {
        this.interactionId = interactionId;
        this.displayId = displayId;
        this.x = x; this.y = y; this.z = z;
        this.yaw = yaw; this.pitch = pitch; this.roll = roll;
        this.scale = scale;
        this.respawnMinutes = respawnMinutes;
        this.respawnSeconds = respawnSeconds;
        this.lootTable = lootTable;
    }

    public static void encode(OpenLootSpotMenuPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.m_130077_(msg.displayId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
        buf.writeFloat(msg.roll);
        buf.writeFloat(msg.scale);
        buf.m_130130_(msg.respawnMinutes);
        buf.m_130130_(msg.respawnSeconds);
        // The table serializes itself here, and decode reads it with LootTable.read as the final
        // argument, so both must stay at the end of the field order.
        msg.lootTable.write(buf);
    }

    public static OpenLootSpotMenuPacket decode(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so these reads follow the writes in encode one for
        // one, the two UUIDs included.
        return new OpenLootSpotMenuPacket(
                buf.m_130259_(), buf.m_130259_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.m_130242_(), buf.m_130242_(),
                LootTable.read(buf));
    }

    public static void handle(OpenLootSpotMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The screen is opened from the enqueued task, on the main thread, and not on the network
        // thread.
        ctx.get().enqueueWork(() -> LootSpotAdjustScreen.open(
                msg.interactionId, msg.displayId, msg.x, msg.y, msg.z,
                msg.yaw, msg.pitch, msg.roll, msg.scale,
                msg.respawnMinutes, msg.respawnSeconds, msg.lootTable));
        ctx.get().setPacketHandled(true);
    }
}
