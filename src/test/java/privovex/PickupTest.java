/*
 * Plays the survival pickup flow through the host. It covers the ring drawn near a spot and the
 * charged look an empty hand needs to take the item. It also covers the respawn after a pickup,
 * rolling from a loot table, dropping what does not fit, and restoring looted spots that join
 * after their time. Last comes the server's check of a direct pickup packet.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import privovex.network.CompletePickupPacket;
import privovex.network.NetworkHandler;

class PickupTest extends HostTest {

    /**
     * Returns "empty" when m_41619_ holds for the item, so that assertions compare plain strings.
     */
    private String stored(Display.ItemDisplay display) {
        return display.getItem().m_41619_() ? "empty" : display.getItem().getId();
    }

    @Test
    void ringShowsForSpotsSentWithin16BlocksWhenNearAndNotBehindABlock() {
        placeSpot("minecraft:golden_apple", "");
        // From z 25 the spot is 22.5 blocks away, past 16, so nothing is drawn right after the
        // jump back. A ring appears once a later update arrives within 4 ticks.
        run("tp 0.5 64 25", "tick 8", "tp 0.5 64 0.5");
        host.client.frame();
        assertEquals(0, drawn(VertexFormat.Mode.TRIANGLE_STRIP));
        run("tick 4");
        assertEquals(1, drawn(VertexFormat.Mode.TRIANGLE_STRIP));

        run("tp 0.5 64 -2", "tick 4");
        // At z −2 the spot is 4.5 blocks away, close enough to be sent but too far for a ring.
        assertEquals(0, drawn(VertexFormat.Mode.TRIANGLE_STRIP));
        // The stone at 0 64 1 stands between the player at z 0.5 and the spot at z 2.5, which
        // hides the ring.
        run("tp 0.5 64 0.5", "setblock 0 64 1 stone", "tick 1");
        assertEquals(0, drawn(VertexFormat.Mode.TRIANGLE_STRIP));
        run("setblock 0 64 1 air", "tick 1");
        assertEquals(1, drawn(VertexFormat.Mode.TRIANGLE_STRIP));
    }

    @Test
    void aChargedLookLetsAnEmptyHandTakeTheItemAndTheSpotRespawns() {
        placeSpot("minecraft:golden_apple", "0 1");
        Interaction interaction = interaction();
        Display.ItemDisplay display = display();
        // Two ticks of looking are not enough charge, so the item stays.
        run("look 0.5 64.4 2.5", "tick 2", "use");
        assertEquals("minecraft:golden_apple", stored(display));
        assertTrue(host.player.m_150109_().m_8020_(0).m_41619_());

        // Even after more looking, the held apple blocks the pickup; only the empty slot 1 takes
        // the item.
        run("give minecraft:apple", "tick 16", "use");
        assertEquals("minecraft:golden_apple", stored(display));
        run("select 1", "use");
        assertEquals("empty", stored(display));
        assertEquals("minecraft:golden_apple", host.player.m_150109_().m_8020_(1).getId());
        assertTrue(interaction.m_19880_().contains("looted"));
        assertTrue(interaction.m_19880_().stream().anyMatch(t -> t.startsWith("respawn_at_")));
        run("tick 4");
        assertEquals(0, drawn(VertexFormat.Mode.TRIANGLE_STRIP));

        // "0 1" means a 20-tick respawn, which the 4 + 18 ticks pass.
        run("tick 18");
        assertEquals("minecraft:golden_apple", stored(display));
        assertFalse(interaction.m_19880_().contains("looted"));
    }

    @Test
    void aSpotWithALootTableRollsItsNextItem() {
        placeSpot("minecraft:golden_apple", "0 1");
        run("gamemode creative");
        NetworkHandler.sendLootTable(interaction().m_20148_(),
                new LootTable(List.of(new LootTable.Entry(new ItemStack("minecraft:diamond", 2), 5))));
        // The diamond is the only entry, so the roll after the respawn gives it, with its count of
        // 2.
        run("gamemode survival", "look 0.5 64.4 2.5", "tick 16", "use", "tick 21");
        assertEquals("minecraft:diamond", stored(display()));
        assertEquals(2, display().getItem().getCount());
        assertTrue(display().m_19880_().stream().anyMatch(t -> t.startsWith("item_data:") && t.contains("diamond")));
    }

    @Test
    void aFullInventoryDropsTheLeftoverOnTheGround() {
        // The display holds 100 golden apples, and 2304 stones = 36 × 64 fill every slot.
        run("summon minecraft:item_display 0.5 64.12 2.5 {Tags:[\"put_item\",\"item_data:{id:\\\"minecraft:golden_apple\\\",Count:100b}\"]}",
                "summon minecraft:interaction 0.5 64.2 2.5 {Tags:[\"put_interaction\"],width:0.45f,height:0.45f}",
                "give minecraft:stone 2304");
        // Emptying slot 0 leaves room for one stack: 64 apples fit, and 100 − 64 = 36 drop with no
        // pickup delay.
        host.player.m_150109_().setItem(0, ItemStack.f_41583_);
        run("look 0.5 64.4 2.5", "tick 16", "use");
        assertEquals(64, host.player.m_150109_().m_8020_(0).getCount());
        ItemEntity dropped = all(ItemEntity.class).get(0);
        assertEquals(36, dropped.getItem().getCount());
        assertEquals(0, dropped.getPickupDelay());
    }

    @Test
    void aLootedSpotThatJoinsAgainIsRestoredWhenItsTimeIsUp() {
        // tick 10 runs first, so spot 7's respawn_at_5 is already due and the spot is restored as
        // soon as it joins.
        run("tick 10",
                "summon minecraft:item_display 0.5 64.12 2.5 {Tags:[\"put_item\",\"spot_id:7\",\"item_data:{id:\\\"minecraft:apple\\\",Count:1b}\"]}",
                "summon minecraft:interaction 0.5 64.2 2.5 {Tags:[\"put_interaction\",\"spot_id:7\",\"looted\",\"respawn_at_5\"]}");
        assertEquals("minecraft:apple", stored(display()));
        assertFalse(interaction().m_19880_().contains("looted"));

        run("summon minecraft:item_display 5.5 64.12 2.5 {Tags:[\"put_item\",\"spot_id:8\",\"item_data:{id:\\\"minecraft:apple\\\",Count:1b}\"]}",
                "summon minecraft:interaction 5.5 64.2 2.5 {Tags:[\"put_interaction\",\"spot_id:8\",\"looted\",\"respawn_at_30\"]}");
        Display.ItemDisplay waiting = all(Display.ItemDisplay.class).get(1);
        // Spot 8's respawn_at_30 is not yet due 19 ticks in, but it is due by 31.
        run("tick 9");
        assertEquals("empty", stored(waiting));
        run("tick 12");
        assertEquals("minecraft:apple", stored(waiting));
    }

    @Test
    void completePickupCollectsOnceWithinSixBlocks() {
        placeSpot("minecraft:golden_apple", "");
        CompletePickupPacket packet = new CompletePickupPacket(interaction().m_20148_());
        // At z 12 the player is 9.5 blocks from the spot, beyond six, so the packet takes nothing.
        run("tp 0.5 64 12");
        NetworkHandler.INSTANCE.sendToServer(packet);
        assertEquals("minecraft:golden_apple", stored(display()));
        run("tp 0.5 64 0.5");
        NetworkHandler.INSTANCE.sendToServer(packet);
        // The second packet finds the spot already looted, so slot 0 holds only one apple.
        NetworkHandler.INSTANCE.sendToServer(packet);
        assertEquals("empty", stored(display()));
        assertEquals(1, host.player.m_150109_().m_8020_(0).getCount());
    }
}
