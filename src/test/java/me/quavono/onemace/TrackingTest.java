/*
 * Checks how the plugin records and reports where each numbered mace, Mace-1, Mace-2 and so on,
 * is. For each mace, /onemace locate shows a live holder first, else the last-location saved in
 * data.yml, else Unknown. Quitting, closing a block container and dropping a mace each write a
 * last-location string. The tests read that string back from data.yml on disk.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class TrackingTest extends PluginTest {
    private final Location chestAt = new Location(new World("world"), 10, 64, -3);

    /**
     * Loads data.yml from disk on each call, so it sees only what the plugin has already saved.
     */
    private String lastLocation(String maceId) {
        return read("data.yml").getString("maces." + maceId + ".last-location");
    }

    @Test
    void locateShowsHolderElseLastLocationElseUnknown() {
        Player alice = host.player("alice");
        run("as alice /onemace locate");
        // Before any craft, locate reports that there are no maces.
        assertTrue(said(alice).endsWith("No mace has been crafted yet."));

        setLimit(3);
        run("craft alice " + VANILLA_GRID);
        // Mace-2 gets a saved location and Mace-3 only a crafter name, so the three lines show
        // each fallback in turn: alice carries Mace-1, Mace-2 shows its last location, and Mace-3
        // has neither and reads Unknown.
        plugin.getMaceManager().updateMaceLocation("Mace-2", "CHEST at world 1, 2, 3");
        plugin.getMaceManager().getDataConfig().set("maces.Mace-3.crafter-name", "bob");
        run("as alice /onemace locate");
        assertTrue(said(alice).endsWith("Mace locations:\nMace-1: alice\nMace-2: CHEST at world 1, 2, 3\nMace-3: Unknown"));

        // Mace-1 is moved into the ender chest while an offline location is stored, so the
        // expected line shows that finding it in an online player's ender chest wins over the
        // saved text.
        alice.getEnderChest().setItem(0, alice.getInventory().getItem(0));
        alice.getInventory().setItem(0, null);
        plugin.getMaceManager().updateMaceLocation("Mace-1", "alice (offline)");
        run("as alice /onemace locate");
        assertTrue(said(alice).contains("Mace-1: alice's Ender Chest\n"));
    }

    @Test
    void quitRecordsCarriedAndEnderChestMaces() {
        setLimit(2);
        Player alice = host.player("alice");
        run("craft alice " + VANILLA_GRID);
        // Mace-2 is placed straight into the ender chest without being crafted, yet quitting still
        // records it.
        alice.getEnderChest().setItem(3, plugin.getMaceManager().createMaceItem(2));
        server.quit(alice);
        assertEquals("alice (offline)", lastLocation("Mace-1"));
        assertEquals("alice's Ender Chest (offline)", lastLocation("Mace-2"));
        run("onemace locate");
        assertTrue(server.getConsoleSender().received.contains("Mace-1: alice (offline)"));
    }

    @Test
    void closingABlockContainerRecordsItsTypeAndPosition() {
        Player alice = host.player("alice");
        Container chest = new Container(new Block(Material.CHEST, chestAt), InventoryType.CHEST);
        alice.openInventory(chest.getInventory());
        chest.getInventory().setItem(5, plugin.getMaceManager().createMaceItem(1));
        alice.closeInventory();
        assertEquals("CHEST at world 10, 64, -3", lastLocation("Mace-1"));

        // This inventory has no block holder, so closing it with Mace-1 inside leaves the earlier
        // chest location unchanged.
        alice.openInventory(server.createInventory(null, 27, Component.text("Not a block")));
        alice.getOpenInventory().getTopInventory().setItem(0, plugin.getMaceManager().createMaceItem(1));
        alice.closeInventory();
        assertEquals("CHEST at world 10, 64, -3", lastLocation("Mace-1"));
    }

    @Test
    void droppingAMaceRecordsWhereItLies() {
        Player alice = host.player("alice");
        fire(new PlayerDropItemEvent(alice, new Item(plugin.getMaceManager().createMaceItem(1), chestAt)));
        // An ordinary mace without an id is dropped as well, and data.yml must still hold only the
        // Mace-1 entry.
        fire(new PlayerDropItemEvent(alice, new Item(new ItemStack(Material.MACE), chestAt)));
        assertEquals("Dropped at world 10, 64, -3", lastLocation("Mace-1"));
        assertEquals(List.of("Mace-1"), List.copyOf(read("data.yml").getConfigurationSection("maces").getKeys(false)));
    }
}
