// Stand-in for the host: NBT list tag, a mutable list of tags that share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    /** Type id of the elements, 0 while the list is empty */
    public byte getElementType() {
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    @Override
    public Tag get(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        return items.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        // Any tag type is accepted here; Minecraft's list throws when the tag's type differs from
        // its elements' type.
        items.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return items.remove(i);
    }

    /** getCompound: the compound at i, or a new empty one */
    public CompoundTag m_128728_(int i) {
        return element(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public float getFloat(int i) {
        return element(i) instanceof NumericTag n ? n.getAsFloat() : 0f;
    }

    public double getDouble(int i) {
        return element(i) instanceof NumericTag n ? n.getAsDouble() : 0d;
    }

    public String getString(int i) {
        return element(i) instanceof StringTag s ? s.getAsString() : "";
    }

    private Tag element(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : items) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }

    @Override
    public String toString() {
        return AdventureNbt.snbt(this);
    }
}
