/*
 * Tests the two-step reset, where confirm needs an earlier request from the same player, and a
 * reload that reads edited files from disk.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ConfigTest extends PluginTest {

    @Test
    void resetNeedsARequestThenWipesEveryMace() {
        Player alice = host.player("alice");
        // Crafting first leaves data to wipe; confirm without a request is refused, and the
        // console is turned away twice because it is not a player.
        run("craft alice " + VANILLA_GRID, "as alice /onemace reset confirm", "onemace reset", "onemace reset confirm");
        assertTrue(said(alice).endsWith("Type /onemace reset first."));
        assertEquals(2, server.getConsoleSender().received.stream().filter(line -> line.endsWith("Only players can do that.")).count());
        assertNotNull(read("data.yml").getConfigurationSection("maces.Mace-1"));
        NamespacedKey recipe = new NamespacedKey(plugin, "custom_mace_recipe");
        // With the default limit of 1 reached, the custom recipe stays removed until the reset.
        assertNull(server.getRecipe(recipe));

        run("as alice /onemace reset", "as alice /onemace reset confirm");
        assertTrue(said(alice).endsWith("Every mace has been reset."));
        assertNull(read("data.yml").get("maces"));
        assertFalse(read("maces.yml").getBoolean("maces.1.crafted", true));
        assertNotNull(server.getRecipe(recipe));
        // The earlier confirm used up the request, so another confirm is refused.
        run("as alice /onemace reset confirm");
        assertTrue(said(alice).endsWith("Type /onemace reset first."));
    }

    @Test
    void reloadBringsInEditedFiles() throws Exception {
        Path config = dataFile("config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("crafting-limit: 1", "crafting-limit: 3"));
        Path messages = dataFile("messages.yml").toPath();
        Files.writeString(messages, Files.readString(messages).replace("Saved and reloaded.", "Fresh."));
        // Both the limit of 3 and the edited reply come from the files on disk; the reload message
        // is the first line the console sees.
        run("onemace reload");
        assertTrue(read("maces.yml").contains("maces.3"));
        assertEquals("OneMace » Fresh.", server.getConsoleSender().received.get(0));
    }
}
