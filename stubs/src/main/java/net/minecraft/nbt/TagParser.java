// Stand-in for the host: reads SNBT text into a compound tag.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import net.kyori.adventure.nbt.TagStringIO;

public class TagParser {
    /** parseTag */
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        try {
            return (CompoundTag) AdventureNbt.fromAdventure(TagStringIO.get().asCompound(snbt));
        } catch (IOException | RuntimeException e) {
            // adventure reports truncated text with an index error rather than its parse exception
            throw new CommandSyntaxException("Invalid SNBT: " + e.getMessage());
        }
    }
}
