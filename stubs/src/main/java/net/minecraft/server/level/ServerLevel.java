// Stand-in for the host: the server's view of the world; adding an entity posts EntityJoinLevelEvent as Forge does.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public ServerLevel(Data data) {
        super(data, false);
    }

    public Data getData() {
        return data;
    }

    public void addPlayer(ServerPlayer player) {
        // No EntityJoinLevelEvent is posted for a player added here, unlike the Forge game, which
        // posts it when a player joins a level.
        data.players.add(player);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return getEntities();
    }

    /** getEntity */
    public Entity m_8791_(UUID id) {
        return data.entities.get(id);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return data.players;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        return super.m_7967_(entity);
    }
}
