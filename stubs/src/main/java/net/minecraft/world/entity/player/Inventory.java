// Stand-in for the host: a player's 36 slots; the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int selected;

    /** getContainerSize */
    public int m_6643_() {
        // 36 here; Minecraft also counts four armour slots and the off hand, giving 41.
        return items.size();
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * add: merges into stacks of the same item (the selected slot first), then fills empty slots;
     * the given stack shrinks by what fit. True when anything fit.
     */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.getCount();
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        for (int slot = 0; slot < items.size(); slot++) if (slot != selected) order.add(slot);
        for (int slot : order) {
            ItemStack existing = items.get(slot);
            if (!existing.m_41619_() && ItemStack.isSameItemSameTags(existing, stack)) moveInto(slot, stack);
        }
        for (int slot = 0; slot < items.size() && !stack.m_41619_(); slot++) {
            if (items.get(slot).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                placed.setCount(0);
                items.set(slot, placed);
                moveInto(slot, stack);
            }
        }
        return stack.getCount() < before;
    }

    private void moveInto(int slot, ItemStack stack) {
        ItemStack existing = items.get(slot);
        int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
        if (moved <= 0) return;
        existing.setCount(existing.getCount() + moved);
        stack.shrink(moved);
    }
}
