// Stand-in for the host: a world of whole solid blocks and entities; server and client views share one Data.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /** What the server's and the client's view of one world share. */
    public static class Data {
        public final Map<UUID, Entity> entities = new LinkedHashMap<>();
        public final Map<List<Integer>, Boolean> blocks = new HashMap<>();
        public final List<ServerPlayer> players = new ArrayList<>();
        public final int solidBelowY;
        public long gameTime;

        public Data(int solidBelowY) {
            this.solidBelowY = solidBelowY;
        }
    }

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = new RandomSource(System.nanoTime());
    protected final Data data;

    protected Level(Data data, boolean clientSide) {
        this.data = data;
        this.f_46443_ = clientSide;
    }

    /** getGameTime */
    public long m_46467_() {
        return data.gameTime;
    }

    public void advanceGameTime() {
        data.gameTime++;
    }

    public boolean isSolid(int x, int y, int z) {
        return data.blocks.getOrDefault(List.of(x, y, z), y < data.solidBelowY);
    }

    public void setSolid(int x, int y, int z, boolean solid) {
        data.blocks.put(List.of(x, y, z), solid);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(data.entities.values());
    }

    /** getEntitiesOfClass: the entities of the class whose box meets the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : data.entities.values()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        // The entity is always stored and true is returned, so an entity with an existing UUID
        // silently replaces the old one and no EntityJoinLevelEvent is posted; the host's server
        // level refuses a duplicate UUID and returns false when a canceled join event keeps the
        // entity out.
        data.entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        data.entities.remove(entity.m_20148_(), entity);
    }

    /** players */
    public List<? extends Player> m_6907_() {
        return data.players;
    }

    /** playSound: there is no audio here, so the sound is only logged. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        org.apache.logging.log4j.LogManager.getLogger("Sound").debug("{} at {}, {}, {}", sound.id(), x, y, z);
    }

    /** clip: walks the ray through the block grid and stops on the first solid block's face. */
    public BlockHitResult m_45547_(ClipContext context) {
        // Only whole solid cubes stop the ray, because the context's block-shape and fluid modes
        // are never read; the host's clip uses each block's collision, outline or visual shape and
        // can stop on fluids.
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] across = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = d[axis] > 0 ? 1 : d[axis] < 0 ? -1 : 0;
            across[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : edge * across[axis];
        }
        while (true) {
            if (isSolid(cell[0], cell[1], cell[2])) {
                Optional<Vec3> hit = new AABB(cell[0], cell[1], cell[2], cell[0] + 1, cell[1] + 1, cell[2] + 1)
                        .m_82371_(from, context.getTo());
                if (hit.isPresent()) return new BlockHitResult(hit.get(), false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[axis] > 1) return BlockHitResult.miss(context.getTo());
            cell[axis] += step[axis];
            next[axis] += across[axis];
        }
    }
}
