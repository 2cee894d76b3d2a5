/*
 * Builds the 27-slot "Advanced Settings" menu and handles its clicks. Three buttons show a boolean
 * from the main config and flip it when clicked. A fourth opens the container restriction menu,
 * and a back arrow returns to the settings menu. Each button carries an action string, and toggles
 * also carry their config key; handleClick reads these from the clicked item's persistent data and
 * routes on them. After a toggle the config is saved and the menu is rebuilt, so the shown status
 * always comes from the saved file.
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

public class AdvancedSettingsGUI extends BaseGUI {

    public AdvancedSettingsGUI(OneMace plugin) {
        super(plugin);
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("Advanced Settings", NamedTextColor.RED, TextDecoration.BOLD));

        // The GUI itself is passed as the inventory holder, and the result is kept in the
        // inherited field so later clicks act on this same inventory.
        inventory = Bukkit.createInventory(this, 27, title);
        fillWithPanes(inventory);

        // Row 2 (Slots 10-16): Settings
        inventory.setItem(10, createSettingItem("reveal-crafter-name"));
        // Buttons go on every other slot of the middle row (10, 12, 14, 16), leaving panes between
        // them; the back arrow sits at bottom-middle slot 22.
        inventory.setItem(12, createSettingItem("show-lore-status"));
        inventory.setItem(14, createContainerButton());
        inventory.setItem(16, createSettingItem("plugin-enabled"));

        // Back Button
        ItemStack backButton = createActionItem(Material.ARROW, Component.text("Back", NamedTextColor.YELLOW), new ArrayList<>(), "back_to_main");
        inventory.setItem(22, backButton);

        player.openInventory(inventory);
    }

    private ItemStack createSettingItem(String key) {
        // A null key gets a bare barrier with no action attached, so clicking it does nothing.
        if (key == null) return new ItemStack(Material.BARRIER);

        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        // getBoolean with no default yields false when the key is absent from both the file and
        // its defaults, so a missing setting shows as False.
        boolean value = config.getBoolean(key);

        Material mat; String name; List<Component> desc = new ArrayList<>();
        switch (key) {
            case "reveal-crafter-name":
                mat = Material.NAME_TAG; name = "Reveal Crafter Name";
                desc.add(Component.text("If true, chat/titles show", NamedTextColor.GRAY));
                desc.add(Component.text("who crafted the mace.", NamedTextColor.GRAY));
                break;
            case "show-lore-status":
                mat = Material.WRITABLE_BOOK; name = "Show Lore Status";
                desc.add(Component.text("Shows 'Enchantable' or", NamedTextColor.GRAY));
                desc.add(Component.text("'Fire Immune' on item lore.", NamedTextColor.GRAY));
                break;
            case "plugin-enabled":
                // Only the master switch changes its icon with its value: a lime dye when on, a
                // red dye when off.
                mat = value ? Material.LIME_DYE : Material.RED_DYE; name = "Plugin Enabled";
                desc.add(Component.text("Master switch. Disable to", NamedTextColor.GRAY));
                desc.add(Component.text("allow vanilla mace crafting.", NamedTextColor.GRAY));
                break;
            default:
                // Any other key still gets a working toggle button, shown as a barrier named
                // "Unknown".
                mat = Material.BARRIER; name = "Unknown";
        }

        List<Component> lore = new ArrayList<>(desc);
        lore.add(Component.empty());
        lore.add(Component.text("Status: ", NamedTextColor.GRAY)
                .append(Component.text(value ? "True" : "False", value ? NamedTextColor.GREEN : NamedTextColor.RED)));
        lore.add(Component.empty());
        lore.add(Component.text("Click to toggle.", NamedTextColor.YELLOW));

        // The config key is stored as the item's data value; the toggle branch of handleClick
        // reads it back to know which setting to flip.
        return createDataItem(mat, Component.text(name, NamedTextColor.GOLD), lore, "toggle_adv_setting", key);
    }

    private ItemStack createContainerButton() {
        return createActionItem(Material.CHEST, Component.text("Container Restrictions", NamedTextColor.AQUA),
                List.of(Component.text("Configure where Maces", NamedTextColor.GRAY), Component.text("can be stored.", NamedTextColor.GRAY)),
                "open_container_settings");
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || !clickedItem.hasItemMeta()) return;

        ItemMeta meta = clickedItem.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Items without an action tag, such as the background panes, stop here and are ignored.
        String action = pdc.get(plugin.getGuiActionKey(), PersistentDataType.STRING);
        if (action == null) return;

        switch (action) {
            case "back_to_main":
                // The player's id is recorded as moving between menus before the next menu opens
                // and replaces this inventory.
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new SettingsGUI(plugin).open(player);
                break;
            case "open_container_settings":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new ContainerSettingsGUI(plugin).open(player);
                break;
            case "toggle_adv_setting":
                String key = pdc.get(plugin.getGuiDataKey(), PersistentDataType.STRING);
                if (key == null) return;
                boolean current = plugin.getConfigManager().getMainConfig().getBoolean(key);
                // Flips the stored value. For example, if reveal-crafter-name is true, clicking
                // writes false and then saves the file.
                plugin.getConfigManager().getMainConfig().set(key, !current);
                plugin.getConfigManager().saveMainConfig();
                // Turning the plugin on or off also refreshes the active recipe and updates every
                // player's maces; the other two settings skip this.
                if (key.equals("plugin-enabled")) {
                    plugin.getMaceManager().refreshActiveRecipe();
                    plugin.updateAllPlayersMaces();
                }
                // Reopens the menu so the button shows the value that was just saved.
                open(player);
                break;
        }
    }
}
