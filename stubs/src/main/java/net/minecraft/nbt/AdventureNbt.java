// Stand-in for the host: converts tags to and from adventure-nbt, which does the SNBT and binary formats.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.nbt.*;

final class AdventureNbt {
    private AdventureNbt() {
    }

    static CompoundBinaryTag toAdventure(CompoundTag tag) {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        for (String key : tag.m_128431_()) {
            builder.put(key, toAdventure(tag.get(key)));
        }
        return builder.build();
    }

    static BinaryTag toAdventure(Tag tag) {
        if (tag instanceof CompoundTag c) {
            return toAdventure(c);
        }
        if (tag instanceof ListTag l) {
            List<BinaryTag> items = new ArrayList<>();
            for (Tag item : l) {
                items.add(toAdventure(item));
            }
            return ListBinaryTag.from(items);
        }
        if (tag instanceof NumericTag n) {
            return switch (n.getId()) {
                case 1 -> ByteBinaryTag.byteBinaryTag(n.getAsByte());
                case 2 -> ShortBinaryTag.shortBinaryTag(n.getAsShort());
                case 3 -> IntBinaryTag.intBinaryTag(n.getAsInt());
                case 4 -> LongBinaryTag.longBinaryTag(n.getAsLong());
                case 5 -> FloatBinaryTag.floatBinaryTag(n.getAsFloat());
                default -> DoubleBinaryTag.doubleBinaryTag(n.getAsDouble());
            };
        }
        if (tag instanceof ByteArrayTag a) {
            return ByteArrayBinaryTag.byteArrayBinaryTag(a.getAsByteArray());
        }
        if (tag instanceof IntArrayTag a) {
            return IntArrayBinaryTag.intArrayBinaryTag(a.getAsIntArray());
        }
        if (tag instanceof LongArrayTag a) {
            return LongArrayBinaryTag.longArrayBinaryTag(a.getAsLongArray());
        }
        return StringBinaryTag.stringBinaryTag(tag.getAsString());
    }

    static Tag fromAdventure(BinaryTag tag) {
        return switch (tag.type().id()) {
            case 1 -> ByteTag.valueOf(((NumberBinaryTag) tag).byteValue());
            case 2 -> ShortTag.valueOf(((NumberBinaryTag) tag).shortValue());
            case 3 -> IntTag.valueOf(((NumberBinaryTag) tag).intValue());
            case 4 -> LongTag.valueOf(((NumberBinaryTag) tag).longValue());
            case 5 -> FloatTag.valueOf(((NumberBinaryTag) tag).floatValue());
            case 6 -> DoubleTag.valueOf(((NumberBinaryTag) tag).doubleValue());
            case 7 -> new ByteArrayTag(((ByteArrayBinaryTag) tag).value());
            case 8 -> StringTag.valueOf(((StringBinaryTag) tag).value());
            case 9 -> {
                ListTag list = new ListTag();
                for (BinaryTag item : (ListBinaryTag) tag) {
                    list.add(fromAdventure(item));
                }
                yield list;
            }
            case 10 -> {
                CompoundBinaryTag source = (CompoundBinaryTag) tag;
                CompoundTag compound = new CompoundTag();
                for (String key : source.keySet()) {
                    compound.m_128365_(key, fromAdventure(source.get(key)));
                }
                yield compound;
            }
            case 11 -> new IntArrayTag(((IntArrayBinaryTag) tag).value());
            case 12 -> new LongArrayTag(((LongArrayBinaryTag) tag).value());
            default -> throw new IllegalArgumentException("unknown NBT tag type " + tag.type().id());
        };
    }

    /** SNBT of any tag; a tag other than a compound is written as the value of a one-key compound and cut out */
    static String snbt(Tag tag) {
        try {
            if (tag instanceof CompoundTag c) {
                return TagStringIO.get().asString(toAdventure(c));
            }
            String text = TagStringIO.get().asString(CompoundBinaryTag.builder().put("v", toAdventure(tag)).build());
            return text.substring("{v:".length(), text.length() - 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
