/*
 * Checks that /lootspots spawn turns the held stack into a display and an interaction sharing one
 * spot id. It also checks that bad input is refused without using up the item.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;

import org.junit.jupiter.api.Test;

class SpawnTest extends HostTest {

    @Test
    void spawnTurnsTheHeldItemIntoALinkedSpot() {
        String out = placeSpot("minecraft:golden_apple", "1 30");

        // "1 30" is 90 s, stored as 90 × 20 = 1800 ticks.
        assertTrue(out.contains("respawns after 1 min 30 s"), out);
        Interaction interaction = interaction();
        Display.ItemDisplay display = display();
        long id = LinkUtil.readSpotId(interaction);
        assertTrue(id >= 1);
        assertEquals(id, LinkUtil.readSpotId(display));
        assertTrue(display.m_19880_().contains("put_item"));
        assertTrue(display.m_19880_().stream().anyMatch(t -> t.startsWith("item_data:") && t.contains("minecraft:golden_apple")));
        assertEquals("minecraft:golden_apple", display.getItem().getId());
        assertTrue(interaction.m_19880_().contains("put_interaction"));
        assertTrue(interaction.m_19880_().contains("respawn_time_1800"));
        assertEquals(0.45f, interaction.getWidth(), 1e-6);
        assertEquals(0.45f, interaction.getHeight(), 1e-6);
        // The interaction's y is the display's 64.12 + 0.28 − 0.225, which is half of its 0.45
        // height.
        assertEquals(64.12, display.m_20186_(), 1e-9);
        assertEquals(64.12 + 0.28 - 0.225, interaction.m_20186_(), 1e-6);
        assertTrue(host.player.m_21205_().m_41619_());
    }

    @Test
    void spawnRefusesAnEmptyHandAMissAndSecondsPast59() {
        assertTrue(run("look 0.5 64 2.5", "/lootspots spawn").contains("Hold the item"));
        // The aim at 0.5 70 0.5 finds no block, so there is nowhere to place the spot.
        assertTrue(run("give minecraft:apple", "look 0.5 70 0.5", "/lootspots spawn").contains("Look at a block"));
        String refused = run("look 0.5 64 2.5", "/lootspots spawn 1 60");
        assertTrue(refused.contains("must not be more than 59"), refused);
        // None of the three refusals creates an entity or takes the apple.
        assertTrue(all(Interaction.class).isEmpty());
        assertEquals(1, host.player.m_21205_().getCount());
    }
}
