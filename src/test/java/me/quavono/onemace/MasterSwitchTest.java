/*
 * Checks the plugin-enabled switch in Advanced Settings: while it is off, the grid gives a plain
 * mace with no metadata and nothing is written to data.yml; once it is on again, the next craft is
 * Mace-1.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MasterSwitchTest extends PluginTest {

    @Test
    void switchedOffMacesCraftAsInVanillaAndOnAgainAsMace1() throws InterruptedException {
        Player alice = host.player("alice");
        // Slot 15 opens Advanced Settings, and its slot 16 flips plugin-enabled.
        run("as alice /onemace settings", "click alice 15", "click alice 16", "craft alice " + VANILLA_GRID);
        ItemStack plain = alice.getInventory().getItem(0);
        assertEquals(Material.MACE, plain.getType());
        assertFalse(plain.hasItemMeta());
        assertNull(read("data.yml").get("maces"));

        run("as alice /onemace settings", "click alice 15", "click alice 16", "craft alice " + VANILLA_GRID);
        // Slot 1, because the plain mace still fills slot 0.
        assertEquals("Mace-1", maceId(alice.getInventory().getItem(1)));
    }
}
