package privovex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * Weighted random loot for a spot, rolled each time the spot respawns.
 *
 * <p>Persisted as an entity tag {@code loot_table:<snbt>}. The entry items are
 * kept as full {@link ItemStack}s, including their NBT.
 */
public record LootTable(List<LootTable.Entry> entries) {

    public record Entry(ItemStack stack, int weight) {}

    public static final LootTable EMPTY = new LootTable(List.of());

    /** Tag prefix on the display entity of a spot that rolls loot. */
    public static final String TAG_PREFIX = "loot_table:";

    /** @return true if the table has no entries */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** @return the summed weight; weights <= 0 never win a roll */
    public int totalWeight() {
        int total = 0;
        // Non-positive weights count as 0, so weights 3, 0 and -2 total 3.
        for (Entry e : entries) total += Math.max(0, e.weight());
        return total;
    }

    // ── Rolling ────────────────────────────────────────────────────────

    /** Weighted roll; empty when the table is empty or every weight is <= 0. */
    public ItemStack roll(RandomSource random) {
        int total = totalWeight();
        // Covers an empty table and one where every weight is non-positive.
        if (total <= 0) return ItemStack.f_41583_;
        // pick is in [0, total); with weights 1 and 3 a pick of 0 chooses the first entry and 1 to
        // 3 the second.
        int pick = random.m_188503_(total);
        for (Entry e : entries) {
            pick -= Math.max(0, e.weight());
            // A copy is returned so callers cannot change the stored entry stack.
            if (pick < 0) return e.stack().m_41777_();
        }
        return ItemStack.f_41583_; // unreachable
    }

    // ── NBT ────────────────────────────────────────────────────────────

    public CompoundTag toNbt() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Entry e : entries) {
            CompoundTag entryTag = new CompoundTag();
            CompoundTag itemTag = new CompoundTag();
            e.stack().m_41739_(itemTag);
            entryTag.m_128365_("item", itemTag);
            entryTag.m_128405_("weight", e.weight());
            list.add(entryTag);
        }
        root.m_128365_("entries", list);
        return root;
    }

    public static LootTable fromNbt(CompoundTag root) {
        List<Entry> parsed = new ArrayList<>();
        // Entries of any other tag type are left out of the returned list.
        ListTag list = root.m_128437_("entries", 10); // 10 = compound tag type
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(entryTag.m_128469_("item"));
            if (stack.m_41619_()) continue; // skip entries whose item failed to load
            // Stored weights below 1 load as 1, so a table loaded from NBT always has a positive
            // total.
            parsed.add(new Entry(stack, Math.max(1, entryTag.m_128451_("weight"))));
        }
        return new LootTable(parsed);
    }

    // ── Wire ───────────────────────────────────────────────────────────

    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(entries.size());
        for (Entry e : entries) {
            buf.m_130055_(e.stack());
            // Weights go on the wire as written, unclamped, so a zero or negative weight survives
            // a network round trip.
            buf.m_130130_(e.weight());
        }
    }

    public static LootTable read(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        // count comes from the buffer, so the list grows with the entries actually read instead of
        // being sized by it; a count beyond the buffer's entries fails on the first missing one.
        List<Entry> parsed = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            parsed.add(new Entry(buf.m_130267_(), buf.m_130242_()));
        }
        return new LootTable(parsed);
    }

    // ── Entity tag storage ─────────────────────────────────────────────

    public static LootTable readFrom(Entity entity) {
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith(TAG_PREFIX)) {
                try {
                    // A tag that fails to parse is logged and the loop goes on to any later
                    // loot_table tag before returning EMPTY.
                    return fromNbt(TagParser.m_129359_(tag.substring(TAG_PREFIX.length())));
                } catch (Exception e) {
                    PrivoVex.LOGGER.error("LootTable: failed to parse table tag", e);
                }
            }
        }
        return EMPTY;
    }

    public static void writeTo(Entity entity, LootTable table) {
        entity.m_19880_().removeIf(t -> t.startsWith(TAG_PREFIX));
        // An empty table removes the tag entirely, which readFrom then reports as EMPTY.
        if (!table.isEmpty()) entity.m_20049_(TAG_PREFIX + table.toNbt());
    }
}
