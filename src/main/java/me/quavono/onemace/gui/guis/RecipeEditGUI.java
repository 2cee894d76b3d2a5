/*
 * Provides a chest editor for one mace's crafting recipe. open() lays the stored grid into a 3x3
 * block of slots beside a fixed result display and two action buttons. handleClick lets players
 * freely change only those nine slots and their own inventory, while other items with meta are
 * blocked and may trigger an action. saveRecipe reads the nine slots back as material names,
 * writes them under the mace's config path, refreshes the manager's recipe and returns the player
 * to that mace's settings GUI.
 */
package me.quavono.onemace.gui.guis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.gui.BaseGUI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class RecipeEditGUI extends BaseGUI {
    private final int maceIndex;
    /**
     * Slots of the 3x3 grid in a nine-wide chest, listed row by row, so index i*3+j is row i,
     * column j; for example row 1, column 2 gives index 5, which is slot 21.
     */
    public static final List<Integer> CRAFTING_GRID_SLOTS = Arrays.asList(10, 11, 12, 19, 20, 21, 28, 29, 30);

    public RecipeEditGUI(OneMace plugin, int maceIndex) {
        super(plugin);
        this.maceIndex = maceIndex;
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("Edit Recipe: Mace #" + maceIndex, NamedTextColor.DARK_AQUA));
        this.inventory = Bukkit.createInventory(this, 54, title);
        fillWithPanes(this.inventory);

        // Every slot is filled with a pane first, then the nine grid slots are emptied so the
        // stored recipe can be placed into them.
        for (int slot : CRAFTING_GRID_SLOTS) {
            this.inventory.setItem(slot, null);
        }

        // Assumes the stored grid has at most three rows of three names, since i*3+j must stay
        // below nine. Cells named AIR, and names that matchMaterial can't resolve, leave the slot
        // empty.
        List<List<String>> grid = plugin.getMaceManager().getRecipeGrid(maceIndex);
        for (int i = 0; i < grid.size(); i++) {
            List<String> row = grid.get(i);
            for (int j = 0; j < row.size(); j++) {
                int slot = CRAFTING_GRID_SLOTS.get(i * 3 + j);
                String matName = row.get(j);
                if (!matName.equals("AIR")) {
                    Material mat = Material.matchMaterial(matName);
                    if (mat != null) {
                        this.inventory.setItem(slot, new ItemStack(mat));
                    }
                }
            }
        }

        // Arrow
        ItemStack arrow = new ItemStack(Material.CRAFTING_TABLE);
        ItemMeta am = arrow.getItemMeta();
        am.displayName(Component.text("->", NamedTextColor.GREEN));
        arrow.setItemMeta(am);
        this.inventory.setItem(23, arrow);

        // Result Display
        this.inventory.setItem(25, new ItemStack(Material.MACE));

        // Back Button
        ItemStack backButton = createActionItem(Material.ARROW, Component.text("Back", NamedTextColor.YELLOW), new ArrayList<>(), "back_to_settings");
        // Slot 45 is the bottom-left and slot 53 the bottom-right corner of the six-row inventory.
        // Each button carries its action string in the item's persistent data, which handleClick
        // reads back.
        this.inventory.setItem(45, backButton);

        // Save Button
        ItemStack saveButton = createActionItem(Material.LIME_DYE, Component.text("Save Recipe", NamedTextColor.GREEN), new ArrayList<>(), "save_recipe");
        this.inventory.setItem(53, saveButton);

        player.openInventory(this.inventory);
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        
        // If clicked in top inventory
        if (event.getClickedInventory() == event.getView().getTopInventory()) {
            // Allow modification of crafting slots
            if (CRAFTING_GRID_SLOTS.contains(event.getSlot())) {
                // Grid clicks are explicitly uncancelled so players can place and take ingredients
                // there.
                event.setCancelled(false);
                return;
            }
            
            // Block interactions with other GUI items
            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem != null && clickedItem.hasItemMeta()) {
                event.setCancelled(true);
                ItemMeta meta = clickedItem.getItemMeta();
                PersistentDataContainer pdc = meta.getPersistentDataContainer();
                // Any clicked item with meta is blocked. Only those holding an action string lead
                // to navigation or saving.
                String action = pdc.get(plugin.getGuiActionKey(), PersistentDataType.STRING);
                
                if (action == null) return;

                if (action.equals("back_to_settings")) {
                    // The player is marked as changing GUI before the new one opens, because
                    // opening it closes this inventory.
                    playerCache.playersTransitioningGui.add(player.getUniqueId());
                    new MaceSettingsGUI(plugin, maceIndex).open(player);
                } else if (action.equals("save_recipe")) {
                    // event.getInventory() is the top inventory, so the grid is read from this GUI
                    // and not from the player's own inventory.
                    saveRecipe(player, event.getInventory());
                }
            }
        } else {
            // Clicked in bottom inventory, allow it
            event.setCancelled(false);
        }
    }

    private void saveRecipe(Player player, Inventory inv) {
        List<List<String>> newGrid = new ArrayList<>();
        // Always builds a full 3x3 grid in which empty slots and AIR become the name AIR. Only the
        // item type is recorded, so a stack of two diamonds counts as one.
        for (int i = 0; i < 3; i++) {
            List<String> row = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                int slot = CRAFTING_GRID_SLOTS.get(i * 3 + j);
                ItemStack item = inv.getItem(slot);
                if (item != null && item.getType() != Material.AIR) {
                    row.add(item.getType().name());
                } else {
                    row.add("AIR");
                }
            }
            newGrid.add(row);
        }

        // Save to config
        FileConfiguration config = plugin.getConfigManager().getMacesConfig();
        // Stored under maces.<index>.recipe as a list of three lists, for example maces.2.recipe
        // for mace 2. It is written to disk before the manager is refreshed.
        config.set("maces." + maceIndex + ".recipe", newGrid);
        plugin.getConfigManager().saveMacesConfig();

        // Refresh Manager
        plugin.getMaceManager().refreshActiveRecipe();

        plugin.getMessageManager().sendMessage(player, "reload_success");
        
        // Return to settings
        playerCache.playersTransitioningGui.add(player.getUniqueId());
        new MaceSettingsGUI(plugin, maceIndex).open(player);
    }
}
