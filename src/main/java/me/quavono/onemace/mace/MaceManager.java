/*
 * Manages a numbered set of maces, indexes 1 to the main config's crafting-limit. Each index has
 * settings in the maces config (crafted, enchantable, fire-immune and a 3x3 recipe grid) and
 * crafting records in the data config. The constructor fills in missing index entries.
 * refreshActiveRecipe then registers one shaped recipe for the lowest uncrafted index, and
 * matrixMatchesRecipe checks a live crafting grid against that index's configured grid.
 * createMaceItem tags a new mace with "Mace-<index>" and builds its name and lore. registerMace
 * records the crafter, marks the index as crafted and moves the recipe on to the next index. In
 * recipe grids, material names of "AIR", blank or null mean an empty cell.
 */
package me.quavono.onemace.mace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.quavono.onemace.OneMace;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class MaceManager {

    private final OneMace plugin;
    /**
     * A single key is shared by every custom mace recipe, so removing it before each add keeps at
     * most one custom mace recipe registered.
     */
    private final NamespacedKey recipeKey;

    public MaceManager(OneMace plugin) {
        this.plugin = plugin;
        this.recipeKey = new NamespacedKey(plugin, "custom_mace_recipe");
        // Filling entries at construction means later lookups by index find an entry for every
        // index up to the current limit.
        ensureMacesFilePopulated();
    }

    // Populates the maces.yml file with all necessary entries up to the limit
    public void ensureMacesFilePopulated() {
        // Existing entries are never overwritten, and the file is saved only when something was
        // added. Example: limit 3 with only maces.1 present creates entries 2 and 3.
        int limit = plugin.getConfigManager().getMainConfig().getInt("crafting-limit", 1);
        FileConfiguration macesConfig = plugin.getConfigManager().getMacesConfig();
        boolean changed = false;

        for (int i = 1; i <= limit; i++) {
            String path = "maces." + i;
            if (!macesConfig.contains(path)) {
                createDefaultMaceEntry(macesConfig, path);
                changed = true;
            }
        }

        if (changed) {
            plugin.getConfigManager().saveMacesConfig();
        }
    }

    /**
     * The default grid puts the heavy core directly above the breeze rod in the middle column,
     * which isVanillaRecipe accepts as the vanilla layout.
     */
    private void createDefaultMaceEntry(FileConfiguration config, String path) {
        config.set(path + ".crafted", false);
        config.set(path + ".enchantable", true);
        config.set(path + ".fire-immune", false);

        // Default Vanilla Recipe
        List<List<String>> defaultRecipe = List.of(
                List.of("AIR", "HEAVY_CORE", "AIR"),
                List.of("AIR", "BREEZE_ROD", "AIR"),
                List.of("AIR", "AIR", "AIR")
        );
        config.set(path + ".recipe", defaultRecipe);
    }

    // Finds the next available (uncrafted) Mace index
    public int getNextAvailableMaceIndex() {
        // A missing crafted flag counts as uncrafted. Example: limit 3, mace 1 crafted, mace 2 not
        // gives 2.
        int limit = plugin.getConfigManager().getMainConfig().getInt("crafting-limit", 1);
        FileConfiguration macesConfig = plugin.getConfigManager().getMacesConfig();

        for (int i = 1; i <= limit; i++) {
            // If the mace is NOT crafted, this is the one we want
            if (!macesConfig.getBoolean("maces." + i + ".crafted", false)) {
                return i;
            }
        }
        return -1; // All maces are crafted
    }

    /**
     * Registers the recipe for the next available Mace.
     * Handles both Vanilla (C/R) logic and Custom Grid logic.
     */
    public void refreshActiveRecipe() {
        // Remove old recipe and vanilla recipe (to prevent conflict)
        Bukkit.removeRecipe(recipeKey);
        // Both recipes are removed before the enabled check. A disabled plugin then puts the vanilla
        // recipe back; a fully crafted set leaves no mace recipe registered.
        Bukkit.removeRecipe(NamespacedKey.minecraft("mace"));

        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) {
            ShapedRecipe vanilla = new ShapedRecipe(NamespacedKey.minecraft("mace"), new ItemStack(Material.MACE));
            vanilla.shape("C", "R");
            vanilla.setIngredient('C', Material.HEAVY_CORE);
            vanilla.setIngredient('R', Material.BREEZE_ROD);
            Bukkit.addRecipe(vanilla);
            return;
        }

        int nextIndex = getNextAvailableMaceIndex();
        if (nextIndex == -1) return; // All crafted

        registerRecipeForIndex(nextIndex);
    }

    /**
     * A vanilla-layout grid becomes a two-row "C"/"R" shape, so the recipe fits in any column as
     * the vanilla one does. Any other grid is translated cell by cell into a three-row shape.
     */
    private void registerRecipeForIndex(int index) {
        List<List<String>> grid = getRecipeGrid(index);
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, new ItemStack(Material.MACE));

        boolean isVanilla = isVanillaRecipe(grid);

        if (isVanilla) {
            recipe.shape("C", "R");
            recipe.setIngredient('C', Material.HEAVY_CORE);
            recipe.setIngredient('R', Material.BREEZE_ROD);
        } else {
            List<String> shapeRows = new ArrayList<>();
            Map<Character, Material> ingredientMap = new HashMap<>();
            // Each distinct material gets the next letter from 'A' in reading order. Example:
            // [[DIAMOND, HEAVY_CORE, DIAMOND], [AIR, BREEZE_ROD, AIR], [AIR, AIR, AIR]] gives rows
            // "ABA", " C ", "   " with A=DIAMOND, B=HEAVY_CORE, C=BREEZE_ROD.
            char keyChar = 'A';

            for (List<String> row : grid) {
                StringBuilder shapeRow = new StringBuilder();
                for (String matName : row) {
                    if (isAir(matName)) {
                        shapeRow.append(" ");
                    } else {
                        // Names that Material.matchMaterial cannot resolve become blank cells
                        // rather than stopping registration.
                        Material mat = Material.matchMaterial(matName);
                        if (mat != null && mat != Material.AIR) {
                            // Check if we already mapped this material to a char
                            Character existingKey = null;
                            // A linear search over the mapped values lets a repeated material
                            // reuse its first letter.
                            for (Map.Entry<Character, Material> entry : ingredientMap.entrySet()) {
                                if (entry.getValue() == mat) {
                                    existingKey = entry.getKey();
                                    break;
                                }
                            }

                            if (existingKey == null) {
                                existingKey = keyChar++;
                                ingredientMap.put(existingKey, mat);
                            }
                            shapeRow.append(existingKey);
                        } else {
                            shapeRow.append(" ");
                        }
                    }
                }
                shapeRows.add(shapeRow.toString());
            }

            recipe.shape(shapeRows.toArray(new String[0]));
            // Ingredients are set after the shape because ShapedRecipe only accepts symbols that
            // appear in the shape.
            for (Map.Entry<Character, Material> entry : ingredientMap.entrySet()) {
                recipe.setIngredient(entry.getKey(), entry.getValue());
            }
        }

        try {
            Bukkit.addRecipe(recipe);
        } catch (Exception e) {
            // When registration fails, the warning is the only result, and no custom mace recipe
            // remains, because refreshActiveRecipe removed the old one first.
            plugin.getLogger().warning("Could not register recipe for Mace #" + index + ": " + e.getMessage());
        }
    }

    // Checks if a grid matches the vanilla requirement
    public boolean isVanillaRecipe(List<List<String>> grid) {
        // Grids with fewer than 3 rows, or rows with fewer than 3 cells, are not vanilla. Only the
        // top-left 3x3 is read.
        if (grid == null || grid.size() < 3) return false;

        // Cells naming any other material count toward none of the three totals, so airCount drops
        // below 7. Example: core at (0,1), rod at (1,1) and air in the other seven cells gives
        // true.
        int coreCount = 0, rodCount = 0, airCount = 0;
        int coreRow = -1, coreCol = -1, rodRow = -1, rodCol = -1;

        for (int r = 0; r < 3; r++) {
            List<String> row = grid.get(r);
            if (row.size() < 3) return false;
            for (int c = 0; c < 3; c++) {
                String item = row.get(c);
                if (isMat(item, "HEAVY_CORE")) {
                    coreCount++;
                    coreRow = r;
                    coreCol = c;
                } else if (isMat(item, "BREEZE_ROD")) {
                    rodCount++;
                    rodRow = r;
                    rodCol = c;
                } else if (isAir(item)) {
                    airCount++;
                }
            }
        }

        // Must have 1 Core, 1 Rod, 7 Air, and Rod must be directly below Core
        return coreCount == 1 && rodCount == 1 && airCount == 7 && coreCol == rodCol && rodRow == coreRow + 1;
    }

    // Retrieves the 3x3 list for a specific mace
    public List<List<String>> getRecipeGrid(int index) {
        FileConfiguration config = plugin.getConfigManager().getMacesConfig();
        String path = "maces." + index + ".recipe";

        if (config.contains(path)) {
            @SuppressWarnings("unchecked")
            List<List<String>> list = (List<List<String>>) config.getList(path);
            // The stored grid is used when present and non-empty. A missing path, a non-list value
            // or an empty list falls back to the default vanilla grid below.
            if (list != null && !list.isEmpty()) return list;
        }

        // Return default if missing
        return List.of(
                List.of("AIR", "HEAVY_CORE", "AIR"),
                List.of("AIR", "BREEZE_ROD", "AIR"),
                List.of("AIR", "AIR", "AIR")
        );
    }

    /**
     * Checks if the CURRENT 3x3 grid in the inventory matches the CURRENT active recipe config.
     */
    public boolean matrixMatchesRecipe(Inventory matrixInv, int index) {
        // Inventories other than crafting inventories never match.
        if (!(matrixInv instanceof CraftingInventory craftInv)) return false;

        List<List<String>> grid = getRecipeGrid(index);

        boolean isVanilla = isVanillaRecipe(grid);
        // The matrix has 4 slots for the player's 2x2 grid and 9 for a crafting table.
        ItemStack[] matrix = craftInv.getMatrix();

        // Vanilla Logic (Vertical adjacency)
        if (isVanilla) {
            int coreSlot = -1, rodSlot = -1;
            int otherItems = 0;

            for(int i = 0; i < matrix.length; i++) {
                ItemStack item = matrix[i];
                if (item == null || item.getType() == Material.AIR) continue;

                if (item.getType() == Material.HEAVY_CORE) {
                    // A second heavy core or breeze rod counts as an extra item, so exactly one of
                    // each is required.
                    if (coreSlot != -1) otherItems++;
                    else coreSlot = i;
                }
                else if (item.getType() == Material.BREEZE_ROD) {
                    if (rodSlot != -1) otherItems++;
                    else rodSlot = i;
                }
                else {
                    otherItems++;
                }
            }
            if (otherItems > 0) return false;
            if (coreSlot == -1 || rodSlot == -1) return false;

            // Check adjacency: Slot + Width = Slot below
            int width = (matrix.length == 4) ? 2 : 3;
            return (coreSlot + width) == rodSlot;
        }

        // Custom Logic (Top-left alignment)
        int width = (matrix.length == 4) ? 2 : 3;
        int height = (matrix.length == 4) ? 2 : 3;

        // Cells are compared from the top-left with no offset, so a custom shape must sit exactly
        // at its config positions. In a 2x2 grid, config cells in the third row or column must be
        // air. Rows and cells missing from the config count as air.
        for (int row = 0; row < 3; row++) {
            List<String> gridRow = row < grid.size() ? grid.get(row) : List.of();
            for (int col = 0; col < 3; col++) {
                String required = col < gridRow.size() ? gridRow.get(col) : "AIR";

                int slot = -1;
                // Map grid coords to inventory slot relative to Top-Left
                if (row < height && col < width) {
                    // Example: in the 2x2 grid, row 1 column 1 maps to slot 1 * 2 + 1 = 3.
                    slot = (row * width) + col;
                }

                if (slot != -1 && slot < matrix.length) {
                    ItemStack item = matrix[slot];
                    if (isAir(required)) {
                        if (item != null && item.getType() != Material.AIR) return false;
                    } else {
                        // A name that does not resolve leaves requiredMat null, so no item can
                        // satisfy that cell.
                        Material requiredMat = Material.matchMaterial(required);
                        if (item == null || item.getType() != requiredMat) return false;
                    }
                } else {
                    // If required slot is outside inventory, recipe fails
                    if (!isAir(required)) return false;
                }
            }
        }
        return true;
    }

    private boolean isMat(String name, String target) {
        // Trims the name and turns inner spaces into underscores before a case-insensitive
        // compare, so "heavy core" matches HEAVY_CORE.
        return name != null && name.trim().replace(" ", "_").equalsIgnoreCase(target);
    }

    private boolean isAir(String name) {
        // "AIR" is compared without trimming, while null and whitespace-only names also count as
        // air.
        return name == null || name.equalsIgnoreCase("AIR") || name.trim().isEmpty();
    }

    public ItemStack createMaceItem(int maceIndex) {
        ItemStack item = new ItemStack(Material.MACE);
        ItemMeta meta = item.getItemMeta();

        // Fails at once, with a message, if the new mace stack yields no meta.
        Objects.requireNonNull(meta, "ItemMeta cannot be null");
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        String maceId = "Mace-" + maceIndex;

        // Two tags are written: a byte marker under getMaceKey and the "Mace-<index>" ID under
        // getMaceIdKey. The listeners parse the index from the ID.
        pdc.set(plugin.getMaceKey(), PersistentDataType.BYTE, (byte) 1);
        pdc.set(plugin.getMaceIdKey(), PersistentDataType.STRING, maceId);

        // The meta must be stored back before updateMaceLore, which reads the item's current meta.
        item.setItemMeta(meta);
        updateMaceLore(item, maceIndex);
        return item;
    }

    // Updates Name/Lore/Enchants for a specific Mace ID
    public void updateMaceLore(ItemStack item, int maceIndex) {
        if (item == null || !item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();

        // Plugin Enabled Check
        boolean pluginEnabled = plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true);
        // When the plugin is disabled, only the lore is removed. The display name, flags and fire
        // resistance stay as they were.
        if (!pluginEnabled) {
            meta.lore(null);
            item.setItemMeta(meta);
            return;
        }

        // Fetch specific config for This Mace
        FileConfiguration maceConfig = plugin.getConfigManager().getMacesConfig();
        FileConfiguration mainConfig = plugin.getConfigManager().getMainConfig();

        boolean enchantable = maceConfig.getBoolean("maces." + maceIndex + ".enchantable", true);
        boolean fireImmune = maceConfig.getBoolean("maces." + maceIndex + ".fire-immune", false);
        boolean customLook = mainConfig.getBoolean("custom-appearance.enabled", false);
        boolean showLore = mainConfig.getBoolean("show-lore-status", false);

        List<Component> lore = new ArrayList<>();
        // Fire resistance follows the config in both appearance modes.
        meta.setFireResistant(fireImmune);

        if (customLook) {
            String nameStr = mainConfig.getString("custom-appearance.name", "&5The Legendary Mace");
            meta.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(nameStr).decoration(TextDecoration.ITALIC, false));
            lore.add(Component.empty());

            // Index-Specific Header
            String headerStr = mainConfig.getString("custom-appearance.lore.header", "&7Mace #{index}:");
            // Example: header "&7Mace #{index}:" for index 2 becomes "&7Mace #2:" before the &
            // codes are parsed.
            headerStr = headerStr.replace("{index}", String.valueOf(maceIndex));
            lore.add(LegacyComponentSerializer.legacyAmpersand().deserialize(headerStr).decoration(TextDecoration.ITALIC, false));

            if (enchantable) {
                meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
                String msg = mainConfig.getString("custom-appearance.lore.enchantable", "&7This mace can be enchanted.");
                lore.add(LegacyComponentSerializer.legacyAmpersand().deserialize(msg).decoration(TextDecoration.ITALIC, false));
            } else {
                // Hide enchantments on unenchantable maces
                meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                meta.removeEnchant(Enchantment.VANISHING_CURSE);

                String msg = mainConfig.getString("custom-appearance.lore.unenchantable", "&cThis mace cannot be enchanted.");
                lore.add(LegacyComponentSerializer.legacyAmpersand().deserialize(msg).decoration(TextDecoration.ITALIC, false));
            }

            if (fireImmune) {
                String msg = mainConfig.getString("custom-appearance.lore.fire-immune", "&6This mace is fire immune.");
                lore.add(LegacyComponentSerializer.legacyAmpersand().deserialize(msg).decoration(TextDecoration.ITALIC, false));
            }
        } else {
            // Vanilla / Minimal Appearance
            meta.displayName(null);
            // With show-lore-status off, no lines are added and the lore is set to an empty list.
            if (showLore) { lore.add(Component.empty()); }

            if (!enchantable) {
                // "Unenchantable" (visual + logic)
                meta.addEnchant(Enchantment.VANISHING_CURSE, 1, false);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                meta.removeEnchant(Enchantment.VANISHING_CURSE);

                if (showLore) lore.add(Component.text("Unenchantable", NamedTextColor.RED).decoration(TextDecoration.ITALIC, false));
            } else {
                meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
                if (showLore) lore.add(Component.text("Enchantable", NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
            }

            if (fireImmune) {
                if (showLore) lore.add(Component.text("Fire Immune", NamedTextColor.GOLD).decoration(TextDecoration.ITALIC, false));
            }
        }

        // The lore is replaced as a whole on every call, so repeated updates do not pile up lines.
        meta.lore(lore);
        item.setItemMeta(meta);
    }

    // Resets any Mace data that exceeds the new limit
    public void clampMaces(int newLimit) {
        FileConfiguration macesConfig = plugin.getConfigManager().getMacesConfig();
        FileConfiguration dataConfig = plugin.getConfigManager().getDataConfig();
        boolean changedMaces = false;
        boolean changedData = false;

        // The upper bound is fixed at 7, the same cap the limit editor applies. The maces config
        // is keyed "maces.<i>" and the data config "maces.Mace-<i>". Example: newLimit 3 clears
        // indexes 4 to 7 in both files.
        for (int i = newLimit + 1; i <= 7; i++) {
            String path = "maces." + i;
            if (macesConfig.contains(path)) {
                macesConfig.set(path, null);
                changedMaces = true;
            }
            String dataPath = "maces.Mace-" + i;
            if (dataConfig.contains(dataPath)) {
                dataConfig.set(dataPath, null);
                changedData = true;
            }
        }

        // Each file is saved only if something was removed from it.
        if (changedMaces) plugin.getConfigManager().saveMacesConfig();
        if (changedData) plugin.getConfigManager().saveDataConfig();
    }

    // Records that a specific Mace ID was crafted
    public void registerMace(Player crafter, int maceIndex) {
        // The data config is keyed by the "Mace-<index>" ID, and the maces config by the bare
        // index.
        String maceId = "Mace-" + maceIndex;

        getDataConfig().set("maces." + maceId + ".crafter-name", crafter.getName());
        getDataConfig().set("maces." + maceId + ".crafter-uuid", crafter.getUniqueId().toString());
        // The creation time is stored as epoch milliseconds.
        getDataConfig().set("maces." + maceId + ".created", System.currentTimeMillis());
        plugin.getConfigManager().saveDataConfig();

        // Also mark it as crafted in maces.yml
        plugin.getConfigManager().getMacesConfig().set("maces." + maceIndex + ".crafted", true);
        plugin.getConfigManager().saveMacesConfig();

	    // Refresh recipe now that slot is consumed
        refreshActiveRecipe();
    }

    // Updates the last known location for this specific Mace ID
    public void updateMaceLocation(String maceId, String locationString) {
        // maceId is the full "Mace-<n>" string, not the bare index.
        getDataConfig().set("maces." + maceId + ".last-location", locationString);
        plugin.getConfigManager().saveDataConfig();
    }

    // Resets the state for ALL maces
    public void resetAllMaces() {
        // Every crafting record is dropped, along with every per-index setting and custom recipe.
        getDataConfig().set("maces", null);
        plugin.getConfigManager().saveDataConfig();

        plugin.getConfigManager().getMacesConfig().set("maces", null);
        plugin.getConfigManager().saveMacesConfig();

        // Refilling defaults for the current limit before refreshing means the recipe registered
        // next is the default one for index 1.
        ensureMacesFilePopulated();
        refreshActiveRecipe();
    }

    /**
     * Reads through the config manager on each call, so it returns whatever data config that
     * manager currently holds.
     */
    public FileConfiguration getDataConfig() {
        return plugin.getConfigManager().getDataConfig();
    }

}
