/*
 * Shows the top-level settings menu as three buttons, each built from a key, whose persistent
 * action strings handleClick reads to open the mace list, the advanced settings, or a chat prompt
 * for the crafting limit. The crafting-limit button shows the current value from the main config.
 * Choosing that button closes the inventory and records the player in the shared playerCache as
 * awaiting a limit. It also schedules a timeout that clears the pending entry and tells the
 * player, if the entry is still there.
 */
package me.quavono.onemace.gui.guis;

import java.util.ArrayList;
import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.gui.BaseGUI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

public class SettingsGUI extends BaseGUI {
    public SettingsGUI(OneMace plugin) {
        super(plugin);
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("OneMace Settings", NamedTextColor.AQUA, TextDecoration.BOLD));
        // 27 slots form three rows. The buttons sit evenly spaced across the middle row at 11, 13
        // and 15, with mace settings in the centre slot.
        this.inventory = Bukkit.createInventory(this, 27, title);
        fillWithPanes(this.inventory);

        this.inventory.setItem(11, createGuiItem("crafting-limit"));
        this.inventory.setItem(13, createGuiItem("mace-settings"));
        this.inventory.setItem(15, createGuiItem("advanced-settings"));

        player.openInventory(this.inventory);
    }

    /**
     * Maps a key to its material, name, lore and action string. For the three known keys, path is
     * the key itself; any other key returns a plain barrier with no action or data.
     */
    private ItemStack createGuiItem(String key) {
        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        String path = null;
        Material mat = Material.PAPER;
        Component name = Component.empty();
        List<Component> lore = new ArrayList<>();
        String action = "";

        switch (key) {
            case "crafting-limit": {
                path = "crafting-limit";
                // Falls back to 1 when crafting-limit is absent, the same default CraftListener
                // uses.
                int craftLimit = config.getInt(path, 1);
                mat = Material.ANVIL;
                name = Component.text("Crafting Limit", NamedTextColor.YELLOW, TextDecoration.BOLD);
                lore.add(Component.text("Total limit of maces.", NamedTextColor.GRAY));
                lore.add(Component.empty());
                lore.add(Component.text("Current: ", NamedTextColor.WHITE).append(Component.text(craftLimit, NamedTextColor.GREEN)));
                lore.add(Component.empty());
                lore.add(Component.text("Click to change.", NamedTextColor.GREEN));
                action = "set_craft_limit";
                break;
            }
            case "mace-settings": {
                path = "mace-settings";
                mat = Material.MACE;
                name = Component.text("Mace Settings", NamedTextColor.LIGHT_PURPLE, TextDecoration.BOLD);
                lore.add(Component.text("Configure each individual mace.", NamedTextColor.GRAY));
                lore.add(Component.empty());
                lore.add(Component.text("Click to view maces.", NamedTextColor.GREEN));
                action = "open_mace_list";
                break;
            }
            case "advanced-settings": {
                path = "advanced-settings";
                mat = Material.COMPARATOR;
                name = Component.text("Advanced Settings", NamedTextColor.RED, TextDecoration.BOLD);
                lore.add(Component.text("Global settings, containers,", NamedTextColor.GRAY));
                lore.add(Component.text("and plugin toggle.", NamedTextColor.GRAY));
                lore.add(Component.empty());
                lore.add(Component.text("Click to open.", NamedTextColor.GREEN));
                action = "open_advanced";
                break;
            }
            default:
                return new ItemStack(Material.BARRIER);
        }

        // createDataItem receives the action string that handleClick later reads back, together
        // with the config path.
        return createDataItem(mat, name, lore, action, path);
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        // Clicks on empty slots, on items without meta, and on items with no action string are
        // ignored here.
        if (clickedItem == null || !clickedItem.hasItemMeta()) return;

        ItemMeta meta = clickedItem.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        String action = pdc.get(plugin.getGuiActionKey(), PersistentDataType.STRING);
        if (action == null) return;

        // Unknown action strings fall through without effect.
        switch (action) {
            case "set_craft_limit":
                handleSetLimit(player);
                break;
            case "open_mace_list":
                // The transition mark is set before opening, because opening the next inventory
                // closes this one.
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new MaceListGUI(plugin).open(player);
                break;
            case "open_advanced":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new AdvancedSettingsGUI(plugin).open(player);
                break;
        }
    }

    private void handleSetLimit(Player player) {
        // The value crafting-limit names the setting being changed. The map is keyed by the
        // player's UUID, so a second prompt replaces the first entry.
        playerCache.playersChangingLimit.put(player.getUniqueId(), "crafting-limit");
        // The inventory closes before the prompt messages are sent.
        player.closeInventory();
        plugin.getMessageManager().sendMessage(player, "prompt_limit_change");
        plugin.getMessageManager().sendMessage(player, "prompt_cancel");

        // Cancel the prompt automatically after 200 ticks if still pending. An earlier prompt's
        // timeout is cancelled, so it can't end this prompt early.
        BukkitTask earlierTimeout = playerCache.limitPromptTimeouts.put(player.getUniqueId(), Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The task drops its own entry first. It reports a cancellation only if the player's
            // pending entry still existed, so a prompt already removed elsewhere ends silently.
            playerCache.limitPromptTimeouts.remove(player.getUniqueId());
            if (playerCache.playersChangingLimit.remove(player.getUniqueId()) != null) {
                 plugin.getMessageManager().sendMessage(player, "limit_change_cancelled");
            }
        }, 200L));
        // Map.put returns the replaced task, so a quick second click keeps only the newest
        // 200-tick timer running.
        if (earlierTimeout != null) earlierTimeout.cancel();
    }
}
