// Stand-in for the host: sound categories.
package net.minecraft.sounds;

/**
 * Only four of Minecraft's categories, so the ordinals differ from it.
 */
public enum SoundSource { MASTER, PLAYERS, BLOCKS, NEUTRAL }
