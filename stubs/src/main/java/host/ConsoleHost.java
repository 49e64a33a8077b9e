// Stand-in for the host: a console launcher that loads the mod the way Forge does and plays one
// single-player game (the integrated server and its client in one process) from typed lines.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import com.mojang.blaze3d.vertex.Tesselator;

import privovex.PrivoVex;
import privovex.client.AxisSliderWidget;
import privovex.client.OutlineRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;

public final class ConsoleHost {
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft client;
    private final PrintStream out;
    private long lastFrameNanos;

    /** Starts a game on the run folder; the mod is loaded once per process, as Forge does at launch. */
    public ConsoleHost(Path runDir, PrintStream out) {
        this.out = out;
        if (!modLoaded) {
            ModLoadingContext.configDir = runDir.resolve("config");
            ModLoadingContext.construct(PrivoVex.class);
            MinecraftForge.EVENT_BUS.register(OutlineRenderer.class);
            modLoaded = true;
        }
        server = new MinecraftServer(runDir.resolve("world"));
        level = server.createLevel(64);
        player = new ServerPlayer(level);
        player.m_6034_(0.5, 64, 0.5);
        player.messageListener = (message, actionBar) -> out.println((actionBar ? "[action bar] " : "") + text(message));
        level.addPlayer(player);
        NetworkRegistry.localPlayer = player;
        client = Minecraft.start(level, player);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ConsoleHost host = new ConsoleHost(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String typed = line.trim();
            if (typed.equals("quit")) break;
            // A completion after a space differs from one before it, so suggest keeps its trailing space.
            host.handle(typed.startsWith("suggest ") ? line.stripLeading() : typed);
        }
    }

