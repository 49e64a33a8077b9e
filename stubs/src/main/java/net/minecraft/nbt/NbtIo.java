// Stand-in for the host: reads and writes a compound tag as an uncompressed binary NBT file.
package net.minecraft.nbt;

import java.io.File;
import java.io.IOException;
import net.kyori.adventure.nbt.BinaryTagIO;

public class NbtIo {
    /** read: the compound stored in the file, or null if the file does not exist */
    public static CompoundTag m_128937_(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        return (CompoundTag) AdventureNbt.fromAdventure(
            BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.NONE));
    }

    /** write */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        BinaryTagIO.writer().write(AdventureNbt.toAdventure(tag), file.toPath(), BinaryTagIO.Compression.NONE);
    }
}
