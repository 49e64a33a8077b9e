// Stand-in for the host: display entities; the item display shows an item with a transformation.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private CompoundTag transformation = defaultTransformation();

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    private static CompoundTag defaultTransformation() {
        CompoundTag tfm = new CompoundTag();
        tfm.m_128365_("translation", floats(0, 0, 0));
        tfm.m_128365_("left_rotation", floats(0, 0, 0, 1));
        tfm.m_128365_("scale", floats(1, 1, 1));
        tfm.m_128365_("right_rotation", floats(0, 0, 0, 1));
        return tfm;
    }

    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float value : values) list.add(FloatTag.m_128566_(value));
        return list;
    }

    public CompoundTag getTransformation() {
        return transformation.m_6426_();
    }

    /**
     * Only the transformation is saved and read in this stub, unlike the game's display entities,
     * which also keep billboard, view range, brightness and interpolation fields.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        nbt.m_128365_("transformation", transformation.m_6426_());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        if (nbt.m_128425_("transformation", 10)) {
            CompoundTag loaded = defaultTransformation();
            CompoundTag given = nbt.m_128469_("transformation");
            for (String key : given.m_128431_()) loaded.m_128365_(key, given.get(key).m_6426_());
            transformation = loaded;
        }
    }

    public static class ItemDisplay extends Display {
        private ItemStack item = ItemStack.f_41583_;
        private String itemDisplay = "none";

        public ItemDisplay(EntityType<ItemDisplay> type, Level level) {
            super(type, level);
        }

        public ItemStack getItem() {
            return item;
        }

        @Override
        protected void addAdditionalSaveData(CompoundTag nbt) {
            super.addAdditionalSaveData(nbt);
            nbt.m_128365_("item", item.m_41739_(new CompoundTag()));
            nbt.m_128359_("item_display", itemDisplay);
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag nbt) {
            super.readAdditionalSaveData(nbt);
            if (nbt.m_128425_("item", 10)) item = ItemStack.m_41712_(nbt.m_128469_("item"));
            if (nbt.m_128425_("item_display", 8)) itemDisplay = nbt.getString("item_display");
        }
    }
}
