/*
 * Writes a config file before the game starts that turns off the pickup charge and sets the hitbox
 * padding, then checks that both take effect.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigFileTest extends HostTest {

    @Override
    void prepare(Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/lootspots-common.toml"),
                "[\"Loot Spots - Interaction\"]\npickupChargeSeconds = 0\nhitboxPadding = 0.2\n");
    }

    @Test
    void theConfigFileSetsNoChargeAndTheHitboxPadding() {
        placeSpot("minecraft:golden_apple", "");
        // At scale 1 with a padding of 0.2, the width is 0.4 + 0.2 = 0.6.
        assertEquals(0.6f, interaction().getWidth(), 1e-6);
        // With no charge time, one use straight after looking takes the item.
        run("look 0.5 64.4 2.5", "use");
        assertEquals("minecraft:golden_apple", host.player.m_150109_().m_8020_(0).getId());
    }
}
