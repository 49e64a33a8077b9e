/*
 * Drives the creative editor by clicking at fixed coordinates, then checks the spot's entities and
 * tags and the printed screen. The tabs used sit at x 161 (yaw), 213 (scale), 265 (time) and 317
 * (loot), and the move sliders show first.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import privovex.network.NetworkHandler;

/** The editor screen at the host's GUI size of 427 x 240: tabs on y 20, sliders from y 50, footer from y 169. */
class EditorTest extends HostTest {

    /**
     * Switches to creative and uses the spot while aiming just above the display, then returns the
     * printed screen.
     */
    private String openEditor() {
        return run("gamemode creative", "select 8", "look 0.5 64.3 2.5", "use", "screen");
    }

    @Test
    void aCreativeClickOpensTheEditorWithTheSpotsValues() {
        placeSpot("minecraft:golden_apple", "2 15");
        run("/lootspots scale 2", "/lootspots rotate 30 0 0", "gamemode creative");
        NetworkHandler.sendLootTable(interaction().m_20148_(),
                new LootTable(List.of(new LootTable.Entry(new ItemStack("minecraft:diamond", 1), 3))));

        assertTrue(openEditor().contains("Screen: Loot Spot"));
        // The tab at x 161 shows the Yaw slider holding the 30° from the rotate command.
        assertTrue(run("click 161 25", "screen").contains("'Yaw' at 93,50 size 240x20 value 30.00"));
        assertTrue(run("click 213 25", "screen").contains("'Scale' at 93,50 size 240x20 value 2.00"));
        String time = run("click 265 25", "screen");
        assertTrue(time.contains("value '2'") && time.contains("value '15'"), time);
        String loot = run("click 317 25", "screen");
        assertTrue(loot.contains("'Diamond' at 117,82") && loot.contains("'3' at 253,82") && loot.contains("'100%'"), loot);

        run("close");
        display().m_146870_();
        // After m_146870_ on the display, use finds no spot, prints "Nothing happened." and leaves
        // f_91080_ null.
        assertTrue(run("use").contains("Nothing happened."));
        assertNull(host.client.f_91080_);
    }

    @Test
    void slidersMoveTurnAndScaleTheSpotWithTheTabsGizmoAndResetUndoesThem() {
        placeSpot("minecraft:golden_apple", "");
        Display.ItemDisplay display = display();
        Interaction interaction = interaction();
        openEditor();
        // x 213 is the slider's middle (93 + 240 / 2), and dragging 30 px right from it moves the
        // spot from x 0.5 to 2.5, two blocks.
        run("click 213 56", "drag 243 56", "tick 5");
        assertEquals(2.5, display.m_20185_(), 1e-6);
        assertEquals(2.5, interaction.m_20185_(), 1e-6);
        // The gizmo is drawn on the move tab: three triangle draws in the frame.
        assertEquals(3, drawn(VertexFormat.Mode.TRIANGLES));
        // The footer click at 100,200 resets the spot, here back to x 0.5.
        run("click 100 200");
        assertEquals(0.5, display.m_20185_(), 1e-6);

        // On the yaw slider, a click 60 px right of the middle gives 90°.
        run("click 161 25", "click 273 56", "tick 1");
        assertTrue(display.m_19880_().contains("rotYaw:90.0"));
        assertEquals(3, drawn(VertexFormat.Mode.TRIANGLES));
        run("click 100 200");
        assertTrue(display.m_19880_().contains("rotYaw:0.0"));

        run("click 213 25", "click 213 56");
        // The middle of the scale slider gives 2.525, and the width follows 0.4 × scale + 0.05,
        // about 1.06.
        assertEquals(2.525f, AdjustCommand.readScale(display), 1e-4);
        assertEquals(0.4f * 2.525f + 0.05f, interaction.getWidth(), 1e-4);
        run("click 100 200");
        assertEquals(1f, AdjustCommand.readScale(display));
        run("click 265 25", "tick 1");
        assertEquals(0, drawn(VertexFormat.Mode.TRIANGLES));
    }

