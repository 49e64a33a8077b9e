/*
 * Unit checks without the game host: weighted rolls, reading a stored loot table back, and parsing
 * outline colours from config strings.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class RulesTest {

    private static LootTable.Entry entry(String id, int weight) {
        return new LootTable.Entry(new ItemStack(id, 1), weight);
    }

    @Test
    void rollsFollowTheWeightsAndNonPositiveWeightsNeverWin() {
        LootTable table = new LootTable(List.of(entry("minecraft:apple", 1), entry("minecraft:stick", 0),
                entry("minecraft:diamond", 3), entry("minecraft:dirt", -2)));
        // Only positive weights count: 1 + 3 = 4, leaving out the 0 and the −2.
        assertEquals(4, table.totalWeight());
        RandomSource random = new RandomSource(42);
        int diamonds = 0;
        for (int i = 0; i < 4000; i++) {
            String id = table.roll(random).getId();
            assertTrue(id.equals("minecraft:apple") || id.equals("minecraft:diamond"), id);
            if (id.equals("minecraft:diamond")) diamonds++;
        }
        // The diamond holds 3 of the 4 weight, so about 3/4 of 4000 = 3000 rolls, within ±150.
        assertEquals(3000, diamonds, 150);
        // A table with no positive weight rolls an empty stack.
        assertTrue(new LootTable(List.of(entry("minecraft:stick", 0))).roll(random).m_41619_());
    }

    @Test
    void aStoredTableLoadsWeightsOfAtLeastOneAndSkipsEmptyItems() {
        CompoundTag root = new LootTable(List.of(entry("minecraft:apple", 0), entry("minecraft:air", 5))).toNbt();
        LootTable loaded = LootTable.fromNbt(root);
        // The air entry is skipped, and the apple's stored weight of 0 loads as 1.
        assertEquals(1, loaded.entries().size());
        assertEquals(1, loaded.entries().get(0).weight());
        assertTrue(LootTable.fromNbt(new CompoundTag()).isEmpty());
        // An empty entries list, like a missing one, loads as an empty table.
        root.m_128365_("entries", new ListTag());
        assertTrue(LootTable.fromNbt(root).isEmpty());
    }

    @Test
    void outlineColoursParseInEachWrittenFormAndFallBackToGrey() {
        // Six hex digits, after "#" or "0x" and in either case, get full alpha FF.
        assertEquals(0xFF12AB34, Config.parseColor("#12AB34"));
        assertEquals(0xFF12AB34, Config.parseColor("0x12ab34"));
        // Eight digits keep their own alpha of 80, and the surrounding spaces are trimmed.
        assertEquals(0x8012AB34, Config.parseColor(" 8012AB34 "));
        // Five digits, non-hex digits and null all fall back to grey 0xFFAAAAAA.
        assertEquals(0xFFAAAAAA, Config.parseColor("#12AB3"));
        assertEquals(0xFFAAAAAA, Config.parseColor("#GGGGGG"));
        assertEquals(0xFFAAAAAA, Config.parseColor(null));
    }
}
