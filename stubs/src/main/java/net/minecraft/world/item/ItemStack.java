// Stand-in for the host: a stack of items by id, with a count and an optional tag.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack("minecraft:air", 0);

    private final String id;
    private int count;
    private CompoundTag tag;

    public ItemStack(String id, int count) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != f_41583_) this.count = count;
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    /**
     * Every item stacks to 64 in this stub, unlike the game, where the limit depends on the item,
     * such as 16 or 1.
     */
    public int getMaxStackSize() {
        return 64;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || id.equals("minecraft:air") || count <= 0;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(id, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.id.equals(b.id) && Objects.equals(a.tag, b.tag);
    }

    /** save: id, Count and tag into the given compound. */
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", id);
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** of: the stack a saved compound describes, or EMPTY. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        String id = nbt.getString("id");
        if (id.isEmpty()) return f_41583_;
        ItemStack stack = new ItemStack(id, nbt.getByte("Count"));
        if (stack.m_41619_()) return f_41583_;
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    /** getHoverName: the custom name, else the name made from the id. */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", 8)) {
            String raw = tag.m_128469_("display").getString("Name");
            try {
                JsonElement json = JsonParser.parseString(raw);
                if (json.isJsonObject() && json.getAsJsonObject().has("text")) {
                    return Component.m_237113_(json.getAsJsonObject().get("text").getAsString());
                }
                if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
            } catch (RuntimeException ignored) {
                // not JSON: the raw text is the name
            }
            return Component.m_237113_(raw);
        }
        // Without a custom name, the name is built from the id's words, so minecraft:oak_log gives
        // Oak Log, unlike the game, which looks the name up by the item's translation key.
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : getCount() + " " + id + (tag == null ? "" : " " + tag);
    }
}