    @Test
    void theTimeTabTakesDigitsOnlyAndKeepsTheTimeForZero() {
        placeSpot("minecraft:golden_apple", "1 30");
        openEditor();
        // Only the digit of "3x" is kept. The click at 213,88 then applies (3 × 60 + 7) × 20 =
        // 3740 ticks.
        String typed = run("click 265 25", "click 150 60", "backspace 3", "type 3x", "click 270 60", "backspace 2",
                "type 7", "click 213 88", "screen");
        assertTrue(typed.contains("value '3'") && typed.contains("value '7'"), typed);
        assertTrue(interaction().m_19880_().contains("respawn_time_3740"));
        // Zero minutes and zero seconds are not applied, so the stored time stays 3740.
        run("click 150 60", "backspace", "type 0", "click 270 60", "backspace", "type 0", "click 213 88");
        assertTrue(interaction().m_19880_().contains("respawn_time_3740"));
    }

    @Test
    void theLootTabAddsWeighsRemovesScrollsAndClearsRows() {
        placeSpot("minecraft:golden_apple", "");
        run("give minecraft:diamond 5", "give minecraft:apple");
        openEditor();
        // Clicking 100,55 and then 125,82 adds the diamond as the first row, with weight 1.
        run("click 317 25", "click 100 55", "click 125 82");
        assertEquals(1, LootTable.readFrom(display()).entries().get(0).weight());
        run("click 279 86", "click 279 86");
        assertEquals(3, LootTable.readFrom(display()).entries().get(0).weight());
        // 279,86 raises the first row's weight by one. Three presses of 257,86 from 3 stop at 1,
        // so weights do not fall below 1.
        run("click 257 86", "click 257 86", "click 257 86");
        assertEquals(1, LootTable.readFrom(display()).entries().get(0).weight());

        String rows = run("click 279 86", "click 100 55", "click 145 82", "screen");
        // Weights 2 and 1 give 2/3 ≈ 67% and 1/3 ≈ 33%.
        assertTrue(rows.contains("'2' at 253,82") && rows.contains("'67%'") && rows.contains("'Apple' at 117,104")
                && rows.contains("'33%'"), rows);
        run("click 323 86");
        assertEquals("minecraft:apple", LootTable.readFrom(display()).entries().get(0).stack().getId());

        for (int i = 0; i < 4; i++) run("click 100 55", "click 125 82");
        assertEquals(5, LootTable.readFrom(display()).entries().size());
        // With five rows, the click at 347,108 scrolls the list so that a diamond row sits in the
        // top slot.
        assertTrue(run("click 347 108", "screen").contains("'Diamond' at 117,82"));
        // 290,56 clears the table, and the display then keeps no tag with the loot table prefix.
        run("click 290 56");
        assertTrue(LootTable.readFrom(display()).isEmpty());
        assertTrue(display().m_19880_().stream().noneMatch(t -> t.startsWith(LootTable.TAG_PREFIX)));
    }

    @Test
    void copyPasteTakeDeleteAndCancelActOnTheSpot() {
        placeSpot("minecraft:golden_apple", "");
        run("/lootspots scale 2", "give minecraft:apple", "look 4.5 64 2.5", "/lootspots spawn");
        openEditor();
        // 150,175 copies the settings. On the second spot, opened next, 270,175 pastes them,
        // including the scale of 2.
        assertTrue(run("click 150 175").contains("Copied the loot spot's settings."));
        run("close", "look 4.5 64.3 2.5", "use");
        assertTrue(run("click 270 175").contains("Pasted the settings"));
        Display.ItemDisplay second = all(Display.ItemDisplay.class).get(1);
        assertEquals(2f, AdjustCommand.readScale(second));

        run("click 213 230");
        assertNull(host.client.f_91080_);
        run("use");
        // 213,201 gives the apple to the player and marks the spot looted without removing it.
        assertTrue(run("click 213 201").contains("Took the loot spot's item."));
        assertEquals("minecraft:apple", host.player.m_150109_().m_8020_(0).getId());
        assertTrue(all(Interaction.class).get(1).m_19880_().contains("looted"));
        assertNull(host.client.f_91080_);

        run("select 7");
        openEditor();
        // 290,201 deletes the aimed spot's two entities and leaves the other pair; undo brings the
        // count back to four.
        assertTrue(run("click 290 201").contains("Loot spot removed."));
        assertEquals(2, host.level.getEntities().size());
        assertTrue(run("/lootspots undo").contains("Brought the deleted loot spot back."));
        assertEquals(4, host.level.getEntities().size());
    }
}
