// Stand-in for the host: the shared base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    protected NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    // Number tags are immutable, so a copy can be the tag itself.
    @Override
    public Tag m_6426_() {
        return this;
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    public short getAsShort() {
        return value.shortValue();
    }

    public int getAsInt() {
        return value.intValue();
    }

    public long getAsLong() {
        return value.longValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    public double getAsDouble() {
        return value.doubleValue();
    }

    @Override
    public String getAsString() {
        // Gives the bare number, such as 3, where Minecraft's getAsString writes the SNBT form
        // with its type suffix, such as 3b.
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return AdventureNbt.snbt(this);
    }
}
