/*
 * Mod entry point that wires networking, config, commands and Forge event handlers, and runs the
 * respawn timers for looted spots. A looted spot's deadline is held twice: as a respawn_at_ tag on
 * the interaction entity, and as an in-memory DelayedTask in TASKS. When such an entity joins a
 * level, its tag is read back into a task, so a pending respawn is picked up again after a reload.
 * Each server tick then restores every due spot and drops tasks whose interaction was removed.
 */
package privovex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import privovex.network.NetworkHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("lootspots")
public class PrivoVex {

    public static final String MOD_ID = "lootspots";
    public static final String MOD_NAME = "Loot Spots";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    // Pending respawns — drained as deadlines arrive.
    private static final List<DelayedTask> TASKS = new ArrayList<>();

    public PrivoVex() {
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(this);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
    }

    public static void scheduleTask(Interaction interaction, ServerLevel world, long respawnAt) {
        // Any existing task for the same interaction is dropped first, so each interaction holds
        // at most one deadline and a second call replaces the earlier one rather than adding to
        // it.
        TASKS.removeIf(t -> t.interaction.equals(interaction));
        TASKS.add(new DelayedTask(interaction, world, respawnAt));
    }

    /** Forgets any pending respawn for this interaction. */
    public static void removeTask(Interaction interaction) {
        TASKS.removeIf(t -> t.interaction.equals(interaction));
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Presets are stored in the world's data folder
        PresetManager.init(event.getServer().m_129843_(LevelResource.f_78182_).resolve("data"));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PutCommand.register(event.getDispatcher());
        AdjustCommand.register(event.getDispatcher());
        WorkflowCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) return;

        // The handler has no fields, so a fresh instance per event carries no state between
        // clicks.
        ItemDisplayInteractHandler handler = new ItemDisplayInteractHandler();
        InteractionResult result = handler.onInteractEntity(event.getEntity(), event.getLevel(), event.getHand(), event.getTarget(), null);

        // Only SUCCESS cancels the event and stops vanilla interaction; PASS lets it go on as
        // normal.
        if (result == InteractionResult.SUCCESS) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof Interaction interaction) {
            if (interaction.m_19880_().contains("put_interaction") && interaction.m_19880_().contains("looted")) {

                // respawnAt stays 0 when there is no respawn_at_ tag or its number fails to parse;
                // if several tags match, the last one read wins.
                long respawnAt = 0;
                for (String tag : interaction.m_19880_()) {
                    if (tag.startsWith("respawn_at_")) {
                        try { respawnAt = Long.parseLong(tag.substring(11)); } catch (Exception ignored) {}
                    }
                }
                // A looted spot without a positive deadline is left looted and is never scheduled.
                if (respawnAt <= 0) return;
                Level level = event.getLevel();
                if (level instanceof ServerLevel serverLevel) {
                    // E.g. at game time 1200, respawn_at_1000 is restored at once, while
                    // respawn_at_1500 is queued for the tick loop.
                    if (serverLevel.m_46467_() >= respawnAt) {
                        // The deadline already passed — the item is due.
                        ItemDisplayInteractHandler.restoreLoot(interaction, serverLevel);
                    } else {
                        // Not due yet — let the tick loop watch it
                        scheduleTask(interaction, serverLevel, respawnAt);
                    }
                }
            }
        }
    }

    // Checks the respawn timers
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases; filtering to END runs the timers
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Check Respawn Tasks
        Iterator<DelayedTask> iterator = TASKS.iterator();
        // The iterator's remove is used so finished or stale tasks can be dropped while the loop
        // walks the list.
        while (iterator.hasNext()) {
            DelayedTask task = iterator.next();

            // Spot was removed while we were watching it
            if (task.interaction.m_213877_()) {
                iterator.remove();
                continue;
            }

            // A task is due on the first tick where game time reaches respawnAt; until then it
            // stays queued.
            if (task.world.m_46467_() < task.respawnAt) continue;

            ItemDisplayInteractHandler.restoreLoot(task.interaction, task.world);
            iterator.remove();
        }

        // Proximity tracking
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Proximity tracking runs every tick for each loaded level, after the respawns above
            // are done.
            ProximityBroadcaster.tick(level);
        }
    }

}
