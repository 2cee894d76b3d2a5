/*
 * Blocks anvil and enchanting-table use on maces that their per-index config marks as
 * unenchantable. Both handlers read the item's persistent mace ID, strip the "Mace-" prefix to get
 * an integer index, and look up "maces.<index>.enchantable" in the maces config, which defaults to
 * true. Both handlers return early when the main config's plugin-enabled flag is false, and they
 * ignore maces with no ID tag or a non-numeric ID.
 */
package me.quavono.onemace.listeners;

import me.quavono.onemace.OneMace;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class EnchantmentListener implements Listener {

    private final OneMace plugin;

    public EnchantmentListener(OneMace plugin) {
        this.plugin = plugin;
    }

    // Prevents anvil use if the specific mace is unenchantable
    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;

        ItemStack first = event.getInventory().getFirstItem();
        // Only the left anvil slot is inspected, so a tagged mace placed in the second slot is not
        // checked here.
        if (first == null || first.getType() != Material.MACE || !first.hasItemMeta()) return;

        // Get the specific ID from the item
        String maceIdStr = first.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);
        if (maceIdStr == null) return;

        try {
            // "Mace-3" becomes 3. An ID such as "Mace-x" throws NumberFormatException, which is
            // caught below, and the anvil then works normally.
            int maceIndex = Integer.parseInt(maceIdStr.replace("Mace-", ""));

            // Check config for THIS specific mace
            boolean isEnchantable = plugin.getConfigManager().getMacesConfig().getBoolean("maces." + maceIndex + ".enchantable", true);

            ItemStack second = event.getInventory().getSecondItem();
            // An empty second slot is allowed through, so only combining with another item is
            // blocked.
            if (!isEnchantable && second != null && second.getType() != Material.AIR) {
                event.setResult(null); // Cancel anvil
            }
        } catch (NumberFormatException e) {
            // ID is invalid, ignore
        }
    }

    // Handle Enchanting Table
    @EventHandler
    public void onPrepareEnchant(PrepareItemEnchantEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;

        ItemStack item = event.getItem();

        if (item.getType() == Material.MACE && item.hasItemMeta()) {
            // Get the specific ID from the item
            String maceIdStr = item.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);
            if (maceIdStr == null) return;

            try {
                int maceIndex = Integer.parseInt(maceIdStr.replace("Mace-", ""));

                // Check config for THIS specific mace
                boolean isEnchantable = plugin.getConfigManager().getMacesConfig().getBoolean("maces." + maceIndex + ".enchantable", true);

                if (!isEnchantable) {
                    // Cancelling the prepare event means the table shows no enchantment offers for
                    // this item.
                    event.setCancelled(true);
                }
            } catch (NumberFormatException e) {
                // ID is invalid
            }
        }
    }
}
