// Stand-in for the host: the shared base of the byte, int and long array tags.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

public abstract class ArrayTag implements Tag {
    private final byte id;
    protected final Object array;

    protected ArrayTag(byte id, Object array) {
        this.id = id;
        this.array = array;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.deepEquals(array, ((ArrayTag) o).array);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {array});
    }

    @Override
    public String toString() {
        return AdventureNbt.snbt(this);
    }
}
