/*
 * Starts from the fresh plugin PluginTest provides and checks start-up defaults, the swap of the
 * vanilla mace recipe for custom_mace_recipe, and how help and tab completion depend on
 * permissions.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.Host;

class CommandTest extends PluginTest {

    @Test
    void enableWritesDefaultsAndReplacesTheVanillaRecipe() {
        for (String name : List.of("config.yml", "messages.yml", "maces.yml", "data.yml")) {
            assertTrue(dataFile(name).isFile(), name);
        }
        // The fallbacks 0 and true make a missing key fail the check instead of passing it.
        assertEquals(1, read("config.yml").getInt("crafting-limit", 0));
        assertFalse(read("maces.yml").getBoolean("maces.1.crafted", true));
        assertNull(server.getRecipe(NamespacedKey.minecraft("mace")));
        assertNotNull(server.getRecipe(new NamespacedKey(plugin, "custom_mace_recipe")));
    }

    @Test
    void aSecondStartKeepsEditedFiles() throws Exception {
        Path config = dataFile("config.yml").toPath();
        // Edits the file on disk, not the loaded config, so the new Host must read the limit of 3
        // from it and add a maces.3 section.
        Files.writeString(config, Files.readString(config).replace("crafting-limit: 1", "crafting-limit: 3"));
        new Host(root);
        assertTrue(read("maces.yml").contains("maces.3"));
    }

    @Test
    void helpShowsTheLinesThatPermissionsAllow() {
        ConsoleCommandSender console = server.getConsoleSender();
        run("onemace", "onemace HELP", "onemace bogus");
        // Each run prints the same six lines, a header plus one per subcommand, so the bare
        // command, upper-case HELP and an unknown word all fall back to help: 3 × 6 = 18.
        assertEquals(18, console.received.size());
        assertTrue(console.received.get(1).contains("/onemace settings"));

        Player bob = host.player("bob");
        bob.setOp(false);
        // Without op, bob holds only the locate permission, so help lists just locate and help,
        // and settings is refused without opening a menu.
        bob.addAttachment(plugin, "onemace.command.locate", true);
        run("as bob /onemace", "as bob /onemace settings");
        assertEquals(List.of("OneMace » Commands:", "OneMace » /onemace locate - show where every mace is",
                "OneMace » /onemace help - show this help", "OneMace » You do not have permission to do that."), bob.received);
        assertNull(bob.getOpenInventory());
    }

    @Test
    void tabCompletesSubsByPermissionAndResetConfirm() {
        ConsoleCommandSender console = server.getConsoleSender();
        assertEquals(Set.of("settings", "locate", "reset", "reload", "help"), Set.copyOf(server.tabComplete(console, "onemace ")));
        assertEquals(Set.of("reset", "reload"), Set.copyOf(server.tabComplete(console, "onemace re")));
        // The partial C matches confirm regardless of case.
        assertEquals(List.of("confirm"), server.tabComplete(console, "onemace reset C"));

        Player bob = host.player("bob");
        bob.setOp(false);
        assertEquals(List.of("help"), server.tabComplete(bob, "onemace "));
        assertEquals(List.of(), server.tabComplete(bob, "onemace reset "));
    }
}
