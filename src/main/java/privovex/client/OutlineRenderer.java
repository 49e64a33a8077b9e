/*
 * Draws a pulsing ring over each nearby loot spot and fills it while the player aims at it,
 * telling the server when the player is ready to pick it up. updateNearby replaces the spot set
 * from a network packet, and predictTransform patches one entry locally. Each AFTER_PARTICLES pass
 * in onRenderLevelStage advances per-spot fill progress. It sends ready or cleared messages
 * through NetworkHandler, then draws each billboarded ring, its filled sector and, while a spot is
 * being edited, its gizmos. All state is static and shared between these methods: NEARBY,
 * FILL_PROGRESS, readySpotId and lastFrameNanos.
 */
package privovex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import privovex.Config;
import privovex.HitboxUtil;
import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "lootspots",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OutlineRenderer {

    /**
     * Local copy of one spot: item, world position, rotation angles and scale; updateNearby turns
     * a non-positive scale into 1, while predictTransform stores whatever scale it is given.
     */
    private record NearbyEntry(ItemStack stack, Vec3 pos, float yaw, float pitch, float roll, float scale) {
    }

    /**
     * Keyed by display id and rebuilt from scratch by each updateNearby call.
     */
    private static final Map<UUID, NearbyEntry> NEARBY = new HashMap<>();
    /**
     * Fill amount per spot, kept between 0 and 1; an entry is dropped when its spot leaves NEARBY
     * or goes beyond AMBIENT_RADIUS, so a returning spot starts empty.
     */
    private static final Map<UUID, Float> FILL_PROGRESS = new HashMap<>();

    private static final double AMBIENT_RADIUS = 4.0;
    /**
     * Fill grows only inside this smaller radius, so a spot between 3 and 4 blocks away shows its
     * ring but can only drain.
     */
    private static final double FILL_RADIUS = 3.0;

    /**
     * Outer and inner radii give a band 0.05 wide; the filled sector uses the outer radius.
     */
    private static final float RING_OUTER_RADIUS = 0.19f;
    private static final float RING_INNER_RADIUS = 0.14f;
    /**
     * With 40 segments the strip gets 41 outer/inner pairs, the last repeating the first to close
     * the band.
     */
    private static final int RING_SEGMENTS = 40;

    /**
     * One rim vertex per degree of sweep, so a full circle uses 360 steps.
     */
    private static final double FILL_SPOKE_STEP_DEGREES = 1.0;

    /**
     * Used only when the configured charge time is not positive.
     */
    private static final float FILL_DURATION_SECONDS = 0.30f;

    /**
     * Full to empty takes 0.2 s whatever the fill time is.
     */
    private static final float UNFILL_DURATION_SECONDS = 0.20f;

    /**
     * Updated before the enabled and empty checks, so frames skipped while disabled do not produce
     * one large delta later.
     */
    private static long lastFrameNanos = System.nanoTime();

    public static void updateNearby(List<NearbyLootSpotsPacket.Entry> entries) {
        NEARBY.clear();
        for (NearbyLootSpotsPacket.Entry e : entries) {
            NEARBY.put(e.displayId(),
                    new NearbyEntry(e.stack(), new Vec3(e.x(), e.y(), e.z()), e.yaw(), e.pitch(), e.roll(),
                            e.scale() <= 0 ? 1f : e.scale()));
        }

        // Keeps fill progress only for spots still present.
        FILL_PROGRESS.keySet().retainAll(NEARBY.keySet());
        // If the ready spot vanished, the server is told readiness is withdrawn.
        if (readySpotId != null && !NEARBY.containsKey(readySpotId)) {
            clearReadySpot();
        }
    }

    /**
     * Each null argument keeps the current value, so a caller can change only yaw, for example;
     * unknown ids are ignored and the item is always kept.
     */
    public static void predictTransform(UUID displayId, Double x, Double y, Double z,
                                        Float yaw, Float pitch, Float roll, Float scale) {
        NearbyEntry existing = NEARBY.get(displayId);
        if (existing == null) return;
        NEARBY.put(displayId, new NearbyEntry(existing.stack(),
                new Vec3(x != null ? x : existing.pos().f_82479_,
                        y != null ? y : existing.pos().f_82480_,
                        z != null ? z : existing.pos().f_82481_),
                yaw != null ? yaw : existing.yaw(),
                pitch != null ? pitch : existing.pitch(),
                roll != null ? roll : existing.roll(),
                scale != null ? scale : existing.scale()));
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        long now = System.nanoTime();
        // Elapsed seconds since the previous pass.
        float dt = (now - lastFrameNanos) / 1_000_000_000f;
        lastFrameNanos = now;
        // A 2 s stall is cut to 0.1 s, so with the 0.3 s fallback time the ring gains at most
        // about a third in one frame instead of filling at once.
        dt = Math.min(dt, 0.1f);

        if (!Config.OUTLINE_ENABLED.get()) return;
        if (NEARBY.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        // Found once per frame, before the loop compares each spot id against it.
        UUID directlyLookingAt = findDirectlyLookedAt();

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();

        Quaternionf cameraOrientation = mc.m_91290_().m_253208_();

        // Computed once, so every ring shares the same pulse brightness this frame.
        int color = currentPulseColor();
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        // Depth testing and writes are off so rings show through entities, blending honours alpha,
        // and culling is off so the billboarded triangles show from either winding; all of this is
        // restored after the loop.
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        Tesselator tesselator = Tesselator.m_85913_();

        for (Map.Entry<UUID, NearbyEntry> entry : NEARBY.entrySet()) {
            UUID id = entry.getKey();
            NearbyEntry info = entry.getValue();

            // Measured from the camera, not from the player.
            double dist = info.pos().m_82554_(camPos);
            if (dist > AMBIENT_RADIUS) {
                FILL_PROGRESS.remove(id);
                if (id.equals(readySpotId)) {
                    clearReadySpot();
                }
                continue;
            }

            double chargeSeconds = Config.PICKUP_CHARGE_SECONDS.get();
            // Only the spot under the crosshair and within FILL_RADIUS fills; every other spot
            // drains.
            boolean aimed = id.equals(directlyLookingAt) && dist <= FILL_RADIUS;

            // Example: charge 1.5 s gives a rate of about 0.667 per second, roughly 0.011 per
            // frame at 60 fps, full after 1.5 s; draining always runs at -5 per second.
            float fillDuration = chargeSeconds > 0 ? (float) chargeSeconds : FILL_DURATION_SECONDS;
            float progress = FILL_PROGRESS.getOrDefault(id, 0f);
            float rate = aimed ? (1f / fillDuration) : -(1f / UNFILL_DURATION_SECONDS);
            progress = Math.max(0f, Math.min(1f, progress + rate * dt));
            FILL_PROGRESS.put(id, progress);

            // readySpotId stops a resend on every full frame; if no Interaction entity is found
            // nearby, nothing is sent and the check repeats next frame.
            if (progress >= 1f && !id.equals(readySpotId)) {
                UUID interactionId = findInteractionIdFor(info.pos());
                if (interactionId != null) {
                    NetworkHandler.sendPickupReady(interactionId);
                    readySpotId = id;
                }
            } else if (progress < 1f && id.equals(readySpotId)) {
                clearReadySpot();
            }

            double ringX = info.pos().f_82479_;
            // The ring sits RING_LOCAL_HEIGHT above the spot position.
            double ringY = info.pos().f_82480_ + HitboxUtil.RING_LOCAL_HEIGHT;
            double ringZ = info.pos().f_82481_;

            // With depth testing off, blocks would not hide the ring, so a ray from camera to ring
            // centre decides it; an occluded ring is skipped, but its fill and ready state were
            // already updated above.
            if (isOccludedByBlocks(level, camPos, new Vec3(ringX, ringY, ringZ))) {
                continue;
            }

            poseStack.m_85836_();
            // Coordinates are made relative to the camera before drawing.
            poseStack.m_85837_(ringX - camPos.f_82479_, ringY - camPos.f_82480_, ringZ - camPos.f_82481_);

            // Billboard the ring so it always faces the camera
            poseStack.m_252781_(cameraOrientation);

            Matrix4f m = poseStack.m_85850_().m_252922_();

            drawRingBand(tesselator, m, r, g, b, 1.0f);

            // Progress of 0.01 or less draws no sector.
            if (progress > 0.01f) {
                // The sector spans the outer radius, covering both the band and its hole in the
                // same colour.
                drawFilledSector(tesselator, m, RING_OUTER_RADIUS, progress, r, g, b, 1.0f);
            }

            poseStack.m_85849_();

            // Gizmos sit 0.15 above the spot and do not get the billboard rotation used for the
            // ring.
            if (LootSpotAdjustScreen.isEditing(id)) {
                poseStack.m_85836_();
                poseStack.m_85837_(info.pos().f_82479_ - camPos.f_82479_, info.pos().f_82480_ + 0.15 - camPos.f_82480_,
                        info.pos().f_82481_ - camPos.f_82481_);
                drawGizmos(tesselator, poseStack.m_85850_().m_252922_());
                poseStack.m_85849_();
            }
        }

        // Restores the render state changed before the loop.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * Returns a spot only when the crosshair target is an Interaction entity; it is then the spot
     * nearest that entity, compared by squared distance, within 1.5 blocks (2.25 squared).
     */
    private static UUID findDirectlyLookedAt() {
        Minecraft mc = Minecraft.m_91087_();
        HitResult hit = mc.f_91077_;
        if (!(hit instanceof EntityHitResult entityHit)) return null;
        if (!(entityHit.m_82443_() instanceof Interaction)) return null;
        Vec3 hitPos = entityHit.m_82443_().m_20182_();

        UUID closest = null;
        double best = 1.5 * 1.5;
        for (Map.Entry<UUID, NearbyEntry> e : NEARBY.entrySet()) {
            double d2 = e.getValue().pos().m_82557_(hitPos);
            if (d2 < best) {
                best = d2;
                closest = e.getKey();
            }
        }
        return closest;
    }

    /**
     * Display id of the spot the server was last told is ready, or null when none.
     */
    private static UUID readySpotId = null;

    /** Tells the server the player is no longer ready to pick up, and forgets the ready spot. */
    private static void clearReadySpot() {
        NetworkHandler.sendPickupReady(null);
        readySpotId = null;
    }

    /**
     * Searches a 4-block cube centred on the spot for the nearest Interaction entity and returns
     * that entity's UUID, which is what the server receives instead of the display id.
     */
    private static UUID findInteractionIdFor(Vec3 spotPos) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return null;
        double range = 2.0;
        AABB box = new AABB(
                spotPos.f_82479_ - range, spotPos.f_82480_ - range, spotPos.f_82481_ - range,
                spotPos.f_82479_ + range, spotPos.f_82480_ + range, spotPos.f_82481_ + range);
        Interaction closest = null;
        double bestDist = Double.MAX_VALUE;

        for (Interaction candidate : level.m_6443_(Interaction.class, box, e -> true)) {
            double d = candidate.m_20182_().m_82557_(spotPos);
            if (d < bestDist) { bestDist = d; closest = candidate; }
        }
        return closest == null ? null : closest.m_20148_();
    }

    /**
     * Shapes follow LootSpotAdjustScreen's active mode; MOVE and SCALE draw the same three arrows,
     * and other modes draw nothing.
     */
    private static void drawGizmos(Tesselator tesselator, Matrix4f m) {
        float alpha = 0.95f;
        Vector3f xAxis = new Vector3f(1, 0, 0);
        Vector3f yAxis = new Vector3f(0, 1, 0);
        Vector3f zAxis = new Vector3f(0, 0, 1);

        switch (LootSpotAdjustScreen.activeGizmo()) {
            case MOVE -> {
                drawMoveArrow(tesselator, m, xAxis, yAxis, LootSpotAdjustScreen.COLOR_X, alpha);
                drawMoveArrow(tesselator, m, yAxis, xAxis, LootSpotAdjustScreen.COLOR_Y, alpha);
                drawMoveArrow(tesselator, m, zAxis, yAxis, LootSpotAdjustScreen.COLOR_Z, alpha);
            }
            case ROTATE -> {
                drawRotationArc(tesselator, m, yAxis, LootSpotAdjustScreen.COLOR_X, alpha);
                drawRotationArc(tesselator, m, xAxis, LootSpotAdjustScreen.COLOR_Y, alpha);
                drawRotationArc(tesselator, m, zAxis, LootSpotAdjustScreen.COLOR_Z, alpha);
            }
            case SCALE -> {
                drawMoveArrow(tesselator, m, xAxis, yAxis, LootSpotAdjustScreen.COLOR_X, alpha);
                drawMoveArrow(tesselator, m, yAxis, xAxis, LootSpotAdjustScreen.COLOR_Y, alpha);
                drawMoveArrow(tesselator, m, zAxis, yAxis, LootSpotAdjustScreen.COLOR_Z, alpha);
            }
            default -> {
            }
        }
    }

    /**
     * Only the low 24 bits are read as red, green and blue; the alpha argument replaces any alpha
     * byte.
     */
    private static void drawMoveArrow(Tesselator tesselator, Matrix4f m,
                                      Vector3f axis, Vector3f face, int argb, float alpha) {
        GizmoRenderer.drawMoveArrow(tesselator, m, axis, face,
                ((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, alpha);
    }

    private static void drawRotationArc(Tesselator tesselator, Matrix4f m,
                                        Vector3f axis, int argb, float alpha) {
        GizmoRenderer.drawRotationArc(tesselator, m, axis,
                ((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, alpha);
    }

    /**
     * Tests collision shapes and ignores fluids; any block hit between the two points counts as
     * occluding.
     */
    private static boolean isOccludedByBlocks(ClientLevel level, Vec3 from, Vec3 to) {
        BlockHitResult hit = level.m_45547_(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                Minecraft.m_91087_().f_91074_));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    /**
     * Alternates outer and inner vertices at each angle in the local XY plane; looping to
     * RING_SEGMENTS inclusive repeats the first pair and closes the band.
     */
    private static void drawRingBand(Tesselator tesselator, Matrix4f m, float r, float g, float b, float a) {
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        for (int i = 0; i <= RING_SEGMENTS; i++) {
            double angle = Math.PI * 2 * i / RING_SEGMENTS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            buffer.m_252986_(m, RING_OUTER_RADIUS * cos, RING_OUTER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
            buffer.m_252986_(m, RING_INNER_RADIUS * cos, RING_INNER_RADIUS * sin, 0f).m_85950_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
    }

    /**
     * Fan from the centre vertex; at progress 0.25 the sweep is 90 degrees, giving 90 steps and 91
     * rim vertices starting at the top, with a minimum of 2 steps for tiny sweeps.
     */
    private static void drawFilledSector(Tesselator tesselator, Matrix4f m, float radius,
                                         float progress, float r, float g, float b, float a) {
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        buffer.m_252986_(m, 0f, 0f, 0f).m_85950_(r, g, b, a).m_5752_();

        // Sweep starts at the top of the ring
        double startAngle = Math.PI / 2;
        double sweepDegrees = 360.0 * progress;
        int steps = Math.max(2, (int) Math.ceil(sweepDegrees / FILL_SPOKE_STEP_DEGREES));
        for (int i = 0; i <= steps; i++) {
            double angle = startAngle + Math.toRadians(sweepDegrees) * i / steps;
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));
            buffer.m_252986_(m, x, y, 0f).m_85950_(r, g, b, a).m_5752_();
        }
        tesselator.m_85914_();
    }

    /**
     * The multiplier moves between min and max with t = (sin(seconds × speed) + 1) / 2; example:
     * base 0xFF8000 with multiplier 0.5 gives 127 and 64, so 0x7F4000, and clamp caps channels
     * when max exceeds 1.
     */
    private static int currentPulseColor() {
        int base = Config.parseColor(Config.OUTLINE_COLOR.get()) & 0xFFFFFF;
        double speed = Config.PULSE_SPEED.get();
        double min = Config.MIN_PULSE_BRIGHTNESS.get();
        double max = Config.MAX_PULSE_BRIGHTNESS.get();
        double t = (Math.sin(System.currentTimeMillis() / 1000.0 * speed) + 1.0) / 2.0;
        float mul = (float) (min + (max - min) * t);
        int r = clamp((int) (((base >> 16) & 0xFF) * mul));
        int g = clamp((int) (((base >> 8) & 0xFF) * mul));
        int b = clamp((int) ((base & 0xFF) * mul));
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
