// Stand-in for the host: the base of every entity: id, position, tags, box, view ray and NBT round trip.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private AABB box = new AABB(0, 0, 0, 0, 0, 0);
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getTags: the live tag set. */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** setPos: moves the entity and its box. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.box = makeBoundingBox();
    }

    /** The box standing on the position; a point unless the entity has a size. */
    protected AABB makeBoundingBox() {
        // Every entity here gets a point box unless a subclass overrides this, unlike the game,
        // where the box always comes from the entity type's width and height.
        return new AABB(x, y, z, x, y, z);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return box;
    }

    /** Whether the crosshair can land on this entity. */
    public boolean isPickable() {
        return false;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    public float getEyeHeight() {
        // The eyes sit at the feet in this stub, unlike the game, where the eye height comes from
        // the entity's size.
        return 0;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /** getViewVector: the unit vector the entity looks along, from its yaw and pitch. */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Turns the entity's eyes to a point. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(m_146892_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        setRot((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)),
                (float) Math.toDegrees(-Math.atan2(d.f_82480_, horizontal)));
    }

    /** pick: the block met along the view ray within the distance. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_146892_();
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag nbt) {
        // Only position, rotation, UUID and tags are written before the subclass data, unlike the
        // game, which also saves motion, fall distance, fire, air and other common fields.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        nbt.m_128365_("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        nbt.m_128365_("Rotation", rotation);
        nbt.putUUID("UUID", uuid);
        if (!tags.isEmpty()) {
            ListTag tagList = new ListTag();
            for (String tag : tags) tagList.add(StringTag.valueOf(tag));
            nbt.m_128365_("Tags", tagList);
        }
        addAdditionalSaveData(nbt);
        return nbt;
    }

    /** load */
    public void m_20258_(CompoundTag nbt) {
        ListTag pos = nbt.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rotation = nbt.m_128437_("Rotation", 5);
        if (rotation.size() == 2) setRot(rotation.getFloat(0), rotation.getFloat(1));
        if (nbt.hasUUID("UUID")) uuid = nbt.getUUID("UUID");
        tags.clear();
        ListTag tagList = nbt.m_128437_("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) m_20049_(tagList.getString(i));
        readAdditionalSaveData(nbt);
        m_6034_(x, y, z);
    }

    protected abstract void addAdditionalSaveData(CompoundTag nbt);

    protected abstract void readAdditionalSaveData(CompoundTag nbt);
}
