/*
 * Keeps a bounded undo stack per player UUID in a static map. recordChange stores a spot's
 * position and captured SpotState before it is altered, and recordDeletion stores the same before
 * removal. Callers must record before mutating, since the snapshot is read from the live entities.
 * undo pops entries newest first and skips those that can no longer be applied. It either moves
 * and re-transforms an existing spot found by its spot id, or rebuilds a deleted spot as a new
 * display and interaction pair.
 */
package privovex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player undo history for loot spot mutations (adjust/loot-table
 * changes) and deletions. Changes refer to spots by the persistent spot id
 * stamped on both of a spot's entities (see {@link LinkUtil}).
 *
 * History is in-memory only (lost on restart).
 */
public final class UndoManager {

    /**
     * After a 31st push, the oldest entry at the tail is removed, leaving 30.
     */
    private static final int MAX_HISTORY = 30;

    /**
     * Entries are pushed at the head, so the head is the newest and trimming removes from the
     * tail.
     */
    private static final Map<UUID, Deque<UndoEntry>> HISTORY = new HashMap<>();

    private UndoManager() {}

    /**
     * Sealed to the two kinds undo handles; describe gives the label undo inserts into its message
     * for state changes.
     */
    private sealed interface UndoEntry permits StateChange, Deletion {
        String describe();
    }

    /**
     * Captures the position and state of one spot before a mutation, so undo
     * can restore it.
     */
    private record StateChange(long spotId, Vec3 position, SpotState previous, String label)
            implements UndoEntry {
        @Override
        public String describe() {
            return label;
        }
    }

    /** Full snapshot of a spot at the moment it was deleted, so undo can rebuild it. */
    private record Deletion(SpotState state, Vec3 displayPos) implements UndoEntry {
        @Override
        public String describe() {
            return "delete";
        }
    }

    private static Deque<UndoEntry> historyFor(ServerPlayer player) {
        return HISTORY.computeIfAbsent(player.m_20148_(), k -> new ArrayDeque<>());
    }

    private static void trimUndo(Deque<UndoEntry> deque) {
        while (deque.size() > MAX_HISTORY) {
            deque.removeLast();
        }
    }

    /** Records a pre-mutation snapshot of a spot. */
    public static void recordChange(ServerPlayer player, Interaction interaction, Display.ItemDisplay display, String label) {
        // Spots whose interaction yields a negative id are not recorded, so their changes cannot
        // be undone.
        long spotId = LinkUtil.readSpotId(interaction);
        if (spotId < 0) return;
        Deque<UndoEntry> history = historyFor(player);
        history.push(new StateChange(spotId, display.m_20182_(), SpotState.capture(interaction, display), label));
        trimUndo(history);
    }

    /** Records a pre-delete snapshot of a spot. */
    public static void recordDeletion(ServerPlayer player, Interaction interaction, Display.ItemDisplay display) {
        Deque<UndoEntry> history = historyFor(player);
        // No spot id is kept, because restoring builds a new pair stamped with a newly allocated
        // id.
        history.push(new Deletion(SpotState.capture(interaction, display), display.m_20182_()));
        trimUndo(history);
    }

    public static void clear(ServerPlayer player) {
        // Drops the player's whole history at once.
        HISTORY.remove(player.m_20148_());
    }

    /** Undoes the most recent undoable action, returning a feedback message. */
    public static Component undo(ServerPlayer player, ServerLevel level) {
        Deque<UndoEntry> history = historyFor(player);
        // Entries that cannot be applied are popped and discarded, not put back; the loop moves to
        // the next older one until one succeeds or the history runs out.
        while (!history.isEmpty()) {
            UndoEntry entry = history.pop();
            if (entry instanceof StateChange sc) {
                Interaction target = findBySpotId(level, sc.spotId());
                if (target == null) continue; // spot gone (e.g. already deleted) - keep looking
                Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, target);
                if (display == null) continue;

                // The display goes back to the recorded position first; the interaction's Y is
                // derived from that position and the previous scale so the hitbox matches the
                // restored size.
                display.m_6034_(sc.position().f_82479_, sc.position().f_82480_, sc.position().f_82481_);
                float size = HitboxUtil.sizeFor(sc.previous().scale());
                target.m_6034_(sc.position().f_82479_, HitboxUtil.interactionY(sc.position().f_82480_, size),
                        sc.position().f_82481_);
                // Restores loot table, rotation, scale, hitbox size and respawn timer; the item
                // itself stays as it is now.
                sc.previous().applyTransformTo(target, display, level);

                return Component.m_237110_("command.lootspots.undo.done", sc.describe());
            } else if (entry instanceof Deletion del) {
                if (restoreDeleted(level, del)) {
                    return Component.m_237115_("command.lootspots.undo.restored");
                }
            }
        }
        return Component.m_237115_("command.lootspots.undo.empty");
    }

    /** Rebuilds a deleted spot from its snapshot, returning true on success. */
    private static boolean restoreDeleted(ServerLevel level, Deletion deletion) {
        SpotState state = deletion.state();
        Vec3 pos = deletion.displayPos();

        // Follows the spot creation in PutCommand, but the saved position already includes the
        // display's raised height, so no offset is added.
        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(level);
        if (display == null) return false;
        display.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        display.m_20049_("put_item");
        CompoundTag itemNbt = new CompoundTag();
        state.stack().m_41739_(itemNbt);
        display.m_20049_("item_data:" + itemNbt);
        CompoundTag displayNbt = new CompoundTag();
        display.m_20240_(displayNbt);
        displayNbt.m_128365_("item", itemNbt);
        displayNbt.m_128359_("item_display", "ground");
        display.m_20258_(displayNbt);
        level.m_7967_(display);

        Interaction interaction = EntityType.f_271243_.m_20615_(level);
        // The display already added would have no partner, so m_146870_ is called on it before
        // returning false.
        if (interaction == null) {
            display.m_146870_();
            return false;
        }
        float size = HitboxUtil.sizeFor(state.scale());
        interaction.m_6034_(pos.f_82479_, HitboxUtil.interactionY(pos.f_82480_, size), pos.f_82481_);
        interaction.m_20049_("put_interaction");
        CompoundTag interactionNbt = new CompoundTag();
        interaction.m_20240_(interactionNbt);
        interactionNbt.m_128350_("width", size);
        interactionNbt.m_128350_("height", size);
        interaction.m_20258_(interactionNbt);
        level.m_7967_(interaction);

        // Older StateChange entries still hold the previous id and match this spot only if
        // allocateSpotId returns that same value.
        long spotId = LinkUtil.allocateSpotId(level);
        LinkUtil.stampSpotId(interaction, spotId);
        LinkUtil.stampSpotId(display, spotId);

        // Runs after spawning and id stamping, adding the rotation, scale, loot table, respawn
        // timer and hitbox resize that the bare entities above lack.
        state.applyTransformTo(interaction, display, level);
        return true;
    }

    /**
     * Scans every entity the level yields and returns the first put_interaction Interaction with a
     * matching id, or null; the cost grows with the entity count.
     */
    static Interaction findBySpotId(ServerLevel level, long spotId) {
        for (Entity e : level.m_8583_()) {
            if (e instanceof Interaction i
                    && i.m_19880_().contains("put_interaction")
                    && LinkUtil.readSpotId(i) == spotId) {
                return i;
            }
        }
        return null;
    }
}
