// Stand-in for the host: the client game with its player, level, font, crosshair target, open screen and frame loop.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public HitResult f_91077_;
    public Screen f_91080_;
    /** Where the mouse is in GUI pixels; the host moves it. */
    public int lastMouseX, lastMouseY;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);

    private Minecraft(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
    }

    /** getInstance: null until start is called. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Creates the client for the single-player game on the given server level and player. */
    public static Minecraft start(ServerLevel level, ServerPlayer player) {
        ClientLevel clientLevel = new ClientLevel(level);
        instance = new Minecraft(clientLevel, new LocalPlayer(clientLevel, player));
        return instance;
    }

    /** setScreen: removes the old screen, then opens the new one (null closes) at the 427 x 240 GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null) old.m_7861_();
        f_91080_ = screen;
        // The GUI size is fixed here; the game opens screens at the window's scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** Runs one client frame: sync, pick, world render stage event, then the open screen. */
    public void frame() {
        f_91074_.sync();
        f_91077_ = f_91074_.pickTarget();
        Tesselator.m_85913_().resetFrame();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                new PoseStack(), new Camera(f_91074_.m_146892_())));
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(), lastMouseX, lastMouseY, 0);
    }
}
