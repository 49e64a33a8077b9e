package privovex;

import java.util.ArrayList;
import java.util.List;

import privovex.network.NetworkHandler;
import privovex.network.PickupReadyPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ItemDisplayInteractHandler {

    // Intercepts right clicks on loot spots
    public InteractionResult onInteractEntity(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult) {
        // Client-side calls pass through so only the server decides pickups and editor opens.
        if (world.f_46443_) return InteractionResult.PASS;

        if (hand == InteractionHand.MAIN_HAND) {
            // Only an empty main hand triggers a spot, so holding an item leaves normal
            // interaction untouched.
            if (player.m_21205_().m_41619_()) {
                if (entity instanceof Interaction interaction) {
                    if (!interaction.m_19880_().contains("put_interaction")) return InteractionResult.PASS;
                    // A looted spot ignores clicks until restoreLoot removes this tag.
                    if (interaction.m_19880_().contains("looted")) return InteractionResult.PASS;

                    ServerLevel serverLevel = (ServerLevel) world;

                    // CREATIVE CHECK: creative players get the editor instead of the loot
                    if (player.m_7500_()) {
                        Display.ItemDisplay linked = LinkUtil.findLinkedDisplay(serverLevel, interaction);
                        // With no linked display the click falls through, since there is nothing
                        // to edit.
                        if (linked == null) return InteractionResult.PASS;

                        float scale = AdjustCommand.readScale(linked);
                        float[] rotation = AdjustCommand.readRotation(linked);
                        int[] respawnTime = AdjustCommand.readRespawnTime(interaction);

                        // Open the editor menu with the spot's current settings and loot table
                        NetworkHandler.sendOpenMenu((ServerPlayer) player, interaction.m_20148_(), linked.m_20148_(),
                            linked.m_20185_(), linked.m_20186_(), linked.m_20189_(),
                            rotation[0], rotation[1], rotation[2], scale,
                            respawnTime[0], respawnTime[1],
                            LootTable.readFrom(linked));

                        return InteractionResult.SUCCESS;
                    }

                    // LOOT CHECK: gated behind the configured charge time
                    ServerPlayer serverPlayer = (ServerPlayer) player;
                    // A charge time of zero or less skips the readiness check; otherwise the
                    // client must have reported this exact interaction as ready.
                    if (Config.PICKUP_CHARGE_SECONDS.get() > 0
                            && !PickupReadyPacket.isReady(serverPlayer, interaction.m_20148_())) {
                        return InteractionResult.SUCCESS; // still charging: swallow the click
                    }
                    collect(serverPlayer, interaction, serverLevel);
                    // The readiness state is cleared after each pickup, so the next pickup needs a
                    // fresh charge.
                    PickupReadyPacket.clear(serverPlayer);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Grants the stored item to the player, clears the spot's display item,
     * marks the spot as looted and schedules its respawn if it has one.
     */
    public static void collect(ServerPlayer player, Interaction interaction, ServerLevel world) {
        // The lookup may migrate a legacy link and stamp new spot ids as a side effect.
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display == null) return;

        String itemDataStr = findItemDataTag(display);
        // A display with no stored item data yields nothing, and the spot is not marked looted.
        if (itemDataStr == null) return;

        try {
            CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
            ItemStack stack = ItemStack.m_41712_(itemNbt);
            // The copy is handed to the inventory, which shrinks it as items are absorbed; what
            // remains afterwards is the leftover.
            ItemStack stackToGive = stack.m_41777_();

            // Try to put in inventory; if it doesn't fully fit, drop the leftovers
            player.m_150109_().m_36054_(stackToGive);
            if (!stackToGive.m_41619_()) {
                ItemEntity dropped = player.m_36176_(stackToGive, false);
                // Dropped leftovers lose their pickup delay, so the player can grab them at once.
                if (dropped != null) dropped.m_32061_();
            } else {
                // Everything fit — play the pickup sound
                world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2f, (world.f_46441_.m_188501_() - world.f_46441_.m_188501_()) * 0.2f + 1.0f);
            }

            // Despawn the physical item on the stand
            clearDisplayItem(display);

            // Tag as looted so clicks are ignored during the respawn wait
            interaction.m_20049_("looted");
            // Runs only after the looted tag is set, so a respawn deadline is never stamped on an
            // unlooted spot.
            scheduleRespawnIfNeeded(interaction, world);
        } catch (Exception e) {
            // A parse failure happens before any state changes, so the spot keeps its item and
            // stays clickable.
            PrivoVex.LOGGER.error("Error parsing saved item NBT!", e);
        }
    }

    /**
     * Reads the {@code respawn_time_<ticks>} tag and, if positive, stamps a
     * {@code respawn_at_<tick>} deadline and registers it with the server's
     * task queue. No tag, or {@code respawn_time_0}, means the spot never
     * respawns.
     */
    static void scheduleRespawnIfNeeded(Interaction interaction, Level world) {
        int respawnTime = 0;
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith("respawn_time_")) {
                // An unparsable value leaves the previous result; with several tags the last
                // readable one wins.
                try { respawnTime = Integer.parseInt(tag.substring(13)); } catch (Exception ignored) {}
            }
        }
        if (respawnTime <= 0) return; // no tag or explicitly 0 = never respawn

        // The deadline is in absolute game ticks, so it survives unloads and is checked again when
        // the entity rejoins.
        long readyTime = world.m_46467_() + respawnTime;
        interaction.m_20049_("respawn_at_" + readyTime);
        PrivoVex.scheduleTask(interaction, (ServerLevel) world, readyTime);
    }

    private static String findItemDataTag(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            // Returns the first matching tag only; 10 is the length of the "item_data:" prefix.
            if (tag.startsWith("item_data:")) return tag.substring(10);
        }
        return null;
    }

    private static void clearDisplayItem(Display.ItemDisplay display) {
        CompoundTag nbt = new CompoundTag();
        // Round-trips the full entity NBT so only the item field changes and every other display
        // setting is kept.
        display.m_20240_(nbt);
        CompoundTag air = new CompoundTag();
        // An air stack with count 1 empties the display while keeping a well-formed item compound.
        air.m_128359_("id", "minecraft:air");
        air.m_128344_("Count", (byte) 1);
        nbt.m_128365_("item", air);
        display.m_20258_(nbt);
    }

    /**
     * Creative-mode take: gives the player a copy of the stored item, clears
     * the display, marks the spot as looted and schedules its respawn.
     */
    public static void handleCreativeTake(ServerPlayer player, Interaction interaction, ServerLevel world) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display == null) return;
        String itemDataStr = findItemDataTag(display);
        if (itemDataStr == null) return;
        try {
            CompoundTag itemNbt = TagParser.m_129359_(itemDataStr);
            ItemStack stack = ItemStack.m_41712_(itemNbt);
            // The inventory receives a copy and any leftover that does not fit is discarded, not
            // dropped.
            player.m_150109_().m_36054_(stack.m_41777_());
            clearDisplayItem(display);
            interaction.m_20049_("looted");
            scheduleRespawnIfNeeded(interaction, world);
            player.m_5661_(Component.m_237115_("message.lootspots.taken"), false);
        } catch (Exception e) {
            PrivoVex.LOGGER.error("Error taking item!", e);
        }
    }

    /**
     * Deletes a spot outright: records it for undo, then discards the linked
     * display (if any) and the interaction.
     */
    public static void handleCreativeDelete(ServerPlayer player, Interaction interaction, ServerLevel world) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display != null) {
            // Undo is recorded only when a display exists; an orphan interaction is removed
            // without an undo entry.
            UndoManager.recordDeletion(player, interaction, display);
            display.m_146870_();
        }
        interaction.m_146870_();
        player.m_5661_(Component.m_237115_("message.lootspots.admin_removed"), false);
    }

    /** Inverse of {@link #collect}: re-stands the looted item and re-arms the spot. */
    public static void restoreLoot(Interaction interaction, ServerLevel world) {
        // Clear the looted state and any pending respawn deadlines
        interaction.m_19880_().remove("looted");
        // Matches are collected first because removing from the tag set while iterating it would
        // break the iteration.
        List<String> tagsToRemove = new ArrayList<>();
        for (String t : interaction.m_19880_()) {
            if (t.startsWith("respawn_at_")) tagsToRemove.add(t);
        }
        for (String t : tagsToRemove) interaction.m_19880_().remove(t);

        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(world, interaction);
        // The looted and deadline tags are already cleared, so a missing display still leaves the
        // spot clickable again.
        if (display == null) return;
        try {
            // A configured loot table rolls a fresh item on each respawn;
            // otherwise the stored item is put back.
            LootTable table = LootTable.readFrom(display);
            CompoundTag itemNbt;
            if (!table.isEmpty()) {
                ItemStack rolled = table.roll(world.f_46441_);
                // Old item data is removed first, so findItemDataTag, which takes the first match,
                // reads the new roll, and a bare spot holds no item to give.
                display.m_19880_().removeIf(tag -> tag.startsWith("item_data:"));
                // When a roll comes back empty the spot stays bare but is no longer looted, and no
                // further respawn is scheduled.
                if (rolled.m_41619_()) return; // everything has weight <= 0 — leave the spot bare
                itemNbt = new CompoundTag();
                rolled.m_41739_(itemNbt);
                display.m_20049_("item_data:" + itemNbt); // keep the stored item in sync with the roll
            } else {
                String itemDataStr = findItemDataTag(display);
                if (itemDataStr == null) return;
                itemNbt = TagParser.m_129359_(itemDataStr);
            }
            CompoundTag nbt = new CompoundTag();
            display.m_20240_(nbt);
            nbt.m_128365_("item", itemNbt);
            // Sets the ground display transform for the restored item.
            nbt.m_128359_("item_display", "ground");
            display.m_20258_(nbt);
            // Resize the interaction to match the restored display's scale
            AdjustCommand.resizeInteractionForScale(interaction, display, AdjustCommand.readScale(display));
        } catch (Exception e) {
            PrivoVex.LOGGER.error("Error restoring loot item!", e);
        }
    }
}
