// Stand-in for the host: an invisible clickable box of a set width and height standing on its position.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Interaction extends Entity {
    private float width = 1;
    private float height = 1;

    public Interaction(EntityType<Interaction> type, Level level) {
        super(type, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    protected AABB makeBoundingBox() {
        double half = width / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half,
                m_20185_() + half, m_20186_() + height, m_20189_() + half);
    }

    /**
     * Only width and height are saved in this stub, unlike the game's interaction entity, which
     * also keeps its response flag and its last attack and interaction.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        nbt.m_128350_("width", width);
        nbt.m_128350_("height", height);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        if (nbt.m_128425_("width", 99)) width = nbt.m_128457_("width");
        if (nbt.m_128425_("height", 99)) height = nbt.m_128457_("height");
    }
}
