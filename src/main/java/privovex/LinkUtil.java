package privovex;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.AABB;

/**
 * Links a loot spot's Interaction entity to the ItemDisplay holding its contents.
 *
 * <p>Both sides carry a matching {@code spot_id:<n>} tag. Spots that only have
 * the older {@code linked_display:<uuid>} tag (or no link at all) are resolved
 * through the legacy lookup and then stamped with a fresh spot id.
 */
public final class LinkUtil {

    /** The link tag, stamped on both the interaction and its display. */
    public static final String SPOT_ID_PREFIX = "spot_id:";

    /** The older UUID-based link. No longer written, still read. */
    private static final String LEGACY_LINK_PREFIX = "linked_display:";

    private LinkUtil() {}

    // ── Identity stamping ──────────────────────────────────────────────

    /** The {@code spot_id:<n>} value on an entity, or {@code -1} if unstamped. */
    public static long readSpotId(Entity entity) {
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith(SPOT_ID_PREFIX)) {
                try {
                    return Long.parseLong(tag.substring(SPOT_ID_PREFIX.length()));
                } catch (NumberFormatException ignored) {}
            }
        }
        return -1;
    }

    /** Stamps {@code spot_id:<id>}, replacing any previous stamp. */
    public static void stampSpotId(Entity entity, long id) {
        // Removing before adding keeps exactly one spot_id tag per entity.
        entity.m_19880_().removeIf(t -> t.startsWith(SPOT_ID_PREFIX));
        entity.m_20049_(SPOT_ID_PREFIX + id);
    }

    /**
     * The next unused spot id: {@code max(existing) + 1}, starting at 1.
     * Scans every Interaction and ItemDisplay in the level.
     */
    public static long allocateSpotId(ServerLevel level) {
        long max = 0;
        // Walks every loaded entity in the level, so the cost grows with the entity count; an id
        // can repeat if a higher one sits in unloaded chunks.
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Interaction) && !(entity instanceof Display.ItemDisplay)) continue;
            // Unstamped entities read -1 and cannot raise the maximum, so the first id is 1.
            max = Math.max(max, readSpotId(entity));
        }
        return max + 1;
    }

    // ── Resolution + migration ─────────────────────────────────────────

    /**
     * Resolves an Interaction to its ItemDisplay.
     *
     * <ul>
     *   <li>Stamped interaction → nearby displays are searched for a matching spot_id.</li>
     *   <li>Otherwise → the legacy lookup is used, and if it finds a display both
     *       sides are stamped with a freshly allocated id.</li>
     * </ul>
     */
    public static Display.ItemDisplay findLinkedDisplay(ServerLevel level, Interaction interaction) {
        long spotId = readSpotId(interaction);
        // A stamped interaction whose display is not found within range falls back to the legacy
        // lookup, which may restamp it with a new id.
        if (spotId >= 0) {
            Display.ItemDisplay byId = findDisplayBySpotId(level, interaction, spotId);
            if (byId != null) return byId;
        }

        Display.ItemDisplay legacy = findLegacyLinkedDisplay(level, interaction);
        if (legacy == null) return null;
        long newId = allocateSpotId(level);
        stampSpotId(interaction, newId);
        stampSpotId(legacy, newId);
        PrivoVex.LOGGER.info(
            "LinkUtil: migrated legacy loot spot to spot_id:{} at {}, {}, {}",
            newId, (int) interaction.m_20185_(), (int) interaction.m_20186_(), (int) interaction.m_20189_());
        return legacy;
    }

    /** Finds the display carrying {@code spot_id:spotId} near the interaction. */
    private static Display.ItemDisplay findDisplayBySpotId(ServerLevel level, Interaction interaction, long spotId) {
        // A 24-block cube around the interaction; a display farther away is not found by id.
        double range = 24.0;
        AABB box = new AABB(interaction.m_20185_() - range, interaction.m_20186_() - range, interaction.m_20189_() - range,
                            interaction.m_20185_() + range, interaction.m_20186_() + range, interaction.m_20189_() + range);
        // Only put_item displays qualify, and findFirst returns an arbitrary one if ids collide.
        return level.m_6443_(Display.ItemDisplay.class, box, e -> e.m_19880_().contains("put_item") && readSpotId(e) == spotId)
                    .stream().findFirst().orElse(null);
    }

    /**
     * Finds the legacy-linked display: via the tag's UUID first, then the
     * first nearby {@code put_item} display that carries no {@code spot_id}.
     */
    private static Display.ItemDisplay findLegacyLinkedDisplay(ServerLevel level, Interaction interaction) {
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith(LEGACY_LINK_PREFIX)) {
                try {
                    UUID id = UUID.fromString(tag.substring(LEGACY_LINK_PREFIX.length()));
                    Entity entity = level.m_8791_(id);
                    // An unloaded, missing or non-display target falls through to the proximity
                    // search.
                    if (entity instanceof Display.ItemDisplay display) return display;
                } catch (IllegalArgumentException ignored) {}
            }
        }
        AABB box = new AABB(interaction.m_20185_() - 1.5, interaction.m_20186_() - 1.5, interaction.m_20189_() - 1.5,
                            interaction.m_20185_() + 1.5, interaction.m_20186_() + 1.5, interaction.m_20189_() + 1.5);
        // Only unstamped displays within 1.5 blocks match, so an already-linked display cannot be
        // claimed by a second spot.
        return level.m_6443_(Display.ItemDisplay.class, box, candidate -> candidate.m_19880_().contains("put_item") && readSpotId(candidate) < 0)
                    .stream().findFirst().orElse(null);
    }
}
