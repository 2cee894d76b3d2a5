/*
 * Builds a 54-slot menu for choosing which container types may hold maces, and handles its clicks.
 * Each container name is fixed to a slot in the middle two rows. Each is stored as a boolean under
 * "container-restrictions.<NAME>" in the main config, where true means restricted. Clicking one
 * flips its value, and the top and bottom buttons set every listed container at once. Every change
 * is saved and the whole menu is rebuilt from the config.
 */
package me.quavono.onemace.gui.guis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class ContainerSettingsGUI extends BaseGUI {

    /**
     * Slot number to config name. The 18 entries fill slots 18–35, the third and fourth rows.
     * Because each entry has its own slot, the map's unordered iteration does not affect the
     * layout.
     */
    private static final Map<Integer, String> SLOT_MAP = Map.ofEntries(
            Map.entry(18, "ENDER_CHEST"),
            Map.entry(19, "CHEST"),
            Map.entry(20, "TRAPPED_CHEST"),
            Map.entry(21, "BARREL"),
            Map.entry(22, "SHULKER_BOX"),
            Map.entry(23, "CRAFTER"),
            Map.entry(24, "FURNACE"),
            Map.entry(25, "SMOKER"),
            Map.entry(26, "BLAST_FURNACE"),
            Map.entry(27, "DROPPER"),
            Map.entry(28, "DISPENSER"),
            Map.entry(29, "CHEST_BOAT"),
            Map.entry(30, "DECORATED_POT"),
            Map.entry(31, "CHEST_MINECART"),
            Map.entry(32, "HOPPER_MINECART"),
            Map.entry(33, "HOPPER"),
            Map.entry(34, "ITEM_FRAME"),
            Map.entry(35, "GLOW_ITEM_FRAME")
    );

    public ContainerSettingsGUI(OneMace plugin) {
        super(plugin);
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("Container Restrictions", NamedTextColor.DARK_BLUE, TextDecoration.BOLD));

        inventory = Bukkit.createInventory(this, 54, title);

        // Fill background with borders
        ItemStack border = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
        ItemMeta borderMeta = border.getItemMeta();
        borderMeta.displayName(Component.text(" "));
        border.setItemMeta(borderMeta);

        // Every slot not used by a container, Allow All (4), Back (45) or Restrict All (49) gets a
        // blank-named white pane.
        for (int i = 0; i < 54; i++) {
            if (!SLOT_MAP.containsKey(i) && i != 4 && i != 49 && i != 45) {
                inventory.setItem(i, border);
            }
        }

        // Allow All (Row 1, Middle)
        inventory.setItem(4, createActionItem(Material.LIME_DYE, Component.text("Allow All", NamedTextColor.GREEN),
                List.of(Component.text("Allow storage in all containers.", NamedTextColor.GRAY)),
                "allow_all"));

        // Restrict All (Bottom Row, Middle)
        inventory.setItem(49, createActionItem(Material.RED_DYE, Component.text("Restrict All", NamedTextColor.RED),
                List.of(Component.text("Block storage in all containers.", NamedTextColor.GRAY)),
                "restrict_all"));

        // Back Button
        inventory.setItem(45, createActionItem(Material.ARROW, Component.text("Back", NamedTextColor.YELLOW), new ArrayList<>(), "back_to_adv"));

        // Populate Items
        for (Map.Entry<Integer, String> entry : SLOT_MAP.entrySet()) {
            inventory.setItem(entry.getKey(), createContainerItem(entry.getValue()));
        }

        player.openInventory(inventory);
    }

    private ItemStack createContainerItem(String configKey) {
        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        // The menu shows an absent entry as Allowed, because the default passed here is false.
        boolean restricted = config.getBoolean("container-restrictions." + configKey, false);

        Material mat = getMaterialForKey(configKey);

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Status: ", NamedTextColor.GRAY)
                .append(Component.text(restricted ? "Restricted" : "Allowed", restricted ? NamedTextColor.RED : NamedTextColor.GREEN)));
        lore.add(Component.empty());
        if (restricted) lore.add(Component.text("Maces CANNOT be stored here.", NamedTextColor.RED));
        else lore.add(Component.text("Maces CAN be stored here.", NamedTextColor.GREEN));
        lore.add(Component.text("Click to toggle.", NamedTextColor.YELLOW));

        // The item name comes from the key with underscores turned into spaces, so "BLAST_FURNACE"
        // shows as "BLAST FURNACE". The raw key is stored as the data value for the toggle.
        return createDataItem(mat, Component.text(configKey.replace("_", " "), NamedTextColor.GOLD), lore, "toggle_container", configKey);
    }

    private Material getMaterialForKey(String key) {
        // Map our simplified keys to actual Materials for display
        return switch (key) {
            // CHEST_BOAT is not an item name by itself, so the oak variant is used as its icon.
            case "CHEST_BOAT" -> Material.OAK_CHEST_BOAT;
            case "CHEST_MINECART" -> Material.CHEST_MINECART;
            case "HOPPER_MINECART" -> Material.HOPPER_MINECART;
            default -> {
                // Other keys are looked up by name, so "ENDER_CHEST" resolves to the ender chest
                // item; any name that does not match falls back to a chest icon.
                Material mat = Material.matchMaterial(key);
                yield mat != null ? mat : Material.CHEST;
            }
        };
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || !clickedItem.hasItemMeta()) return;

        ItemMeta meta = clickedItem.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        String action = pdc.get(plugin.getGuiActionKey(), PersistentDataType.STRING);
        if (action == null) return;

        switch (action) {
            case "back_to_adv":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new AdvancedSettingsGUI(plugin).open(player);
                break;
            case "allow_all":
                setAll(false); // false = Not Restricted = Allowed
                break;
            case "restrict_all":
                setAll(true); // true = Restricted
                break;
            case "toggle_container":
                String key = pdc.get(plugin.getGuiDataKey(), PersistentDataType.STRING);
                // The stored key is joined to the same "container-restrictions." prefix used for
                // display, so the value flipped here is the one the button showed.
                boolean current = plugin.getConfigManager().getMainConfig().getBoolean("container-restrictions." + key);
                plugin.getConfigManager().getMainConfig().set("container-restrictions." + key, !current);
                plugin.getConfigManager().saveMainConfig();
                open(player);
                break;
        }
    }

    private void setAll(boolean restricted) {
        // Only the containers listed in the slot map are written; other entries under
        // container-restrictions are left unchanged.
        for (String key : SLOT_MAP.values()) {
            plugin.getConfigManager().getMainConfig().set("container-restrictions." + key, restricted);
        }
        plugin.getConfigManager().saveMainConfig();
        // The menu is reopened for the first player viewing this inventory, because setAll is not
        // handed the clicking player.
        open((Player) inventory.getViewers().get(0)); // Refresh
    }
}
