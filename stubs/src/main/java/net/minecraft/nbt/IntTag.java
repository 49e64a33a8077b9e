// Stand-in for the host: NBT int number tag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super((byte) 3, value);
    }

    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }
}
