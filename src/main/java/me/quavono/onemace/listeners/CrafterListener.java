/*
 * Cancels each Crafter block craft whose result is a mace, so Crafter blocks never produce one
 * while the plugin is enabled.
 */
package me.quavono.onemace.listeners;

import me.quavono.onemace.OneMace;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.inventory.ItemStack;

public class CrafterListener implements Listener {
    private final OneMace plugin;

    public CrafterListener(OneMace plugin) {
        this.plugin = plugin;
    }

    // --- Auto Crafter Prevention ---
    // Prevents Mace crafting in Crafters
    @EventHandler
    public void onCrafterCraft(CrafterCraftEvent event) {
        // plugin-enabled defaults to true when it is missing from the main config.
        boolean pluginEnabled = plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true);
        if (!pluginEnabled) return; // Disabled

        ItemStack result = event.getResult();
        if (result.getType() == Material.MACE) {
            event.setCancelled(true);
        }
    }
}
