/*
 * Owns the mod's single network channel. register gives each packet type its id and codec, and the
 * send helpers wrap construction and delivery so callers never build packets themselves.
 * sendOpenMenu and sendNearbyLootSpots go from the server to one player. The remaining helpers
 * send from client to server, where each packet's handle method does the work.
 */
package privovex.network;

import java.util.List;
import java.util.UUID;

import privovex.LootTable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * Both acceptance predicates compare against this same string, so a client and server that
     * differ in this value refuse each other, and any change to a packet's layout needs a new
     * value here.
     */
    private static final String PROTOCOL_VERSION = "9";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lootspots", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids are handed out in call order starting at 0, so OpenLootSpotMenuPacket is 0 and
        // CompletePickupPacket is 7. Moving or inserting a registration renumbers everything after
        // it, so both sides must register in the same order.
        int id = 0;
        INSTANCE.registerMessage(id++, OpenLootSpotMenuPacket.class,
                OpenLootSpotMenuPacket::encode,
                OpenLootSpotMenuPacket::decode,
                OpenLootSpotMenuPacket::handle);

        INSTANCE.registerMessage(id++, LootSpotActionPacket.class,
                LootSpotActionPacket::encode,
                LootSpotActionPacket::decode,
                LootSpotActionPacket::handle);

        INSTANCE.registerMessage(id++, AdjustTransformPacket.class,
                AdjustTransformPacket::encode,
                AdjustTransformPacket::decode,
                AdjustTransformPacket::handle);

        INSTANCE.registerMessage(id++, NearbyLootSpotsPacket.class,
                NearbyLootSpotsPacket::encode,
                NearbyLootSpotsPacket::decode,
                NearbyLootSpotsPacket::handle);

        INSTANCE.registerMessage(id++, SetRespawnTimePacket.class,
                SetRespawnTimePacket::encode,
                SetRespawnTimePacket::decode,
                SetRespawnTimePacket::handle);

        INSTANCE.registerMessage(id++, PickupReadyPacket.class,
                PickupReadyPacket::encode,
                PickupReadyPacket::decode,
                PickupReadyPacket::handle);

        INSTANCE.registerMessage(id++, LootTableUpdatePacket.class,
                LootTableUpdatePacket::encode,
                LootTableUpdatePacket::decode,
                LootTableUpdatePacket::handle);

        INSTANCE.registerMessage(id++, CompletePickupPacket.class,
                CompletePickupPacket::encode,
                CompletePickupPacket::decode,
                CompletePickupPacket::handle);
    }

    public static void sendOpenMenu(ServerPlayer player,
                                    UUID interactionId, UUID displayId,
                                    double x, double y, double z,
                                    float yaw, float pitch, float roll, float scale,
                                    int respawnMinutes, int respawnSeconds,
                                    LootTable lootTable) {
        // PacketDistributor.PLAYER targets only this one player's connection. The packet carries
        // the spot's current position, rotation, scale, respawn time and loot table in a single
        // message.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenLootSpotMenuPacket(interactionId, displayId,
                        x, y, z, yaw, pitch, roll, scale,
                        respawnMinutes, respawnSeconds, lootTable));
    }

    public static void sendAction(UUID interactionId, int action) {
        INSTANCE.sendToServer(new LootSpotActionPacket(interactionId, action));
    }

    public static void sendAdjust(UUID interactionId, int mode, float x, float y, float z) {
        INSTANCE.sendToServer(new AdjustTransformPacket(interactionId, mode, x, y, z));
    }

    public static void sendNearbyLootSpots(ServerPlayer player, List<NearbyLootSpotsPacket.Entry> entries) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new NearbyLootSpotsPacket(entries));
    }

    public static void sendSetRespawnTime(UUID interactionId, int minutes, int seconds) {
        INSTANCE.sendToServer(new SetRespawnTimePacket(interactionId, minutes, seconds));
    }

    /**
     * A null id is encoded as absent, and the server then removes the player's ready entry instead
     * of setting one.
     */
    public static void sendPickupReady(UUID interactionIdOrNull) {
        INSTANCE.sendToServer(new PickupReadyPacket(interactionIdOrNull));
    }

    public static void sendLootTable(UUID interactionId, LootTable table) {
        INSTANCE.sendToServer(new LootTableUpdatePacket(interactionId, table));
    }
}
