// Stand-in for the host: NBT int array tag.
package net.minecraft.nbt;

public class IntArrayTag extends ArrayTag {
    public IntArrayTag(int[] value) {
        super((byte) 11, value);
    }

    public int[] getAsIntArray() {
        return (int[]) array;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(getAsIntArray().clone());
    }
}
