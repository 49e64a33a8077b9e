/*
 * Registers /lootspots spawn with optional minutes and seconds and turns the item in the player's
 * main hand into a loot spot on the block they are looking at. The spot is an ItemDisplay holding
 * the item both as render NBT and as an item_data: string tag, plus an Interaction sized through
 * HitboxUtil. When both exist they get the same spot id from LinkUtil so other code can pair them.
 * The held item is then taken from the hand.
 */
package privovex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PutCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Three forms share executeSpawn: no arguments means no timer, minutes alone gives whole
        // minutes, and minutes plus seconds (0 to 59) gives both.
        dispatcher.register(Commands.m_82127_("lootspots")
                .then(Commands.m_82127_("spawn")
                        .executes(ctx -> executeSpawn(ctx, 0, 0))
                        .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0))
                                .executes(ctx -> executeSpawn(ctx,
                                        IntegerArgumentType.getInteger(ctx, "minutes"), 0))
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 59))
                                        .executes(ctx -> executeSpawn(ctx,
                                                IntegerArgumentType.getInteger(ctx, "minutes"),
                                                IntegerArgumentType.getInteger(ctx, "seconds")))))));
    }

    private static int executeSpawn(
            CommandContext<CommandSourceStack> ctx,
            int minutes, int seconds) throws CommandSyntaxException {

        ServerPlayer player = ctx.getSource().m_81375_();
        ItemStack heldItem = player.m_21205_();
        // Ticks at 20 per second, for example 2 minutes 30 seconds gives (120 + 30) * 20 = 3000;
        // zero means no respawn timer.
        int totalTicks = (minutes * 60 + seconds) * 20;

        if (heldItem.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_item"));
            return 0;
        }

        // Looks up to 5 blocks along the player's view; anything but a block hit aborts with
        // nothing spawned and the item still held.
        HitResult hit = player.m_19907_(5.0, 0.0f, false);
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_block"));
            return 0;
        }

        BlockHitResult blockHit = (BlockHitResult) hit;
        Vec3 target = blockHit.m_82450_();

        // Create ItemDisplay
        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(player.m_9236_());
        if (display != null) {
            // The display sits 0.12 above the hit point, and the interaction below is placed from
            // that same raised Y so its hitbox lines up with the item.
            display.m_6034_(target.f_82479_, target.f_82480_ + 0.12, target.f_82481_);
            display.m_20049_("put_item");
            display.m_20049_("scale:1.0");

            CompoundTag itemNbt = new CompoundTag();
            heldItem.m_41739_(itemNbt);
            // Kept as tag text so ProximityBroadcaster and SpotState.readItem can rebuild the
            // exact stack by parsing it.
            display.m_20049_("item_data:" + itemNbt);

            // Saving the entity to NBT, adding the item and ground mode, then loading it back sets
            // those two fields while keeping everything else the entity wrote.
            CompoundTag displayNbt = new CompoundTag();
            display.m_20240_(displayNbt);
            displayNbt.m_128365_("item", itemNbt);
            displayNbt.m_128359_("item_display", "ground");
            display.m_20258_(displayNbt);

            player.m_9236_().m_7967_(display);
        }

        // Create Interaction
        Interaction interaction = EntityType.f_271243_.m_20615_(player.m_9236_());
        if (interaction != null) {
            // Scale 1.0 matches the scale:1.0 tag stamped on the display.
            float size = HitboxUtil.sizeFor(1.0f);
            double displayY = target.f_82480_ + 0.12;
            interaction.m_6034_(target.f_82479_, HitboxUtil.interactionY(displayY, size), target.f_82481_);
            interaction.m_20049_("put_interaction");
            if (totalTicks > 0) {
                // Stored as a tick count, e.g. respawn_time_3000 for 2:30.
                interaction.m_20049_("respawn_time_" + totalTicks);
            }

            // Stamp a shared spot id so the display can be paired back to this
            // interaction.
            if (display != null) {
                // Reached only when the display exists, so an interaction spawned alone carries no
                // spot id.
                long spotId = LinkUtil.allocateSpotId((ServerLevel) player.m_9236_());
                LinkUtil.stampSpotId(interaction, spotId);
                LinkUtil.stampSpotId(display, spotId);
            }

            CompoundTag interactionNbt = new CompoundTag();
            interaction.m_20240_(interactionNbt);
            interactionNbt.m_128350_("width", size);
            interactionNbt.m_128350_("height", size);
            interaction.m_20258_(interactionNbt);

            player.m_9236_().m_7967_(interaction);
        }

        // Cleared after both spawns; the item's data now lives in the display's tags.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        // The message echoes minutes and seconds as typed, not the tick total.
        if (totalTicks > 0) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237110_("command.lootspots.success", minutes, seconds), false);
        } else {
            ctx.getSource().m_288197_(
                    () -> Component.m_237115_("command.lootspots.success_no_timer"), false);
        }

        return 1;
    }
}
