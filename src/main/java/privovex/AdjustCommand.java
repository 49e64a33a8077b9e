/*
 * Registers the lootspots command tree and carries out its edits on a loot spot, which is an
 * Interaction tagged put_interaction that LinkUtil pairs with an item display. Each executor finds
 * the spot the player aims at, or else the nearest one, and then its linked display. If either is
 * missing it reports an error and returns 0. Move, rotate and scale call UndoManager.recordChange
 * before touching either entity. The current rotation, scale and respawn delay are mirrored in
 * prefixed entity tags, so the read helpers can recover them later without decoding the
 * transformation.
 */
package privovex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class AdjustCommand {

    /**
     * Builds five subcommands under lootspots. The argument types enforce the ranges: scale is at
     * least 0.001, minutes at least 0 and seconds 0 to 59. Brigadier rejects other input before
     * any executor runs, so the executors never see a zero scale or out-of-range seconds.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("lootspots")

            .then(Commands.m_82127_("move")
                .then(Commands.m_82129_("dx", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("dy", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("dz", DoubleArgumentType.doubleArg())
                .executes(ctx -> executeMove(ctx,
                    DoubleArgumentType.getDouble(ctx, "dx"),
                    DoubleArgumentType.getDouble(ctx, "dy"),
                    DoubleArgumentType.getDouble(ctx, "dz")
                ))))))

            .then(Commands.m_82127_("rotate")
                .then(Commands.m_82129_("yaw", FloatArgumentType.floatArg())
                .then(Commands.m_82129_("pitch", FloatArgumentType.floatArg())
                .then(Commands.m_82129_("roll", FloatArgumentType.floatArg())
                .executes(ctx -> executeRotate(ctx,
                    FloatArgumentType.getFloat(ctx, "yaw"),
                    FloatArgumentType.getFloat(ctx, "pitch"),
                    FloatArgumentType.getFloat(ctx, "roll")
                ))))))

            .then(Commands.m_82127_("scale")
                .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.001f))
                .executes(ctx -> executeScale(ctx, FloatArgumentType.getFloat(ctx, "value"))))
            )

            .then(Commands.m_82127_("settime")
                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(0))
                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 59))
                .executes(ctx -> executeSetTime(ctx,
                    IntegerArgumentType.getInteger(ctx, "minutes"),
                    IntegerArgumentType.getInteger(ctx, "seconds")
                )))))

            .then(Commands.m_82127_("replace")
                .executes(AdjustCommand::executeReplace))
        );
    }

    /**
     * Only the player's level is used here. Which display belongs to the spot is decided entirely
     * by LinkUtil.
     */
    static Display.ItemDisplay findNearbyItemDisplay(ServerPlayer player, Interaction interaction) {
        return LinkUtil.findLinkedDisplay((ServerLevel) player.m_9236_(), interaction);
    }

    /**
     * Searches a box around a six-block segment starting at the player's eye, grown by one block
     * on every side, for interactions carrying the put_interaction tag. Returns null when no
     * candidate qualifies.
     */
    static Interaction findNearbyInteraction(ServerPlayer player) {
        Vec3 eye     = player.m_146892_();
        Vec3 look    = player.m_20252_(1.0f);
        double range = 6.0;
        Vec3 end     = eye.m_82549_(look.m_82490_(range));
        AABB search  = new AABB(eye, end).m_82400_(1.0);

        List<Interaction> candidates = player.m_9236_()
            .m_6443_(Interaction.class, search,
                e -> e.m_19880_().contains("put_interaction"));

        Interaction bestAimed  = null;
        double bestAimedDist   = Double.MAX_VALUE;
        Interaction nearest    = null;
        double nearestDist     = Double.MAX_VALUE;

        // Prefer the spot the player is aiming at; otherwise fall back to the closest one.
        for (Interaction candidate : candidates) {
            // Tracked for every candidate, aimed at or not, so there is still a fallback when the
            // ray touches none of them.
            double d = candidate.m_20280_(player);
            if (d < nearestDist) {
                nearestDist = d;
                nearest     = candidate;
            }
            // Each box is padded by 0.15 before the ray test so small markers are easier to hit.
            // Among the hits, the entry point closest to the eye wins, so the front-most of
            // overlapping spots is chosen.
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(0.15).m_82371_(eye, end);
            if (hit.isPresent()) {
                double aimDist = hit.get().m_82557_(eye);
                if (aimDist < bestAimedDist) {
                    bestAimedDist = aimDist;
                    bestAimed     = candidate;
                }
            }
        }

        return bestAimed != null ? bestAimed : nearest;
    }

    /**
     * Recovers the degrees that applyRotation last wrote. The substring offsets 7, 9 and 8 are the
     * lengths of the rotYaw:, rotPitch: and rotRoll: prefixes. Missing or unparsable values stay
     * 0, and if several tags share a prefix, the last one iterated wins.
     */
    public static float[] readRotation(Display.ItemDisplay display) {
        float yaw = 0, pitch = 0, roll = 0;
        for (String tag : display.m_19880_()) {
            try {
                if (tag.startsWith("rotYaw:")) {
                    yaw   = Float.parseFloat(tag.substring(7));
                } else if (tag.startsWith("rotPitch:")) {
                    pitch = Float.parseFloat(tag.substring(9));
                } else if (tag.startsWith("rotRoll:")) {
                    roll  = Float.parseFloat(tag.substring(8));
                }
            } catch (NumberFormatException ignored) {}
        }
        return new float[]{yaw, pitch, roll};
    }

    /**
     * Returns the first scale: tag that parses and skips malformed ones; offset 6 is the prefix
     * length. Falls back to 1.0 when no tag parses.
     */
    public static float readScale(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("scale:")) {
                try {
                    return Float.parseFloat(tag.substring(6));
                } catch (NumberFormatException ignored) {}
            }
        }
        return 1.0f;
    }

    /**
     * Sets the spot's width and height to HitboxUtil.sizeFor(scale) by editing a tag filled from
     * the interaction and loading it back. It then moves only the Y coordinate, which
     * HitboxUtil.interactionY derives from the display's Y and the new size; X and Z are kept.
     */
    public static void resizeInteractionForScale(Interaction interaction, Display.ItemDisplay display, float scale) {
        float size = HitboxUtil.sizeFor(scale);
        CompoundTag nbt = new CompoundTag();
        interaction.m_20240_(nbt);
        nbt.m_128350_("width", size);
        nbt.m_128350_("height", size);
        interaction.m_20258_(nbt);
        interaction.m_6034_(
            interaction.m_20185_(),
            HitboxUtil.interactionY(display.m_20186_(), size),
            interaction.m_20189_()
        );
    }

    /**
     * Shifts the display and the spot by the same offset so the pair stays aligned; for example,
     * move 0 0.5 0 raises both by half a block.
     */
    private static int executeMove(CommandContext<CommandSourceStack> ctx,
                                   double dx, double dy, double dz) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction spot    = findNearbyInteraction(player);
        if (spot == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        Display.ItemDisplay display = findNearbyItemDisplay(player, spot);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        // Called while both entities are still unchanged, ahead of the edit.
        UndoManager.recordChange(player, spot, display, "move");
        display.m_6034_(display.m_20185_() + dx, display.m_20186_() + dy, display.m_20189_() + dz);
        spot.m_6034_(spot.m_20185_() + dx, spot.m_20186_() + dy, spot.m_20189_() + dz);
        ctx.getSource().m_288197_(
            () -> Component.m_237110_("command.lootspots.moved", dx, dy, dz), false);
        return 1;
    }

    private static int executeRotate(CommandContext<CommandSourceStack> ctx,
                                     float yaw, float pitch, float roll) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction spot    = findNearbyInteraction(player);
        if (spot == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        Display.ItemDisplay display = findNearbyItemDisplay(player, spot);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        UndoManager.recordChange(player, spot, display, "rotate");
        applyRotation(display, yaw, pitch, roll);
        ctx.getSource().m_288197_(
            () -> Component.m_237110_("command.lootspots.rotated", yaw, pitch, roll), false);
        return 1;
    }

    /**
     * Scales the display first and then resizes the spot's hitbox to the same value, so the
     * clickable area follows the visible size.
     */
    private static int executeScale(CommandContext<CommandSourceStack> ctx, float scale)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction spot    = findNearbyInteraction(player);
        if (spot == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        Display.ItemDisplay display = findNearbyItemDisplay(player, spot);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }
        UndoManager.recordChange(player, spot, display, "scale");
        applyScale(display, scale);
        resizeInteractionForScale(spot, display, scale);
        ctx.getSource().m_288197_(
            () -> Component.m_237110_("command.lootspots.scaled", scale), false);
        return 1;
    }

    /**
     * Rebuilds the display's transformation with a uniform scale, so 2.0 gives the list [2.0, 2.0,
     * 2.0]. Translation and both rotations are kept from the existing transformation when present.
     * Without one, translation defaults to zeros and both rotations to the identity quaternion (0,
     * 0, 0, 1).
     */
    public static void applyScale(Display.ItemDisplay display, float scale) {
        CompoundTag nbt = new CompoundTag();
        display.m_20240_(nbt);

        CompoundTag tfm   = new CompoundTag();
        ListTag scaleList = new ListTag();
        scaleList.add(FloatTag.m_128566_(scale));
        scaleList.add(FloatTag.m_128566_(scale));
        scaleList.add(FloatTag.m_128566_(scale));
        tfm.m_128365_("scale", scaleList);

        if (nbt.m_128425_("transformation", 10)) {
            CompoundTag existing = nbt.m_128469_("transformation");
            if (existing.m_128425_("translation", 9)) {
                tfm.m_128365_("translation", existing.m_128437_("translation", 5));
            }
            if (existing.m_128425_("left_rotation", 9)) {
                tfm.m_128365_("left_rotation", existing.m_128437_("left_rotation", 5));
            }
            if (existing.m_128425_("right_rotation", 9)) {
                tfm.m_128365_("right_rotation", existing.m_128437_("right_rotation", 5));
            }
        } else {
            ListTag trans = new ListTag();
            trans.add(FloatTag.m_128566_(0)); trans.add(FloatTag.m_128566_(0)); trans.add(FloatTag.m_128566_(0));
            tfm.m_128365_("translation", trans.m_6426_());

            ListTag identity = new ListTag();
            identity.add(FloatTag.m_128566_(0)); identity.add(FloatTag.m_128566_(0));
            identity.add(FloatTag.m_128566_(0)); identity.add(FloatTag.m_128566_(1));
            tfm.m_128365_("left_rotation",  identity.m_6426_());
            tfm.m_128365_("right_rotation", identity.m_6426_());
        }

        // The new compound replaces the old transformation entirely, so any entry not copied above
        // is dropped.
        nbt.m_128365_("transformation", tfm);
        display.m_20258_(nbt);

        // Old scale: tags are collected first and removed afterwards, so the tag set isn't changed
        // while it is being iterated. The single fresh tag is what readScale returns.
        List<String> toRemove = new ArrayList<>();
        for (String t : display.m_19880_()) if (t.startsWith("scale:")) toRemove.add(t);
        for (String t : toRemove) display.m_19880_().remove(t);
        display.m_20049_("scale:" + scale);
    }

    /**
     * Turns yaw, pitch and roll in degrees into one quaternion built in Y, X, Z order with yaw
     * negated, and stores it as left_rotation in x, y, z, w order. The rotation is absolute, not
     * added to the current one: running rotate 90 0 0 twice leaves the same result as running it
     * once.
     */
    public static void applyRotation(Display.ItemDisplay display, float yawDeg, float pitchDeg, float rollDeg) {
        CompoundTag nbt = new CompoundTag();
        display.m_20240_(nbt);

        Quaternionf q = new Quaternionf()
            .rotationYXZ(
                (float) Math.toRadians(-yawDeg),
                (float) Math.toRadians( pitchDeg),
                (float) Math.toRadians( rollDeg)
            );

        ListTag rot = new ListTag();
        rot.add(FloatTag.m_128566_(q.x));
        rot.add(FloatTag.m_128566_(q.y));
        rot.add(FloatTag.m_128566_(q.z));
        rot.add(FloatTag.m_128566_(q.w));

        CompoundTag tfm = new CompoundTag();
        tfm.m_128365_("left_rotation", rot);

        // Translation, scale and right_rotation are carried over when present. Otherwise they
        // default to a zero offset, unit scale and the identity rotation.
        if (nbt.m_128425_("transformation", 10)) {
            CompoundTag existing = nbt.m_128469_("transformation");
            if (existing.m_128425_("translation", 9)) {
                tfm.m_128365_("translation", existing.m_128437_("translation", 5));
            }
            if (existing.m_128425_("scale", 9)) {
                tfm.m_128365_("scale", existing.m_128437_("scale", 5));
            }
            if (existing.m_128425_("right_rotation", 9)) {
                tfm.m_128365_("right_rotation", existing.m_128437_("right_rotation", 5));
            }
        } else {
            ListTag zero3 = new ListTag();
            zero3.add(FloatTag.m_128566_(0)); zero3.add(FloatTag.m_128566_(0)); zero3.add(FloatTag.m_128566_(0));
            tfm.m_128365_("translation", zero3.m_6426_());

            ListTag one3 = new ListTag();
            one3.add(FloatTag.m_128566_(1)); one3.add(FloatTag.m_128566_(1)); one3.add(FloatTag.m_128566_(1));
            tfm.m_128365_("scale", one3);

            ListTag identity = new ListTag();
            identity.add(FloatTag.m_128566_(0)); identity.add(FloatTag.m_128566_(0));
            identity.add(FloatTag.m_128566_(0)); identity.add(FloatTag.m_128566_(1));
            tfm.m_128365_("right_rotation", identity);
        }

        nbt.m_128365_("transformation", tfm);
        display.m_20258_(nbt);

        // The degrees, not the quaternion, go into the tags, so readRotation returns exactly the
        // values that were passed in.
        List<String> toRemove = new ArrayList<>();
        for (String t : display.m_19880_()) {
            if (t.startsWith("rotYaw:") || t.startsWith("rotPitch:") || t.startsWith("rotRoll:")) {
                toRemove.add(t);
            }
        }
        for (String t : toRemove) display.m_19880_().remove(t);
        display.m_20049_("rotYaw:"   + yawDeg);
        display.m_20049_("rotPitch:" + pitchDeg);
        display.m_20049_("rotRoll:"  + rollDeg);
    }

    /**
     * Needs only the spot and not its display, because the delay lives in the interaction's tags.
     */
    private static int executeSetTime(CommandContext<CommandSourceStack> ctx,
                                      int minutes, int seconds) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Interaction spot    = findNearbyInteraction(player);
        if (spot == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }
        boolean valid = applyRespawnTime(spot, (ServerLevel) player.m_9236_(), minutes, seconds);
        if (!valid) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.time_zero"));
            return 0;
        }
        ctx.getSource().m_288197_(
            () -> Component.m_237110_("command.lootspots.time_set", minutes, seconds), false);
        return 1;
    }

    /**
     * Stores the delay in ticks, at twenty per second, as a single respawn_time_ tag: 1 minute 30
     * seconds gives (60 + 30) × 20 = 1800, stored as respawn_time_1800. Returns false without
     * touching the spot when the total is not positive, which within the command's ranges means 0
     * minutes and 0 seconds.
     */
    public static boolean applyRespawnTime(Interaction spot, ServerLevel level, int minutes, int seconds) {
        int ticks = (minutes * 60 + seconds) * 20;
        if (ticks <= 0) return false;

        List<String> toRemove = new ArrayList<>();
        for (String t : spot.m_19880_()) if (t.startsWith("respawn_time_")) toRemove.add(t);
        for (String t : toRemove) spot.m_19880_().remove(t);
        spot.m_20049_("respawn_time_" + ticks);

        // An already looted spot gets its pending respawn rescheduled with the new delay.
        if (spot.m_19880_().contains("looted")) {
            // The new due time counts from the level's current time rather than from when the spot
            // was looted, and it replaces any earlier respawn_at_ tag.
            long respawnAt = level.m_46467_() + ticks;
            toRemove.clear();
            for (String t : spot.m_19880_()) if (t.startsWith("respawn_at_")) toRemove.add(t);
            for (String t : toRemove) spot.m_19880_().remove(t);
            spot.m_20049_("respawn_at_" + respawnAt);

            // Removed and then rescheduled, so the new respawnAt takes the place of whatever was
            // queued for this spot.
            PrivoVex.removeTask(spot);
            PrivoVex.scheduleTask(spot, level, respawnAt);
        }

        return true;
    }

    /**
     * Reverses applyRespawnTime: 1800 ticks become 90 seconds and then {1, 30}; offset 13 is the
     * length of respawn_time_. Ticks short of a full second are dropped by integer division, and
     * {0, 0} means no readable tag was found.
     */
    public static int[] readRespawnTime(Interaction spot) {
        for (String tag : spot.m_19880_()) {
            if (tag.startsWith("respawn_time_")) {
                try {
                    int ticks = Integer.parseInt(tag.substring(13));
                    int total = ticks / 20;
                    return new int[]{ total / 60, total % 60 };
                } catch (NumberFormatException ignored) {}
            }
        }
        return new int[]{ 0, 0 };
    }

    /**
     * Swaps the displayed item for the main-hand stack and resets the spot to unlooted, so the new
     * item is available at once. Unlike move, rotate and scale, this command records nothing with
     * UndoManager.
     */
    private static int executeReplace(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player  = ctx.getSource().m_81375_();
        ItemStack heldItem   = player.m_21205_();

        // An empty hand is rejected before any lookup, so nothing is changed in that case.
        if (heldItem.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_item"));
            return 0;
        }

        Interaction spot = findNearbyInteraction(player);
        if (spot == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_spot"));
            return 0;
        }

        Display.ItemDisplay display = findNearbyItemDisplay(player, spot);
        if (display == null) {
            ctx.getSource().m_81352_(Component.m_237115_("command.lootspots.error.no_display"));
            return 0;
        }

        // Earlier item_data: tags are cleared so that only the serialized form of the held stack
        // remains on the display.
        List<String> toRemove = new ArrayList<>();
        for (String t : display.m_19880_()) if (t.startsWith("item_data:")) toRemove.add(t);
        for (String t : toRemove) display.m_19880_().remove(t);

        CompoundTag savedData = new CompoundTag();
        heldItem.m_41739_(savedData);
        display.m_20049_("item_data:" + savedData);

        // The same serialized stack is also written into the display's item entry, with
        // item_display set to ground.
        CompoundTag nbt = new CompoundTag();
        display.m_20240_(nbt);
        nbt.m_128365_("item", savedData);
        nbt.m_128359_("item_display", "ground");
        display.m_20258_(nbt);

        // The looted flag, any respawn_at_ tag and the queued task are all cleared together, so
        // the spot reads as stocked with the new item.
        spot.m_19880_().remove("looted");
        toRemove.clear();
        for (String t : spot.m_19880_()) if (t.startsWith("respawn_at_")) toRemove.add(t);
        for (String t : toRemove) spot.m_19880_().remove(t);
        PrivoVex.removeTask(spot);

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        ctx.getSource().m_288197_(
            () -> Component.m_237115_("command.lootspots.replaced"), false);
        return 1;
    }
}
