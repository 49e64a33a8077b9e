// Stand-in for the host: the entity kinds the mod creates, by id.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<Display.ItemDisplay> f_268643_ = new EntityType<>("minecraft:item_display", Display.ItemDisplay::new);
    public static final EntityType<Interaction> f_271243_ = new EntityType<>("minecraft:interaction", Interaction::new);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", ItemEntity::new);

    private final String id;
    private final Factory<T> factory;

    private EntityType(String id, Factory<T> factory) {
        this.id = id;
        this.factory = factory;
        BY_ID.put(id, this);
    }

    public static EntityType<?> byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }

    public String getId() {
        return id;
    }

    /** create */
    public T m_20615_(Level level) {
        // Creation always succeeds here, unlike the game, where creating a type that the world's
        // feature flags do not enable gives null.
        return factory.create(this, level);
    }
}
