package privovex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Interaction;

// A pending respawn for a loot spot, due at the given game time.
class DelayedTask {
    /**
     * All fields are final, so a task's target and due time never change after creation.
     */
    final Interaction interaction;
    final ServerLevel world;
    final long respawnAt;

    DelayedTask(Interaction interaction, ServerLevel world, long respawnAt) {
        this.interaction = interaction;
        this.world = world;
        this.respawnAt = respawnAt;
    }
}
