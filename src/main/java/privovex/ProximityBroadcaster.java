/*
 * Every fourth call, gathers for each player the loot spots near them and sends them in one
 * packet. A spot counts when its Interaction is tagged put_interaction and not looted, and its
 * linked ItemDisplay (found through LinkUtil) carries an item_data: tag. That tag's text is parsed
 * back into an ItemStack and sent along with the display's id, position, rotation and scale as
 * read by AdjustCommand.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class ProximityBroadcaster {

    private static final double RADIUS = 16.0;
    /**
     * With 4, the fourth, eighth and twelfth calls to tick do work and every other call returns at
     * once.
     */
    private static final int INTERVAL_TICKS = 4;

    /**
     * Static, so one count is shared by every level passed to tick; it counts calls, not ticks of
     * a single level.
     */
    private static int tickCounter = 0;

    private ProximityBroadcaster() { }

    public static void tick(ServerLevel level) {
        tickCounter++;
        if (tickCounter % INTERVAL_TICKS != 0) return;

        for (ServerPlayer player : level.m_6907_()) {
            // A fresh list is built per player and is sent even when it stays empty.
            List<NearbyLootSpotsPacket.Entry> entries = new ArrayList<>();
            AABB box = new AABB(
                    player.m_20185_() - RADIUS, player.m_20186_() - RADIUS, player.m_20189_() - RADIUS,
                    player.m_20185_() + RADIUS, player.m_20186_() + RADIUS, player.m_20189_() + RADIUS
            );
            // The cube reaches RADIUS beyond the player's coordinates on each axis, so corners up
            // to 16 blocks out on every axis are included.
            for (Interaction interaction : level.m_6443_(Interaction.class, box,
                    e -> e.m_19880_().contains("put_interaction")
                            && !e.m_19880_().contains("looted"))) {
                Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
                if (display == null) continue;
                String itemDataStr = null;
                for (String t : display.m_19880_()) {
                    if (t.startsWith("item_data:")) {
                        itemDataStr = t.substring("item_data:".length());
                        break;
                    }
                }
                if (itemDataStr == null) continue;
                // A tag that fails to parse is logged and only that spot is dropped; the remaining
                // spots still go into the packet.
                try {
                    CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
                    ItemStack stack = ItemStack.m_41712_(itemNbt);
                    if (stack.m_41619_()) continue;
                    float[] rot = AdjustCommand.readRotation(display);
                    float scale = AdjustCommand.readScale(display);
                    entries.add(new NearbyLootSpotsPacket.Entry(
                            display.m_20148_(), stack,
                            display.m_20185_(), display.m_20186_(), display.m_20189_(),
                            rot[0], rot[1], rot[2], scale
                    ));
                } catch (Exception e) {
                    PrivoVex.LOGGER.error("ProximityBroadcaster: failed to parse item_data", e);
                }
            }
            NetworkHandler.sendNearbyLootSpots(player, entries);
        }
    }
}
