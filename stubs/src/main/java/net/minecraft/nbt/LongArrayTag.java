// Stand-in for the host: NBT long array tag.
package net.minecraft.nbt;

public class LongArrayTag extends ArrayTag {
    public LongArrayTag(long[] value) {
        super((byte) 12, value);
    }

    public long[] getAsLongArray() {
        return (long[]) array;
    }

    @Override
    public Tag m_6426_() {
        return new LongArrayTag(getAsLongArray().clone());
    }
}
