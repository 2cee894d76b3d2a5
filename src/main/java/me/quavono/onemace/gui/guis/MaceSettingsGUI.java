/*
 * Shows a 27-slot settings menu for one numbered mace, with Enchantable and Fire Immune toggles
 * around an Edit Recipe button. Both toggles read and write the separate maces config under
 * "maces.<number>.<setting>". When the menu is built, each toggle button stores its full config
 * path, and handleClick flips the value at that exact path. After each flip the file is saved and
 * the menu is rebuilt. Back returns to the mace list, and Edit Recipe opens the recipe editor for
 * the same mace number.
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

public class MaceSettingsGUI extends BaseGUI {

    /**
     * The mace number given by the list menu. It appears in the title, in every config path, and
     * in the recipe editor this menu opens.
     */
    private final int maceIndex;

    public MaceSettingsGUI(OneMace plugin, int maceIndex) {
        super(plugin);
        this.maceIndex = maceIndex;
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("Mace #" + maceIndex + " Settings", NamedTextColor.DARK_PURPLE, TextDecoration.BOLD));

        inventory = Bukkit.createInventory(this, 27, title);
        fillWithPanes(inventory);

        // Row 2: Settings
        inventory.setItem(11, createSettingItem("enchantable"));
        // The recipe button sits in middle slot 13, between the two toggles at 11 and 15.
        inventory.setItem(13, createRecipeButton()); // Edit Recipe
        inventory.setItem(15, createSettingItem("fire-immune"));

        // Back Button
        ItemStack backButton = createActionItem(Material.ARROW, Component.text("Back", NamedTextColor.YELLOW), new ArrayList<>(), "back_to_list");
        inventory.setItem(18, backButton);

        player.openInventory(inventory);
    }

    private ItemStack createSettingItem(String key) {
        FileConfiguration config = plugin.getConfigManager().getMacesConfig();
        // For mace 2 and "fire-immune" the path is "maces.2.fire-immune".
        String path = "maces." + maceIndex + "." + key;
        boolean value = config.getBoolean(path, key.equals("enchantable")); // Default fallback

        Material mat; String name;
        if (key.equals("enchantable")) {
            mat = Material.ENCHANTING_TABLE;
            name = "Enchantable";
        } else {
            mat = Material.MAGMA_CREAM;
            name = "Fire Immune";
        }

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Status: ", NamedTextColor.GRAY)
                .append(Component.text(value ? "True" : "False", value ? NamedTextColor.GREEN : NamedTextColor.RED)));
        lore.add(Component.empty());
        lore.add(Component.text("Click to toggle.", NamedTextColor.YELLOW));

        // The full path, not just the short key, is stored as the data value, so the click handler
        // needs no mace number to find the entry.
        return createDataItem(mat, Component.text(name, NamedTextColor.GOLD), lore, "toggle_mace_setting", path);
    }

    private ItemStack createRecipeButton() {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Click to edit the custom", NamedTextColor.GRAY));
        lore.add(Component.text("crafting recipe for this mace.", NamedTextColor.GRAY));
        return createActionItem(Material.CRAFTING_TABLE, Component.text("Edit Recipe", NamedTextColor.GREEN), lore, "edit_recipe");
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
            case "back_to_list":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new MaceListGUI(plugin).open(player);
                break;
            case "toggle_mace_setting":
                String path = pdc.get(plugin.getGuiDataKey(), PersistentDataType.STRING);
                if (path != null) {
                    // Same default as the displayed status: enchantable true, fire-immune false.
                    boolean current = plugin.getConfigManager().getMacesConfig().getBoolean(path, path.endsWith(".enchantable"));
                    // For example, a missing "maces.2.enchantable" is read as true here, so the
                    // first click writes false.
                    plugin.getConfigManager().getMacesConfig().set(path, !current);
                    plugin.getConfigManager().saveMacesConfig();
                    open(player); // Refresh
                }
                break;
            case "edit_recipe":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                // The recipe editor opens for the same mace number this menu shows.
                new RecipeEditGUI(plugin, maceIndex).open(player);
                break;
        }
    }
}
