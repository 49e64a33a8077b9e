// Stand-in for the host: a sound by its id.
package net.minecraft.sounds;

public record SoundEvent(String id) {}