    /** Runs one typed line. */
    public void handle(String line) {
        // The game's own /tp, as the list's [TP] link runs it, moves the player as the tp line does.
        if (line.startsWith("/tp @s ")) line = "tp " + line.substring(7);
        String[] w = line.split(" ");
        try {
            switch (w[0]) {
                case "give" -> {
                    ItemStack stack = new ItemStack(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                    String name = stack.m_41786_().getString();
                    int count = stack.getCount();
                    player.m_150109_().m_36054_(stack);
                    if (!stack.m_41619_()) player.m_36176_(stack, false);
                    out.println("Gave " + count + " [" + name + "]");
                }
                case "select" -> player.m_150109_().selected = Integer.parseInt(w[1]);
                case "tp" -> player.m_6034_(num(w[1]), num(w[2]), num(w[3]));
                case "look" -> player.lookAt(new Vec3(num(w[1]), num(w[2]), num(w[3])));
                case "gamemode" -> player.setCreative(w[1].equals("creative"));
                case "use" -> use();
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "summon" -> summon(w, line);
                case "setblock" -> level.setSolid((int) Math.floor(num(w[1])), (int) Math.floor(num(w[2])),
                        (int) Math.floor(num(w[3])), w[4].equals("stone"));
                case "suggest" -> suggest(line.substring(line.indexOf(' ') + 1));
                case "inv" -> inventory();
                case "spots" -> spots();
                case "frame" -> frame();
                case "screen", "click", "drag", "type", "backspace", "close" -> screenInput(w, line);
                default -> {
                    if (line.startsWith("/")) command(line.substring(1));
                    else out.println("Unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private CommandSourceStack source() {
        return new CommandSourceStack(player);
    }

    private void command(String command) {
        try {
            // Syntax errors are printed straight to the console here, where the game sends them to
            // the command source as a red chat message.
            server.getDispatcher().execute(command, source());
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    private void suggest(String partial) {
        List<Suggestion> list = server.getDispatcher()
                .getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial, source()).join().getList();
        if (list.isEmpty()) out.println("(no suggestions)");
        for (Suggestion suggestion : list) out.println(suggestion.getText());
    }

    /** A right-click with the main hand on what the crosshair is on, handled by the server. */
    private void use() {
        if (!(player.pickTarget() instanceof EntityHitResult hit)) {
            out.println("Nothing to use there.");
            return;
        }
        // Only Forge's entity-interact event is posted here, while the game also runs the entity's
        // own interaction when that event is not cancelled.
        PlayerInteractEvent.EntityInteract event =
                new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, hit.m_82443_());
        if (!MinecraftForge.EVENT_BUS.post(event)) out.println("Nothing happened.");
    }

    /** Server ticks, each followed by one client frame, about 50 ms apart. */
    public void tick(int count) {
        // Each server tick is followed by exactly one client frame on the same thread, while the
        // game renders frames independently of its 20-per-second ticks.
        for (int i = 0; i < count; i++) {
            long wait = 50 - (System.nanoTime() - lastFrameNanos) / 1_000_000;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            lastFrameNanos = System.nanoTime();
            server.tick();
            client.frame();
        }
    }

    private void summon(String[] w, String line) {
        EntityType<?> type = EntityType.byId(w[1]);
        if (type == null) {
            out.println("Unknown entity type: " + w[1]);
            return;
        }
        Entity entity = type.m_20615_(level);
        entity.m_6034_(num(w[2]), num(w[3]), num(w[4]));
        if (w.length > 5) {
            try {
                CompoundTag given = TagParser.m_129359_(line.split(" ", 6)[5]);
                CompoundTag merged = entity.m_20240_(new CompoundTag());
                for (String key : given.m_128431_()) merged.m_128365_(key, given.get(key));
                entity.m_20258_(merged);
            } catch (CommandSyntaxException e) {
                out.println("Bad SNBT: " + e.getMessage());
                return;
            }
        }
        if (level.m_7967_(entity)) out.println("Summoned " + type.getId() + " " + entity.m_20148_());
    }

    private void frame() {
        Tesselator tesselator = Tesselator.m_85913_();
        out.println("Last frame: " + tesselator.drawsThisFrame() + " draws, " + tesselator.verticesThisFrame()
                + " vertices " + tesselator.drawsByMode());
    }

    /** Mouse and keyboard to the open screen, or a print of it. */
    private void screenInput(String[] w, String line) {
        Screen screen = client.f_91080_;
        if (screen == null) {
            out.println("No screen open.");
            return;
        }
        switch (w[0]) {
            case "click" -> {
                client.lastMouseX = Integer.parseInt(w[1]);
                client.lastMouseY = Integer.parseInt(w[2]);
                screen.m_6375_(client.lastMouseX, client.lastMouseY, 0);
            }
            case "drag" -> {
                int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
                screen.mouseDragged(x, y, 0, x - client.lastMouseX, y - client.lastMouseY);
                client.lastMouseX = x;
                client.lastMouseY = y;
            }
            case "type" -> line.substring(5).chars().forEach(c -> screen.charTyped((char) c));
            case "backspace" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) screen.backspace();
            }
            case "close" -> screen.m_7379_();
            default -> printScreen(screen);
        }
    }

    private void printScreen(Screen screen) {
        out.println("Screen: " + screen.getTitle().getString());
        for (AbstractWidget widget : screen.getWidgets()) {
            String value = widget instanceof AxisSliderWidget slider ? String.format(Locale.ROOT, " value %.2f", slider.getValue())
                    : widget instanceof EditBox box ? " value '" + box.m_94155_() + "'" : "";
            out.println("  " + widget.getClass().getSimpleName() + " '" + widget.getMessage().getString() + "' at "
                    + widget.m_252754_() + "," + widget.m_252907_() + " size " + widget.m_5711_() + "x" + widget.m_93694_() + value);
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, client.lastMouseX, client.lastMouseY, 0);
        for (GuiGraphics.Drawn drawn : graphics.drawn) {
            out.println("  drawn " + drawn.kind() + " '" + drawn.text() + "' at " + drawn.x() + "," + drawn.y());
        }
    }

    private void inventory() {
        Inventory inventory = player.m_150109_();
        out.println("Selected slot: " + inventory.selected);
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) out.println("  " + slot + ": " + stack);
        }
    }

    private void spots() {
        for (Entity entity : level.getEntities()) {
            String kind = entity instanceof Interaction ? "interaction" : entity instanceof Display.ItemDisplay ? "item_display"
                    : entity instanceof ItemEntity ? "item" : null;
            if (kind == null) continue;
            StringBuilder line = new StringBuilder(kind + " " + entity.m_20148_() + " at " + entity.m_20182_());
            if (entity instanceof Interaction interaction) {
                line.append(String.format(Locale.ROOT, " size %.3f x %.3f", interaction.getWidth(), interaction.getHeight()));
            } else if (entity instanceof Display.ItemDisplay display) {
                line.append(" item ").append(display.getItem()).append(" transformation ").append(display.getTransformation());
            } else {
                line.append(" ").append(((ItemEntity) entity).getItem());
            }
            if (!entity.m_19880_().isEmpty()) line.append(" tags ").append(entity.m_19880_());
            out.println(line);
        }
    }

    /** A message's text, with the command of each clickable part beside it. */
    public static String text(Component message) {
        StringBuilder text = new StringBuilder(message.contentsString());
        ClickEvent click = message.getStyle().getClickEvent();
        if (click != null) text.append(" <click: ").append(click.getValue()).append(">");
        for (Component sibling : message.getSiblings()) text.append(text(sibling));
        return text.toString();
    }
}
