/*
 * Keeps a text location for each tagged mace by calling MaceManager.updateMaceLocation at three
 * moments: when a player quits (their inventory, then their ender chest), when a block container's
 * inventory closes, and when a player drops one. A stack counts as a mace only if it is MACE and
 * carries a string under the mace id key. Each handler returns at once while plugin-enabled is
 * false, and a missing key counts as true.
 */
package me.quavono.onemace.listeners;

import me.quavono.onemace.OneMace;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Records a mace's last known location when it leaves the reach of online players, which
 * /onemace locate falls back to.
 */
public class TrackingListener implements Listener {

    private final OneMace plugin;

    public TrackingListener(OneMace plugin) {
        this.plugin = plugin;
    }

    private boolean isEnabled() {
        // Read from the loaded config on each event, so a change made in memory applies from the
        // next event on.
        return plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (!isEnabled()) return;
        Player player = event.getPlayer();
        recordMaces(player.getInventory(), player.getName() + " (offline)");
        recordMaces(player.getEnderChest(), player.getName() + "'s Ender Chest (offline)");
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!isEnabled()) return;
        Inventory inv = event.getInventory();
        // Only block containers have a position; menus and the player's own inventory are skipped.
        if (inv.getHolder() instanceof Container container) {
            // A chest at block 10, 64, -3 in world gives CHEST at world 10, 64, -3.
            recordMaces(inv, inv.getType().name() + " at " + format(container.getLocation()));
        }
    }

    @EventHandler
    public void onPlayerDrop(PlayerDropItemEvent event) {
        if (!isEnabled()) return;
        String maceId = getMaceId(event.getItemDrop().getItemStack());
        if (maceId != null) {
            // Uses the dropped item entity's position rather than the player's.
            plugin.getMaceManager().updateMaceLocation(maceId, "Dropped at " + format(event.getItemDrop().getLocation()));
        }
    }

    private void recordMaces(Inventory inv, String location) {
        // Empty slots come back as null, and getMaceId turns them into null, so they are skipped.
        for (ItemStack item : inv.getContents()) {
            String maceId = getMaceId(item);
            if (maceId != null) {
                plugin.getMaceManager().updateMaceLocation(maceId, location);
            }
        }
    }

    private String getMaceId(ItemStack item) {
        // Checking hasItemMeta first rejects maces without metadata before getItemMeta would build
        // a fresh one.
        if (item == null || item.getType() != Material.MACE || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);
    }

    // For example "world 10, 64, -3".
    private String format(Location loc) {
        return loc.getWorld().getName() + " " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
    }
}
