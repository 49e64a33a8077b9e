// Stand-in for the host: NBT float number tag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super((byte) 5, value);
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return valueOf(value);
    }
}
