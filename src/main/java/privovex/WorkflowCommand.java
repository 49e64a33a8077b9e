/*
 * Registers the /lootspots subcommands and implements them: copy and paste through a per-player
 * clipboard, undo via UndoManager, named presets via PresetManager, a distance-sorted spot listing
 * and a two-step delete. Most handlers take the command's player, find the nearby Interaction via
 * AdjustCommand, then its linked ItemDisplay via LinkUtil, and report an error and return 0 when
 * either is missing. Spot data moves as a SpotState: it is captured from an interaction and
 * display pair, kept in the clipboard or a preset, and written back with applyTransformTo. The
 * list and the delete prompt build clickable commands that re-enter this same tree, so those
 * strings must match the literals registered here.
 */
package privovex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Copy/paste, undo, presets, the spot list and the creative delete dialog. */
public class WorkflowCommand {

    /**
     * Clipboard keyed by player UUID, with one entry per player that each copy overwrites; it
     * lives only in this static map, and a player with no entry gets the clipboard_empty error on
     * paste.
     */
    private static final Map<UUID, SpotState> CLIPBOARD = new HashMap<>();

    /**
     * Asks PresetManager for names on every suggestion request, so newly saved presets appear
     * without re-registering; it is attached to place and delete but not to save, where the name
     * is new.
     */
    private static final SuggestionProvider<CommandSourceStack> PRESET_NAMES =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(PresetManager.names(), builder);

