package privovex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Server-wide stash of named spot presets, persisted to {@code lootspots-presets.dat}.
 *
 * <p>Loaded once at {@code ServerStartingEvent} from the world's data folder.
 * Presets are shared between every player on the server.
 */
public final class PresetManager {

    /**
     * Insertion order is kept so names() lists presets in the order they were added.
     */
    private static final Map<String, SpotState> PRESETS = new LinkedHashMap<>();
    private static Path storagePath;
    private static boolean loaded = false;

    private PresetManager() {}

    /** Call once from {@code ServerStartingEvent} with the world's data directory. */
    public static void init(Path worldDir) {
        storagePath = worldDir.resolve("lootspots-presets.dat");
        PRESETS.clear();
        // Reset so a second server start reloads from the new world's file.
        loaded = false;
        load();
    }

    /** @return the saved preset names, in the order they were added */
    public static List<String> names() {
        return new ArrayList<>(PRESETS.keySet());
    }

    /** @return the state saved under the given name, or {@code null} */
    public static SpotState get(String name) {
        // Names are lowercased on every access, so lookups ignore case.
        return PRESETS.get(name.toLowerCase());
    }

    /** Saves or replaces a preset and flushes to disk. */
    public static void save(String name, SpotState state) {
        PRESETS.put(name.toLowerCase(), state);
        persist();
    }

    /** @return true if a preset with that name existed and was removed */
    public static boolean delete(String name) {
        boolean removed = PRESETS.remove(name.toLowerCase()) != null;
        if (removed) persist();
        return removed;
    }

    // ── I/O ──────────────────────────────────────────────────────────────

    private static void load() {
        // Sets loaded even when no file exists, so a fresh world starts empty without error.
        if (loaded || storagePath == null || !Files.exists(storagePath)) {
            loaded = true;
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(storagePath.toFile());
            for (String key : root.m_128431_()) {
                // Keys are used as stored, without lowercasing; they match lookups because save
                // always writes lowercase names.
                PRESETS.put(key, SpotState.fromNbt(root.m_128469_(key)));
            }
            PrivoVex.LOGGER.info("PresetManager: loaded {} preset(s)", PRESETS.size());
        } catch (IOException e) {
            // A read failure keeps whatever presets parsed before the error.
            PrivoVex.LOGGER.error("PresetManager: failed to read presets", e);
        }
        loaded = true;
    }

    private static void persist() {
        // Before init runs there is no path, so changes stay in memory only.
        if (storagePath == null) return;
        CompoundTag root = new CompoundTag();
        PRESETS.forEach((name, state) -> root.m_128365_(name, state.toNbt()));
        try {
            Files.createDirectories(storagePath.getParent());
            // The whole map is rewritten on every change.
            NbtIo.m_128944_(root, storagePath.toFile());
        } catch (IOException e) {
            PrivoVex.LOGGER.error("PresetManager: failed to write presets", e);
        }
    }
}
