// Stand-in for the host: NBT short number tag.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short value) {
        super((byte) 2, value);
    }

    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }
}
