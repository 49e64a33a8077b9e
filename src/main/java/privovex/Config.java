/*
 * Declares the common config spec in two sections: outline toggle, color and pulse settings, then
 * hitbox padding and pickup charge time. Each numeric value is bounded by its defineInRange
 * limits. Java runs static initializers in textual order, so the builder exists before the static
 * block and COMMON_SPEC is built only after every value has been defined. parseColor turns the
 * configured color string into an ARGB int.
 */
package privovex;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Forge {@link ForgeConfigSpec} definitions for Loot Spots.
 */
public class Config {

    public static final ForgeConfigSpec.Builder COMMON_BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue OUTLINE_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> OUTLINE_COLOR;
    public static final ForgeConfigSpec.DoubleValue PULSE_SPEED;
    public static final ForgeConfigSpec.DoubleValue MIN_PULSE_BRIGHTNESS;
    public static final ForgeConfigSpec.DoubleValue MAX_PULSE_BRIGHTNESS;
    public static final ForgeConfigSpec.DoubleValue HOVER_HITBOX_PADDING;
    public static final ForgeConfigSpec.DoubleValue PICKUP_CHARGE_SECONDS;

    static {
        COMMON_BUILDER.push("Loot Spots - Outline");

        OUTLINE_ENABLED = COMMON_BUILDER
            .comment("Whether the pulsing pickup outline is shown when hovering an item.")
            .define("outlineEnabled", true);

        OUTLINE_COLOR = COMMON_BUILDER
            .comment("Color of the pulsing pickup outline, hex format.",
                     "Accepts '#FFFFFF', 'FFFFFF' or '0xFFFFFF'. Default is white.")
            .define("outlineColor", "#FFFFFF");

        PULSE_SPEED = COMMON_BUILDER
            .comment("Speed of the pulsing glow animation. Higher = faster pulse.")
            .defineInRange("pulseSpeed", 2.0, 0.05, 10.0);

        MIN_PULSE_BRIGHTNESS = COMMON_BUILDER
            .comment("Minimum brightness multiplier of the pulse (0.0 - 1.0).")
            .defineInRange("minPulseBrightness", 0.5, 0.0, 1.0);

        MAX_PULSE_BRIGHTNESS = COMMON_BUILDER
            .comment("Maximum brightness multiplier of the pulse (0.0 - 1.0+, can overshoot to 'bloom').")
            .defineInRange("maxPulseBrightness", 1.15, 0.0, 2.0);

        COMMON_BUILDER.pop();

        COMMON_BUILDER.push("Loot Spots - Interaction");

        HOVER_HITBOX_PADDING = COMMON_BUILDER
            .comment("Extra padding, in blocks, added around the ring marker's",
                     "clickable box (see hitboxPadding in relation to HitboxUtil.BASE_SIZE).")
            .defineInRange("hitboxPadding", 0.05, 0.0, 1.0);

        PICKUP_CHARGE_SECONDS = COMMON_BUILDER
            .comment("How long a player must look at a loot spot before its item can be taken.",
                     "The marker ring fills over this time and the item can only be picked up",
                     "once it's full. Set to 0 to allow pickup immediately, with no charge-up.")
            .defineInRange("pickupChargeSeconds", 0.6, 0.0, 10.0);

        COMMON_BUILDER.pop();
    }

    /**
     * Must stay below the static block; placed above it, build would run before any value is
     * defined.
     */
    public static final ForgeConfigSpec COMMON_SPEC = COMMON_BUILDER.build();

    /**
     * Trims the string and strips one leading # or 0x/0X. Six hex digits are then read as RGB made
     * fully opaque, so "#FF8800" gives 0xFFFF8800; eight digits are read as ARGB and taken as they
     * are. Null, any other length and non-hex text all fall back to 0xFFAAAAAA.
     */
    public static int parseColor(String hex) {
        if (hex == null) return 0xFFAAAAAA;
        String h = hex.trim();
        if (h.startsWith("#")) h = h.substring(1);
        else if (h.startsWith("0x") || h.startsWith("0X")) h = h.substring(2);

        try {
            if (h.length() == 6) {
                long rgb = Long.parseLong(h, 16);
                // ORing with 0xFF000000 forces the alpha byte to fully opaque before narrowing to
                // int.
                return (int) (0xFF000000L | rgb);
            }
            if (h.length() == 8) {
                long argb = Long.parseLong(h, 16);
                // Eight digits can reach 0xFFFFFFFF, which is beyond int, so they are parsed as a
                // long and narrowed, keeping the bit pattern.
                return (int) argb;
            }
            return 0xFFAAAAAA;
        } catch (NumberFormatException e) {
            return 0xFFAAAAAA;
        }
    }
}
