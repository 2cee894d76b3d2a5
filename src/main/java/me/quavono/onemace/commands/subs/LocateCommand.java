/*
 * Prints a location for every mace id stored under "maces" in the MaceManager data config. Each id
 * starts from its stored last-location. Then the inventories and ender chests of online players
 * are scanned, and any live find overrides the stored value. Tracked ids with neither a stored nor
 * a live location are listed as "Unknown".
 */
package me.quavono.onemace.commands.subs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.commands.SubCommand;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class LocateCommand implements SubCommand {

    private final OneMace plugin;

    public LocateCommand(OneMace plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "locate";
    }

    @Override
    public String getPermission() {
        return "onemace.command.locate";
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        plugin.getMessageManager().sendMessage(sender, "locate_header");

        ConfigurationSection macesSection = plugin.getMaceManager().getDataConfig().getConfigurationSection("maces");
        // A missing section and an empty one are both reported as having no maces.
        if (macesSection == null || macesSection.getKeys(false).isEmpty()) {
            plugin.getMessageManager().sendMessage(sender, "locate_no_maces");
            return;
        }

        // The same key set drives both the seeding loop and the output loop, so only tracked ids
        // are ever printed.
        Set<String> trackedMaceIds = macesSection.getKeys(false);
        Map<String, String> currentLocations = new HashMap<>();

        for (String maceId : trackedMaceIds) {
            String lastLoc = macesSection.getString(maceId + ".last-location");
            if (lastLoc != null) {
                currentLocations.put(maceId, lastLoc);
            }
        }

        // The ender chest is scanned after the inventory. If the same id appears in both, the
        // ender chest label wins, because put overwrites the earlier entry.
        for (Player p : Bukkit.getOnlinePlayers()) {
            findMacesInInventory(p.getInventory(), p.getName(), currentLocations);
            findMacesInInventory(p.getEnderChest(), p.getName() + "'s Ender Chest", currentLocations);
        }

        for (String maceId : trackedMaceIds) {
            // An id with no last-location that is not found on any online player prints "Unknown".
            String location = currentLocations.getOrDefault(maceId, "Unknown");
            sender.sendMessage(Component.text(maceId + ": ", NamedTextColor.AQUA)
                    .append(Component.text(location, NamedTextColor.WHITE)));
        }
    }

    private void findMacesInInventory(Inventory inv, String containerName, Map<String, String> found) {
        if (inv == null) return;
        for (ItemStack item : inv.getContents()) {
            findMaceInItem(item, containerName, found);
        }
    }

    /**
     * Ids found on items but absent from the tracked set still enter the map. They are never
     * printed, because output iterates only the tracked ids.
     */
    private void findMaceInItem(ItemStack item, String containerName, Map<String, String> found) {
        if (item == null || item.getType() != Material.MACE || !item.hasItemMeta()) return;
        String maceId = item.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);
        if (maceId != null) {
            found.put(maceId, containerName);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return List.of();
    }
}
