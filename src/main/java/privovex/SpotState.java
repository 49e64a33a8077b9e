package privovex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;

/**
 * Immutable snapshot of a loot spot's adjustable state: the item, its
 * transform (rotation + scale), its respawn time and its loot table.
 *
 * Used as the payload of undo records.
 */
public record SpotState(
        ItemStack stack,
        float yaw,
        float pitch,
        float roll,
        float scale,
        int respawnMinutes,
        int respawnSeconds,
        LootTable lootTable
) {

    /** Captures the current live state of a spot from its display + interaction. */
    public static SpotState capture(Interaction interaction, Display.ItemDisplay display) {
        float[] rot = AdjustCommand.readRotation(display);
        float scale = AdjustCommand.readScale(display);
        int[] respawn = AdjustCommand.readRespawnTime(interaction);
        return new SpotState(
                readItem(display),
                rot[0], rot[1], rot[2], scale,
                respawn[0], respawn[1],
                LootTable.readFrom(display)
        );
    }

    /**
     * Writes this snapshot's loot table, rotation, scale and respawn
     * time onto an existing spot. The item itself is not rewritten here.
     */
    public void applyTransformTo(Interaction interaction, Display.ItemDisplay display, ServerLevel level) {
        // The loot table is written first, then the rotation and scale, then the hitbox is resized
        // to the new scale.
        LootTable.writeTo(display, lootTable);
        AdjustCommand.applyRotation(display, yaw, pitch, roll);
        AdjustCommand.applyScale(display, scale);
        AdjustCommand.resizeInteractionForScale(interaction, display, scale);
        // A zero respawn time removes the spot's timer, so undo brings back a spot that never
        // respawned.
        if (respawnMinutes > 0 || respawnSeconds > 0) {
            AdjustCommand.applyRespawnTime(interaction, level, respawnMinutes, respawnSeconds);
        } else {
            interaction.m_19880_().removeIf(t -> t.startsWith("respawn_time_"));
        }
    }

    /**
     * Uses the first item_data: tag. If that tag fails to parse, the loop keeps scanning the later
     * tags. It returns the empty stack if none parse.
     */
    public static ItemStack readItem(Display.ItemDisplay display) {
        for (String tag : display.m_19880_()) {
            if (tag.startsWith("item_data:")) {
                try {
                    CompoundTag nbt = TagParser.m_129359_(tag.substring("item_data:".length()));
                    return ItemStack.m_41712_(nbt);
                } catch (Exception e) {
                    PrivoVex.LOGGER.error("SpotState: bad item_data tag", e);
                }
            }
        }
        return ItemStack.f_41583_;
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        CompoundTag itemTag = new CompoundTag();
        stack.m_41739_(itemTag);
        tag.m_128365_("item", itemTag);
        tag.m_128350_("yaw", yaw);
        tag.m_128350_("pitch", pitch);
        tag.m_128350_("roll", roll);
        tag.m_128350_("scale", scale);
        tag.m_128405_("minutes", respawnMinutes);
        tag.m_128405_("seconds", respawnSeconds);
        tag.m_128365_("lootTable", lootTable.toNbt());
        return tag;
    }

    public static SpotState fromNbt(CompoundTag tag) {
        return new SpotState(
                ItemStack.m_41712_(tag.m_128469_("item")),
                tag.m_128457_("yaw"),
                tag.m_128457_("pitch"),
                tag.m_128457_("roll"),
                tag.m_128441_("scale") ? tag.m_128457_("scale") : 1.0f,
                tag.m_128451_("minutes"),
                tag.m_128451_("seconds"),
                tag.m_128441_("lootTable")
                        ? LootTable.fromNbt(tag.m_128469_("lootTable"))
                        : LootTable.EMPTY
        );
    }
}
