// Stand-in for the host: NBT double number tag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super((byte) 6, value);
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }
}
