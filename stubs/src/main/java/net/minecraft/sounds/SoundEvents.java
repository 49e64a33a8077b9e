// Stand-in for the host: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_12019_ = new SoundEvent("minecraft:entity.item.pickup");

    private SoundEvents() {}
}
