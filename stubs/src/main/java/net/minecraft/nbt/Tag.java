// Stand-in for the host: the common type of every NBT value.
package net.minecraft.nbt;

// An interface rather than an abstract class, so that ListTag can also extend AbstractList.
public interface Tag {
    // Type id: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string,
    // 9 list, 10 compound, 11 int[], 12 long[].
    byte getId();

    /** copy: a deep copy */
    Tag m_6426_();

    default String getAsString() {
        return toString();
    }
}
