/*
 * Checks that joining rebuilds each carried mace from the settings in force at that moment, and
 * that quitting drops a pending limit prompt and reset request.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class JoinQuitTest extends PluginTest {

    private List<String> lore(ItemMeta meta) {
        // Lore as plain strings, with formatting stripped.
        return meta.lore().stream().map(PlainTextComponentSerializer.plainText()::serialize).toList();
    }

    @Test
    void joinRewritesCarriedMacesFromTheCurrentSettings() {
        Player alice = host.player("alice");
        run("craft alice " + VANILLA_GRID);
        server.quit(alice);
        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        // Changed in memory while alice is offline, so only the join can apply them.
        config.set("show-lore-status", true);
        plugin.getConfigManager().getMacesConfig().set("maces.1.enchantable", false);
        plugin.getConfigManager().getMacesConfig().set("maces.1.fire-immune", true);
        server.join(alice);
        ItemMeta meta = alice.getInventory().getItem(0).getItemMeta();
        assertNull(meta.displayName());
        // Without custom appearance there is no name, the lore is a blank line then one short
        // status per setting, and the only flag is HIDE_ENCHANTS.
        assertEquals(List.of("", "Unenchantable", "Fire Immune"), lore(meta));
        assertEquals(Set.of(ItemFlag.HIDE_ENCHANTS), meta.getItemFlags());
        assertTrue(meta.isFireResistant());

        server.quit(alice);
        config.set("custom-appearance.enabled", true);
        plugin.getConfigManager().getMacesConfig().set("maces.1.enchantable", true);
        server.join(alice);
        meta = alice.getInventory().getItem(0).getItemMeta();
        // With custom appearance on, the name and the longer lore appear, and the mace keeps its
        // id Mace-1.
        assertEquals("The Legendary Mace", PlainTextComponentSerializer.plainText().serialize(meta.displayName()));
        assertEquals(List.of("", "Mace #1:", "This mace can be enchanted.", "This mace is fire immune."), lore(meta));
        assertEquals("Mace-1", maceId(alice.getInventory().getItem(0)));

        server.quit(alice);
        plugin.getConfigManager().getMacesConfig().set("maces.1.fire-immune", false);
        server.join(alice);
        // Turning fire-immune off removes fire resistance on the next join.
        assertFalse(alice.getInventory().getItem(0).getItemMeta().isFireResistant());
    }

    @Test
    void quitClearsThePendingPromptAndResetRequest() {
        Player alice = host.player("alice");
        // Slot 11 of the settings menu opens the limit prompt, so alice has both a reset request
        // and a prompt pending when she quits.
        run("as alice /onemace reset", "as alice /onemace settings", "click alice 11");
        server.quit(alice);
        assertTrue(plugin.getPlayerCache().playersChangingLimit.isEmpty());
        assertTrue(plugin.getPlayerCache().playersConfirmingReset.isEmpty());
        Player rejoined = host.player("alice");
        run("as alice 3", "as alice /onemace reset confirm");
        // A tick lets any scheduled limit change run before the check.
        server.tick();
        assertEquals(1, read("config.yml").getInt("crafting-limit", 0));
        // After the rejoin, 3 is plain chat and confirm is refused, and these are the only two
        // lines she gets.
        assertEquals(List.of("<alice> 3", "OneMace » Type /onemace reset first."), rejoined.received);
    }
}
