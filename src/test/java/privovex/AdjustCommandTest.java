/*
 * Checks that /lootspots move, rotate, scale, settime and replace change the spot the player aims
 * at. It also checks that they refuse a zero respawn time and a player with no spot nearby.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;

import org.junit.jupiter.api.Test;

class AdjustCommandTest extends HostTest {

    @Test
    void moveRotateScaleSettimeAndReplaceChangeTheAimedSpot() {
        placeSpot("minecraft:golden_apple", "");
        Interaction interaction = interaction();
        Display.ItemDisplay display = display();

        // The spot starts at x 0.5, so a move of 1 0 0 puts both the display and the interaction
        // at 1.5.
        assertTrue(run("/lootspots move 1 0 0").contains("Moved the loot spot by 1.0, 0.0, 0.0."));
        assertEquals(1.5, display.m_20185_(), 1e-9);
        assertEquals(1.5, interaction.m_20185_(), 1e-9);

        run("look 1.5 64.3 2.5", "/lootspots rotate 90 0 0");
        assertTrue(display.m_19880_().contains("rotYaw:90.0"));
        // 0.7071 is sin 45°, half of the 90° yaw, since the axis part of a rotation quaternion
        // holds the sine of the half angle.
        assertEquals(-0.7071f, display.getTransformation().m_128437_("left_rotation", 5).getFloat(1), 1e-3);

        assertTrue(run("/lootspots scale 2").contains("Scaled the loot spot to 2.0."));
        assertEquals(2f, display.getTransformation().m_128437_("scale", 5).getFloat(0), 1e-6);
        // The width at scale 2 is 0.4 × 2 + 0.05 = 0.85, and the interaction sits at display
        // height + 0.28 − 0.425, which is half that width.
        assertEquals(0.85f, interaction.getWidth(), 1e-6);
        assertEquals(display.m_20186_() + 0.28 - 0.425, interaction.m_20186_(), 1e-6);

        assertTrue(run("/lootspots settime 2 5").contains("Respawn time set to 2 min 5 s."));
        // The respawn time is kept in ticks: 2 min 5 s = 125 s × 20 = 2500.
        assertTrue(interaction.m_19880_().contains("respawn_time_2500"));

        run("give minecraft:diamond", "/lootspots replace");
        assertEquals("minecraft:diamond", display.getItem().getId());
        assertTrue(display.m_19880_().stream().anyMatch(t -> t.startsWith("item_data:") && t.contains("diamond")));
        assertTrue(host.player.m_21205_().m_41619_());
    }

    @Test
    void adjustingNeedsASpotNearAndATimeAboveZero() {
        placeSpot("minecraft:apple", "0 30");
        assertTrue(run("/lootspots settime 0 0").contains("must be more than 0"));
        // The refused settime leaves the 30 s set at spawn, which is 600 ticks.
        assertTrue(interaction().m_19880_().contains("respawn_time_600"));

        assertTrue(run("tp 40 64 40", "/lootspots move 1 0 0").contains("No loot spot near you."));
        assertEquals(0.5, display().m_20185_(), 1e-9);
    }
}
