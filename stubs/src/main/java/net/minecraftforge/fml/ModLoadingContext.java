// Stand-in for the host: per-mod loading context (config registration, mod construction).
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static Path configDir = Path.of("config");
    public static String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // The file is read as soon as the config is registered; Forge only records it here and
        // loads it later.
        spec.load(configDir.resolve(activeModId + "-" + type.extension() + ".toml"));
    }

    public static <T> T construct(Class<T> modClass) {
        activeModId = modClass.getAnnotation(Mod.class).value();
        try {
            return modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw EventBus.unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
