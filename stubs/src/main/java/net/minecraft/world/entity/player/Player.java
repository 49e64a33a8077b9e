// Stand-in for the host: a player with an inventory, a game mode and a chat line to the screen.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final Inventory inventory;
    private boolean creative;
    /** Receives each message shown to the player, and whether it went to the action bar. */
    public BiConsumer<Component, Boolean> messageListener = (message, actionBar) -> {};

    protected Player(Level level, Inventory inventory) {
        super(null, level);
        this.inventory = inventory;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return inventory.getSelected();
    }

    /** setItemInHand; the off hand is not kept here. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messageListener.accept(message, actionBar);
    }

    /** drop: throws the stack on the ground in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        // The item gets no throw motion here; Minecraft sends it along the player's view.
        ItemEntity item = EntityType.ITEM.m_20615_(m_9236_());
        item.setItem(stack.m_41777_());
        item.m_6034_(m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_());
        m_9236_().m_7967_(item);
        return item;
    }

    /**
     * What the crosshair is on: the nearest pickable entity whose box the view ray meets within reach (3 blocks
     * in survival, 5 in creative), else the block it meets, else a miss.
     */
    public HitResult pickTarget() {
        double reach = creative ? 5 : 3;
        HitResult block = m_19907_(reach, 0, false);
        Vec3 eye = m_146892_();
        Vec3 end = eye.m_82549_(m_20252_(0).m_82490_(reach));
        double best = block.m_6662_() == HitResult.Type.BLOCK ? block.m_82450_().m_82557_(eye) : reach * reach;
        HitResult found = block;
        for (Entity entity : m_9236_().getEntities()) {
            if (!entity.isPickable()) continue;
            Optional<Vec3> hit = entity.m_20191_().m_82371_(eye, end);
            if (hit.isPresent() && hit.get().m_82557_(eye) <= best) {
                best = hit.get().m_82557_(eye);
                found = new EntityHitResult(entity, hit.get());
            }
        }
        return found;
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    @Override
    protected AABB makeBoundingBox() {
        return new AABB(m_20185_() - 0.3, m_20186_(), m_20189_() - 0.3, m_20185_() + 0.3, m_20186_() + 1.8, m_20189_() + 0.3);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        // Minecraft stores the game mode as playerGameType, not as a creative flag.
        nbt.putBoolean("creative", creative);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        creative = nbt.getBoolean("creative");
    }
}
