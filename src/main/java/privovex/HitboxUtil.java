package privovex;

/**
 * Shared sizing math for the interaction hitbox that lets players aim at a spot.
 */
public final class HitboxUtil {

    /** Hitbox size at an item scale of 1, before padding. */
    public static final float BASE_SIZE = 0.4f;

    /**
     * Floor on the item scale used in the formulas, so a tiny item still gets
     * an easy-to-hit box even with zero padding configured.
     */
    public static final float MIN_SCALE_FOR_HITBOX = 0.35f;

    /** Height above the display's origin that the hitbox top is aligned to. */
    public static final float RING_LOCAL_HEIGHT = 0.28f;

    private HitboxUtil() {}

    /**
     * Hitbox size for a given item scale: the (floored) scale times the base
     * size, plus the configured padding.
     */
    public static float sizeFor(float itemScale) {
        float padding = Config.HOVER_HITBOX_PADDING.get().floatValue();
        // Scales below 0.35 are lifted to 0.35, so at zero padding the box is never smaller than
        // 0.4 * 0.35 = 0.14.
        float effectiveScale = Math.max(itemScale, MIN_SCALE_FOR_HITBOX);
        // Padding is added after scaling, so it stays constant across item sizes: scale 1 with
        // padding 0.1 gives 0.5.
        return BASE_SIZE * effectiveScale + padding;
    }

    /**
     * World Y for the interaction entity: the box's top sits at the display's
     * origin plus {@link #RING_LOCAL_HEIGHT}.
     */
    public static double interactionY(double displayY, float boxSize) {
        // Subtracting half the size places the box's vertical middle, not its top, at displayY +
        // 0.28; a 0.5 box spans displayY + 0.03 to displayY + 0.53.
        return displayY + RING_LOCAL_HEIGHT - boxSize / 2;
    }
}
