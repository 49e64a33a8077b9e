package privovex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import host.ConsoleHost;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Plays the game through the console host, as a player types it. */
abstract class HostTest {
    /**
     * Each test gets a fresh run folder.
     */
    @TempDir
    Path runDir;
    ConsoleHost host;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void startGame() throws Exception {
        // prepare runs first, so files it writes exist when the host starts.
        prepare(runDir);
        host = start(runDir);
    }

    /** Lays files in the run folder before the game starts. */
    void prepare(Path dir) throws Exception {
    }

    ConsoleHost start(Path dir) {
        // Clears output from an earlier host, since a test can start a second host in the same
        // folder.
        printed.reset();
        return new ConsoleHost(dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what the host printed for them. */
    String run(String... lines) {
        // Only output from these lines is returned.
        printed.reset();
        for (String line : lines) host.handle(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Gives an item and places a spot on the floor in front of the player. */
    String placeSpot(String item, String spawnArgs) {
        // With no spawn args, trim drops the trailing space after "spawn".
        return run("give " + item, "look 0.5 64 2.5", ("/lootspots spawn " + spawnArgs).trim());
    }

    /** Draws of the last client frame in the given mode. */
    int drawn(VertexFormat.Mode mode) {
        // A mode with no draws counts as zero.
        return Tesselator.m_85913_().drawsByMode().getOrDefault(mode, 0);
    }

    <T extends Entity> List<T> all(Class<T> type) {
        return host.level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    Interaction interaction() {
        // The first spot placed. Tests with several spots index all(...) themselves.
        return all(Interaction.class).get(0);
    }

    Display.ItemDisplay display() {
        return all(Display.ItemDisplay.class).get(0);
    }
}
