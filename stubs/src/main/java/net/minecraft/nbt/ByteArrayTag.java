// Stand-in for the host: NBT byte array tag.
package net.minecraft.nbt;

public class ByteArrayTag extends ArrayTag {
    public ByteArrayTag(byte[] value) {
        super((byte) 7, value);
    }

    public byte[] getAsByteArray() {
        return (byte[]) array;
    }

    @Override
    public Tag m_6426_() {
        return new ByteArrayTag(getAsByteArray().clone());
    }
}
