/*
 * Carries a move, rotate or scale request for a loot spot from client to server and applies it to
 * the spot's linked item display. encode and decode write and read an id, a mode and three floats
 * in one fixed order. handle runs on the server's work queue and drops the request unless every
 * guard passes. It then finds the display through LinkUtil and dispatches on the mode.
 */
package privovex.network;

import java.util.UUID;
import java.util.function.Supplier;

import privovex.AdjustCommand;
import privovex.HitboxUtil;
import privovex.LinkUtil;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class AdjustTransformPacket {

    /**
     * Mode values travel as a plain int, and the switch in handle matches only these three, so any
     * other number is read and then ignored.
     */
    public static final int MODE_MOVE   = 0;
    public static final int MODE_ROTATE = 1;
    public static final int MODE_SCALE  = 2;

    private final UUID  interactionId;
    private final int   mode;
    /**
     * The meaning of x, y and z depends on the mode: a position for MODE_MOVE, three angles passed
     * to applyRotation for MODE_ROTATE, and for MODE_SCALE only x is used.
     */
    private final float x;
    private final float y;
    private final float z;

    public AdjustTransformPacket(UUID interactionId, int mode, float x, float y, float z) {
        this.interactionId = interactionId;
        this.mode = mode;
        this.x = x; this.y = y; this.z = z;
    }

    /**
     * The write order must match the read order in decode exactly, or every later field shifts.
     */
    public static void encode(AdjustTransformPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.interactionId);
        buf.writeInt(msg.mode);
        buf.writeFloat(msg.x);
        buf.writeFloat(msg.y);
        buf.writeFloat(msg.z);
    }

    public static AdjustTransformPacket decode(FriendlyByteBuf buf) {
        return new AdjustTransformPacket(
                buf.m_130259_(),
                buf.readInt(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat()
        );
    }

    public static void handle(AdjustTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!player.m_7500_()) return;
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel server)) return;

            Entity ent = server.m_8791_(msg.interactionId);
            if (!(ent instanceof Interaction interaction)) return;
            if (!interaction.m_19880_().contains("put_interaction")) return;

            Display.ItemDisplay display = LinkUtil.findLinkedDisplay(server, interaction);
            if (display == null) return;

            switch (msg.mode) {
                case MODE_MOVE -> {
                    // The hitbox keeps the display's x and z, but its y comes from interactionY
                    // using a size derived from the display's current scale, which a move leaves
                    // unchanged.
                    display.m_6034_(msg.x, msg.y, msg.z);
                    float size  = HitboxUtil.sizeFor(AdjustCommand.readScale(display));
                    interaction.m_6034_(msg.x, HitboxUtil.interactionY(msg.y, size), msg.z);
                }
                case MODE_ROTATE -> AdjustCommand.applyRotation(display, msg.x, msg.y, msg.z);
                case MODE_SCALE -> {
                    AdjustCommand.applyScale(display,  msg.x);
                    AdjustCommand.resizeInteractionForScale(interaction, display, msg.x);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
