// Stand-in for the host: an item lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay = 40;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        pickupDelay = 0;
    }

    @Override
    protected AABB makeBoundingBox() {
        return new AABB(m_20185_() - 0.125, m_20186_(), m_20189_() - 0.125,
                m_20185_() + 0.125, m_20186_() + 0.25, m_20189_() + 0.125);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        // Only the stack and pickup delay are saved here, unlike the game's item entity, which
        // also writes health, age, thrower and owner.
        nbt.m_128365_("Item", item.m_41739_(new CompoundTag()));
        nbt.putShort("PickupDelay", (short) pickupDelay);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        if (nbt.m_128425_("Item", 10)) item = ItemStack.m_41712_(nbt.m_128469_("Item"));
        if (nbt.m_128425_("PickupDelay", 99)) pickupDelay = nbt.getShort("PickupDelay");
    }
}
