/*
 * Covers longer /lootspots work: copy and paste of settings, an undo history that spans commands
 * and spots, and the list with its click actions. It also covers delete with confirmation, presets
 * kept across a restart, and spot ids stamped onto spots summoned without one.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import privovex.network.NetworkHandler;

class WorkflowTest extends HostTest {

    /**
     * Returns the interaction with the given spot id and throws if there is none.
     */
    private Interaction spotWithId(long id) {
        return all(Interaction.class).stream().filter(i -> LinkUtil.readSpotId(i) == id).findFirst().orElseThrow();
    }

    @Test
    void pasteCopiesTheSettingsAndUndoTakesBackPasteThenMove() {
        // Before any copy or change, paste and undo both report that there is nothing to act on.
        assertTrue(run("/lootspots paste").contains("Nothing copied yet"));
        assertTrue(run("/lootspots undo").contains("Nothing to undo."));
        placeSpot("minecraft:golden_apple", "");
        run("gamemode creative", "/lootspots rotate 45 0 0", "/lootspots scale 2", "/lootspots settime 3 0");
        NetworkHandler.sendLootTable(interaction().m_20148_(),
                new LootTable(List.of(new LootTable.Entry(new ItemStack("minecraft:diamond", 1), 3))));
        run("/lootspots copy");

        run("give minecraft:apple", "look 4.5 64 2.5", "/lootspots spawn", "look 4.5 64.3 2.5");
        // This is the second spot spawned, and it carries id 2.
        Interaction second = spotWithId(2);
        Display.ItemDisplay secondDisplay = LinkUtil.findLinkedDisplay(host.level, second);
        // The move shifts the second spot from z 2.5 to 3.5, and the new look aims at it there.
        run("/lootspots move 0 0 1", "look 4.5 64.3 3.5");
        // Paste carries scale 2, yaw 45, 3 min (3600 ticks), the width of 0.85 for that scale and
        // the weight-3 table. The spot keeps its own position.
        assertTrue(run("/lootspots paste").contains("Pasted the settings"));
        assertEquals(2f, AdjustCommand.readScale(secondDisplay));
        assertEquals(45f, AdjustCommand.readRotation(secondDisplay)[0]);
        assertTrue(second.m_19880_().contains("respawn_time_3600"));
        assertEquals(0.85f, second.getWidth(), 1e-6);
        assertEquals(3, LootTable.readFrom(secondDisplay).entries().get(0).weight());

        // Undo goes newest first: the paste, then the move back to z 2.5 for both entities, then
        // the scale command on the first spot.
        assertTrue(run("/lootspots undo").contains("Undid the last paste."));
        assertEquals(1f, AdjustCommand.readScale(secondDisplay));
        assertTrue(LootTable.readFrom(secondDisplay).isEmpty());
        assertEquals(3.5, secondDisplay.m_20189_(), 1e-6);
        assertTrue(run("/lootspots undo").contains("Undid the last move."));
        assertEquals(2.5, secondDisplay.m_20189_(), 1e-6);
        assertEquals(2.5, second.m_20189_(), 1e-6);
        assertTrue(run("/lootspots undo").contains("Undid the last scale."));
    }

    @Test
    void listDeleteWithConfirmationAndUndoOfTheDelete() {
        assertTrue(run("/lootspots list").contains("There are no loot spots."));
        placeSpot("minecraft:golden_apple", "");
        String list = run("/lootspots list");
        assertTrue(list.contains("Loot spots (1):"), list);
        // The spot at 0.5, 64.12, 2.5 is listed at block [0, 64, 2], and its TP action targets one
        // block higher, y 65.
        assertTrue(list.contains("#1 Golden Apple [0, 64, 2] 2m [TP] <click: /tp @s 0 65 2> [DEL] <click: /lootspots delete 1>"), list);

        String prompt = run("/lootspots delete 1");
        assertTrue(prompt.contains("Delete loot spot #1 (Golden Apple)? [Confirm <click: /lootspots delete 1 confirm>]"), prompt);
        // Without "confirm", delete only prompts, so both entities remain.
        assertEquals(2, host.level.getEntities().size());
        assertTrue(run("/lootspots delete 1 confirm").contains("Deleted loot spot #1."));
        assertTrue(host.level.getEntities().isEmpty());
        // A second confirmed delete finds no spot with id 1.
        assertTrue(run("/lootspots delete 1 confirm").contains("No loot spot with id #1."));

        assertTrue(run("/lootspots undo").contains("Brought the deleted loot spot back."));
        Display.ItemDisplay restored = display();
        assertEquals(64.12, restored.m_20186_(), 1e-9);
        assertEquals("minecraft:golden_apple", restored.getItem().getId());
        // The restored pair keeps its height, its item and one shared spot id.
        assertEquals(LinkUtil.readSpotId(interaction()), LinkUtil.readSpotId(restored));
    }

    @Test
    void presetsAreSavedPlacedCompletedListedDeletedAndKeptAcrossARestart() {
        assertTrue(run("/lootspots preset list").contains("There are no presets."));
        placeSpot("minecraft:golden_apple", "2 0");
        run("/lootspots scale 3");
        // The preset is stored as "fancy" in lower case, as the suggestion and the list show.
        assertTrue(run("/lootspots preset save Fancy").contains("Saved preset 'Fancy'."));
        assertTrue(run("suggest /lootspots preset place f").contains("fancy"));

        // A new host on the same run folder still lists the preset, so it lasts past a restart.
        host = start(runDir);
        String list = run("/lootspots preset list");
        assertTrue(list.contains("Presets (1):") && list.contains(" - fancy (Golden Apple)"), list);
        assertTrue(run("look 0.5 64 2.5", "/lootspots preset place fancy").contains("Placed preset 'fancy'."));
        assertEquals(3f, AdjustCommand.readScale(display()));
        // The preset keeps the scale of 3 and the 2 min respawn as 2400 ticks.
        assertTrue(interaction().m_19880_().contains("respawn_time_2400"));
        assertTrue(run("/lootspots preset delete fancy").contains("Deleted preset 'fancy'."));
        assertTrue(run("/lootspots preset place fancy").contains("No preset named 'fancy'."));
    }

    @Test
    void olderSpotsAreStampedWithASpotIdWhenACommandFindsThem() {
        // None of these entities has a spot_id tag. The far interaction names its display through
        // a linked_display tag, even though the two stand three blocks apart.
        run("summon minecraft:item_display 0.5 64.12 2.5 {Tags:[\"put_item\",\"item_data:{id:\\\"minecraft:apple\\\",Count:1b}\"]}",
                "summon minecraft:interaction 0.5 64.2 2.5 {Tags:[\"put_interaction\"],width:0.45f,height:0.45f}");
        Display.ItemDisplay near = display();
        run("summon minecraft:item_display 9.5 64.12 2.5 {Tags:[\"put_item\"]}");
        Display.ItemDisplay farDisplay = all(Display.ItemDisplay.class).get(1);
        run("summon minecraft:interaction 12.5 64.2 2.5 {Tags:[\"put_interaction\",\"linked_display:" + farDisplay.m_20148_() + "\"]}");
        Interaction farInteraction = all(Interaction.class).get(1);
        assertFalse(near.m_19880_().stream().anyMatch(t -> t.startsWith("spot_id:")));

        // Listing finds both pairs and stamps each with a single shared id of at least 1.
        String list = run("/lootspots list");
        assertTrue(list.contains("Loot spots (2):"), list);
        assertEquals(LinkUtil.readSpotId(interaction()), LinkUtil.readSpotId(near));
        assertTrue(LinkUtil.readSpotId(farInteraction) >= 1);
        assertEquals(LinkUtil.readSpotId(farInteraction), LinkUtil.readSpotId(farDisplay));
        assertTrue(list.contains("#1 Apple [0, 64, 2] 2m [TP] <click: /tp @s 0 65 2> [DEL] <click: /lootspots delete 1>"), list);
    }
}