    /**
     * The delete node runs the prompt when it ends at the id and the real deletion only when the
     * literal confirm follows, so "/lootspots delete 7" asks and "/lootspots delete 7 confirm"
     * deletes. Ids must be 0 or more, and preset names are single words, so they cannot contain
     * spaces.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("lootspots")
                .then(Commands.m_82127_("copy")
                        .executes(WorkflowCommand::executeCopy))
                .then(Commands.m_82127_("paste")
                        .executes(WorkflowCommand::executePaste))
                .then(Commands.m_82127_("undo")
                        .executes(WorkflowCommand::executeUndo))
                .then(Commands.m_82127_("list")
                        .executes(WorkflowCommand::executeList))
                .then(Commands.m_82127_("delete")
                        .then(Commands.m_82129_("id", LongArgumentType.longArg(0))
                                .executes(ctx -> executeDeletePrompt(ctx,
                                        LongArgumentType.getLong(ctx, "id")))
                                .then(Commands.m_82127_("confirm")
                                        .executes(ctx -> executeDeleteConfirmed(ctx,
                                                LongArgumentType.getLong(ctx, "id"))))))
                .then(Commands.m_82127_("preset")
                        .then(Commands.m_82127_("save")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(ctx -> executePresetSave(ctx,
                                                StringArgumentType.getString(ctx, "name")))))
                        .then(Commands.m_82127_("place")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests(PRESET_NAMES)
                                        .executes(ctx -> executePresetPlace(ctx,
                                                StringArgumentType.getString(ctx, "name")))))
                        .then(Commands.m_82127_("delete")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests(PRESET_NAMES)
                                        .executes(ctx -> executePresetDelete(ctx,
                                                StringArgumentType.getString(ctx, "name")))))
                        .then(Commands.m_82127_("list")
                                .executes(WorkflowCommand::executePresetList)))
        );
    }

    // ── Copy / paste ─────────────────────────────────────────────

    private static int executeCopy(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Spot and display are checked here so a failure comes back as a command error with result
        // 0; copyFromSpot repeats the display lookup because it can also be called without a
        // command context.
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction interaction = AdjustCommand.findNearbyInteraction(player);
        if (interaction == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay((ServerLevel) player.m_9236_(), interaction);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        copyFromSpot(player, interaction, (ServerLevel) player.m_9236_());
        return 1;
    }

    /** Snapshot a spot's state into the player's clipboard. */
    public static void copyFromSpot(ServerPlayer player, Interaction interaction, ServerLevel level) {
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.no_display"), true);
            return;
        }
        CLIPBOARD.put(player.m_20148_(), SpotState.capture(interaction, display));
        player.m_5661_(Component.m_237115_("command.lootspots.copied"), true);
    }

    /** Overlay a spot with the player's clipboard: record undo, then apply. */
    public static void pasteToSpot(ServerPlayer player, Interaction interaction, ServerLevel level) {
        // The clipboard is checked before the display lookup, so an empty clipboard is reported
        // even when the spot has no display.
        SpotState copied = CLIPBOARD.get(player.m_20148_());
        if (copied == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.clipboard_empty"), true);
            return;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.m_5661_(Component.m_237115_("command.lootspots.error.no_display"), true);
            return;
        }
        // Undo is recorded before the state is applied so the undo entry holds the pre-paste
        // state; swapping these two lines would make undo restore the pasted state instead.
        UndoManager.recordChange(player, interaction, display, "paste");
        copied.applyTransformTo(interaction, display, level);
        player.m_5661_(Component.m_237115_("command.lootspots.pasted"), true);
    }

    /**
     * Repeats pasteToSpot's checks so each failure ends the command with result 0 and an error;
     * the clipboard is checked first, so with nothing copied the player is not told about a
     * missing spot.
     */
    private static int executePaste(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        SpotState copied = CLIPBOARD.get(player.m_20148_());
        if (copied == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.clipboard_empty"));
            return 0;
        }
        Interaction interaction = AdjustCommand.findNearbyInteraction(player);
        if (interaction == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        pasteToSpot(player, interaction, level);
        return 1;
    }

    // ── Undo ─────────────────────────────────────────────────────

    private static int executeUndo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Always returns 1; whether anything was undone is carried only by the Component that
        // UndoManager returns, which is shown as normal feedback.
        Component result = UndoManager.undo(player, (ServerLevel) player.m_9236_());
        ctx.getSource().m_288197_(() -> result, false);
        return 1;
    }

    // ── Presets ──────────────────────────────────────────────────

    private static int executePresetSave(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        // Captures the nearby spot under the given name; the same two checks as copy apply before
        // anything is stored.
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction interaction = AdjustCommand.findNearbyInteraction(player);
        if (interaction == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay((ServerLevel) player.m_9236_(), interaction);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        PresetManager.save(name, SpotState.capture(interaction, display));
        ctx.getSource().m_288197_(() -> Component.m_237110_("command.lootspots.preset.saved", name), false);
        return 1;
    }

    private static int executePresetPlace(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        SpotState preset = PresetManager.get(name);
        if (preset == null) {
            ctx.getSource().m_81352_(Component.m_237110_("command.lootspots.preset.missing", name));
            return 0;
        }
        // Casts a ray of length 5.0 from the player's view; anything other than a block hit, such
        // as looking at air or an entity, ends the command with the no_block error.
        HitResult hit = player.m_19907_(5.0, 0.0F, false);
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_block"));
            return 0;
        }
        // Uses the exact point where the ray struck the block face, so the new spot is not snapped
        // to a block centre.
        Vec3 pos = ((BlockHitResult) hit).m_82450_();
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (!spawnFromState(level, preset, pos)) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.preset.failed"));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237110_("command.lootspots.preset.placed", name), false);
        return 1;
    }

    /** Spawn a fresh loot spot from a preset state at the given position. */
    static boolean spawnFromState(ServerLevel level, SpotState state, Vec3 pos) {
        // Display first, then the interaction hitbox
        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(level);
        if (display == null) return false;

        // The display sits 0.12 above the hit point, and the interaction's height is derived from
        // displayY, so changing this offset moves both; a hit at y 64.0 puts the display at 64.12.
        double displayY = pos.f_82480_ + 0.12;
        display.m_6034_(pos.f_82479_, displayY, pos.f_82481_);
        // Interactions get the matching "put_interaction" tag below, and executeList finds spots
        // only by that tag.
        display.m_20049_("put_item");
        // Item data is kept both as an "item_data:" tag and in the display's NBT item.
        CompoundTag itemNbt = new CompoundTag();
        state.stack().m_41739_(itemNbt);
        // The tag text is the CompoundTag's string form, so it grows with whatever data the stack
        // carries.
        display.m_20049_("item_data:" + itemNbt);

        // Save, patch, load round trip: the display's current data, including the position set
        // above, is written out, only the item and item_display fields are changed, and the rest
        // is read back unchanged. The position must therefore be set before this save.
        CompoundTag displayNbt = new CompoundTag();
        display.m_20240_(displayNbt);
        displayNbt.m_128365_("item", itemNbt);
        displayNbt.m_128359_("item_display", "ground");
        display.m_20258_(displayNbt);
        // The display is already in the level before the interaction is created, which is why the
        // failure branch below has to remove it.
        level.m_7967_(display);

        Interaction interaction = EntityType.f_271243_.m_20615_(level);
        if (interaction == null) {
            display.m_146870_(); // roll back the half-spawned display
            return false;
        }
        // The hitbox is square, with width and height both set to the size HitboxUtil derives from
        // the preset's scale, using the same save, patch, load round trip as the display.
        float size = HitboxUtil.sizeFor(state.scale());
        interaction.m_6034_(pos.f_82479_, HitboxUtil.interactionY(displayY, size), pos.f_82481_);
        interaction.m_20049_("put_interaction");
        CompoundTag interactionNbt = new CompoundTag();
        interaction.m_20240_(interactionNbt);
        interactionNbt.m_128350_("width", size);
        interactionNbt.m_128350_("height", size);
        interaction.m_20258_(interactionNbt);
        level.m_7967_(interaction);

        // An id is allocated only after both entities exist, so a failed spawn consumes none; both
        // carry the same number, which is what the list and delete commands show and accept.
        long spotId = LinkUtil.allocateSpotId(level);
        LinkUtil.stampSpotId(interaction, spotId);
        LinkUtil.stampSpotId(display, spotId);

        // Runs last, once both entities are in the level and carry their id, because it takes the
        // pair together.
        state.applyTransformTo(interaction, display, level);
        return true;
    }

    private static int executePresetDelete(CommandContext<CommandSourceStack> ctx, String name) {
        // A false result means no preset had that name, and it is reported with the same missing
        // message that place uses.
        if (!PresetManager.delete(name)) {
            ctx.getSource().m_81352_(Component.m_237110_("command.lootspots.preset.missing", name));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237110_("command.lootspots.preset.deleted", name), false);
        return 1;
    }

    /**
     * An empty preset list still returns 1, because showing "none" counts as success.
     */
    private static int executePresetList(CommandContext<CommandSourceStack> ctx) {
        List<String> names = PresetManager.names();
        if (names.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237115_("command.lootspots.preset.none"), false);
            return 1;
        }
        ctx.getSource().m_288197_(() -> Component
                .m_237110_("command.lootspots.preset.header", names.size())
                .m_130940_(ChatFormatting.GOLD), false);
        for (String name : names) {
            SpotState state = PresetManager.get(name);
            // State can be null if the preset disappears between names() and get(); that case and
            // an empty stack both show "?" instead of the item's display name.
            String itemId = (state == null || state.stack().m_41619_())
                    ? "?" : state.stack().m_41786_().getString();
            ctx.getSource().m_288197_(() -> Component.m_237113_(" - " + name)
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(" (" + itemId + ")")
                            .m_130940_(ChatFormatting.GRAY)), false);
        }
        return 1;
    }

    // ── Creative delete dialog ───────────────────────────────────

    /** Step 1: confirmation prompt with a clickable confirm button. */
    private static int executeDeletePrompt(CommandContext<CommandSourceStack> ctx, long spotId)
            throws CommandSyntaxException {
        // The display is optional here: without one the item shows as "?" but the prompt is still
        // offered. The button only appends "confirm" to the same id, so step 2 looks the spot up
        // again.
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = (ServerLevel) player.m_9236_();
        Interaction interaction = UndoManager.findBySpotId(level, spotId);
        if (interaction == null) {
            ctx.getSource().m_81352_(Component.m_237110_("command.lootspots.delete.missing", spotId));
            return 0;
        }
        Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
        ItemStack stack = display == null ? ItemStack.f_41583_ : SpotState.readItem(display);
        String itemId = stack.m_41619_() ? "?" : stack.m_41786_().getString();

        // The clickable command text must match the tree built in register; if the delete or
        // confirm literals change, this button stops working.
        Component prompt = Component.m_237110_("command.lootspots.delete.confirm", spotId, itemId)
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237115_("command.lootspots.delete.confirm_button")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED).m_131136_(true)
                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                        "/lootspots delete " + spotId + " confirm"))
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                        Component.m_237115_("command.lootspots.delete.confirm_hover")))))
                .m_7220_(Component.m_237113_("]").m_130940_(ChatFormatting.GRAY));

        ctx.getSource().m_288197_(() -> prompt, false);
        return 1;
    }

    /** Step 2: actually delete, via the creative delete path. */
    private static int executeDeleteConfirmed(CommandContext<CommandSourceStack> ctx, long spotId)
            throws CommandSyntaxException {
        // The id is looked up again because the spot may have been removed since the prompt, which
        // gives the missing message instead of a deletion. handleCreativeDelete returns nothing,
        // so the done message follows whenever a spot was found.
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = (ServerLevel) player.m_9236_();
        Interaction interaction = UndoManager.findBySpotId(level, spotId);
        if (interaction == null) {
            ctx.getSource().m_81352_(Component.m_237110_("command.lootspots.delete.missing", spotId));
            return 0;
        }
        ItemDisplayInteractHandler.handleCreativeDelete(player, interaction, level);
        ctx.getSource().m_288197_(() -> Component.m_237110_("command.lootspots.delete.done", spotId), false);
        return 1;
    }

    // ── List ─────────────────────────────────────────────────────

    /**
     * Numbered list of the loot spots among the level's entities, nearest first.
     * Each row carries a clickable [TP] — and [DEL] for spots with an id.
     */
    private static int executeList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = (ServerLevel) player.m_9236_();

        List<Interaction> spots = new ArrayList<>();
        // Walks every entity in the level and keeps only interactions tagged "put_interaction", so
        // spots without that tag never appear.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Interaction interaction
                    && interaction.m_19880_().contains("put_interaction")) {
                spots.add(interaction);
            }
        }
        // Sorts by squared distance, which gives the same order as true distance because the
        // square root only grows with its input, and it avoids a square root per comparison.
        spots.sort((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player)));

        if (spots.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237115_("command.lootspots.list.none"), false);
            return 1;
        }

        ctx.getSource().m_288197_(() -> Component
                .m_237110_("command.lootspots.list.header", spots.size())
                .m_130940_(ChatFormatting.GOLD), false);

        // At most 50 rows are printed; with 73 spots the 51st pass finds shown at 50, prints
        // "more" with 73 − 50 = 23 and stops.
        final int maxRows = 50;
        int shown = 0;
        for (Interaction interaction : spots) {
            if (shown++ >= maxRows) {
                int remaining = spots.size() - maxRows;
                ctx.getSource().m_288197_(() -> Component
                        .m_237110_("command.lootspots.list.more", remaining)
                        .m_130940_(ChatFormatting.GRAY), false);
                break;
            }
            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(level, interaction);
            // A negative id means the spot carries none: the row shows "#?" and gets no [DEL]
            // button.
            long spotId = LinkUtil.readSpotId(interaction);
            ItemStack stack = display == null ? ItemStack.f_41583_ : SpotState.readItem(display);
            String itemId = stack.m_41619_() ? "?" : stack.m_41786_().getString();
            // Looted spots are told apart only by the "looted" tag, which dims the item name.
            boolean looted = interaction.m_19880_().contains("looted");
            // Math.floor rounds negative coordinates down, so x −0.5 becomes −1, whereas a plain
            // int cast would give 0.
            int x = (int) Math.floor(interaction.m_20185_());
            int y = (int) Math.floor(interaction.m_20186_());
            int z = (int) Math.floor(interaction.m_20189_());
            // Truncates the true distance, so a squared distance of 150 shows as 12m.
            int distance = (int) Math.sqrt(interaction.m_20280_(player));

            // [TP] targets one block above the floored spot position, and [DEL] runs the step-1
            // prompt rather than confirm, so deleting from the list still asks first.
            Component line = Component.m_237113_("#" + (spotId < 0 ? "?" : spotId) + " ")
                    .m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(itemId)
                            .m_130940_(looted ? ChatFormatting.DARK_GRAY : ChatFormatting.WHITE))
                    .m_7220_(Component.m_237113_(" [" + x + ", " + y + ", " + z + "] ")
                            .m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(distance + "m").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [TP]")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)
                                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                            "/tp @s " + x + " " + (y + 1) + " " + z))
                                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                            Component.m_237115_("command.lootspots.list.teleport")))))
                    .m_7220_(spotId < 0 ? Component.m_237119_()
                            : Component.m_237113_(" [DEL]")
                                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)
                                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                                    "/lootspots delete " + spotId))
                                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                                    Component.m_237115_("command.lootspots.list.delete")))));
            ctx.getSource().m_288197_(() -> line, false);
        }
        return 1;
    }
}
