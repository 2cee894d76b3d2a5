/*
 * Shows a 36-slot menu with one mace button for each allowed craft, up to seven, centred in the
 * second row. The count comes from "crafting-limit" in the main config. Each button stores its
 * 1-based mace number, and clicking one opens that mace's settings menu. The bottom row holds
 * Back, Close and an info book. Panes border the rest, and any second-row slot without a mace
 * stays empty.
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
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class MaceListGUI extends BaseGUI {

    public MaceListGUI(OneMace plugin) {
        super(plugin);
    }

    @Override
    public void open(Player player) {
        Component title = noItalic(Component.text("Select a Mace", NamedTextColor.DARK_AQUA, TextDecoration.BOLD));

        inventory = Bukkit.createInventory(this, 36, title);

        ItemStack border = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
        ItemMeta borderMeta = border.getItemMeta();
        borderMeta.displayName(Component.text(" "));
        border.setItemMeta(borderMeta);

        // The top row, the two ends of row two (9 and 17) and the third row get white panes, which
        // frames row two where the maces go.
        for (int i = 0; i <= 8; i++) inventory.setItem(i, border);
        inventory.setItem(9, border);
        inventory.setItem(17, border);
        for (int i = 18; i <= 26; i++) inventory.setItem(i, border);

        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // The bottom row is filled with grey panes first; the back, close and info buttons then
        // overwrite slots 27, 31 and 35.
        for (int i = 27; i <= 35; i++) {
            inventory.setItem(i, filler);
        }

        ItemStack backButton = createActionItem(Material.ARROW, Component.text("Back", NamedTextColor.YELLOW), new ArrayList<>(), "back_to_main");
        inventory.setItem(27, backButton);

        ItemStack closeButton = createActionItem(Material.BARRIER, Component.text("Close", NamedTextColor.RED), new ArrayList<>(), "close_gui");
        inventory.setItem(31, closeButton);

        // The info book's "no_action" value matches no case in handleClick, so clicking it does
        // nothing.
        ItemStack infoBook = createActionItem(Material.BOOK, Component.text("Info", NamedTextColor.AQUA), List.of(Component.text("Configure settings for", NamedTextColor.GRAY), Component.text("each individual mace.", NamedTextColor.GRAY)), "no_action");
        inventory.setItem(35, infoBook);

        int limit = plugin.getConfigManager().getMainConfig().getInt("crafting-limit", 1);
        // Seven is the most that fits between the border panes at 9 and 17. A limit of 10 shows
        // seven maces, and a limit of 0 or less shows none.
        limit = Math.min(limit, 7); // Max 7 main items

        // Calculate slots based on limit
        int[] slots = getSlotsForCount(limit);

        for (int i = 0; i < limit; i++) {
            // Mace numbers start at 1, so the first slot holds Mace #1.
            inventory.setItem(slots[i], createMaceItem(i + 1));
        }

        player.openInventory(inventory);
    }

    /**
     * Picks slots in row two that keep the maces centred. An even count leaves middle slot 13
     * empty, so 4 gives 11, 12, 14, 15. Any count outside 2–7, including 1, gets the single middle
     * slot 13.
     */
    private int[] getSlotsForCount(int count) {
        // Centering logic
        return switch (count) {
            case 2 -> new int[]{12, 14};
            case 3 -> new int[]{12, 13, 14};
            case 4 -> new int[]{11, 12, 14, 15};
            case 5 -> new int[]{11, 12, 13, 14, 15};
            case 6 -> new int[]{10, 11, 12, 14, 15, 16};
            case 7 -> new int[]{10, 11, 12, 13, 14, 15, 16};
            default -> new int[]{13};
        };
    }

    private ItemStack createMaceItem(int index) {
        ItemStack item = new ItemStack(Material.MACE);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(noItalic(Component.text("Mace #" + index, NamedTextColor.AQUA)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Click to configure settings.", NamedTextColor.GRAY));
        meta.lore(lore);

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(plugin.getGuiActionKey(), PersistentDataType.STRING, "select_mace");
        // The number is stored as text and parsed back into an int when the button is clicked.
        pdc.set(plugin.getGuiDataKey(), PersistentDataType.STRING, String.valueOf(index));

        item.setItemMeta(meta);
        return item;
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
            case "back_to_main":
                playerCache.playersTransitioningGui.add(player.getUniqueId());
                new SettingsGUI(plugin).open(player);
                break;
            case "close_gui":
                // Closing is done directly, without marking the player as moving between menus.
                player.closeInventory();
                break;
            case "select_mace":
                String data = pdc.get(plugin.getGuiDataKey(), PersistentDataType.STRING);
                if (data != null) {
                    // The text written by createMaceItem is always a decimal number, so it parses
                    // back to the same mace number.
                    int maceIndex = Integer.parseInt(data);
                    playerCache.playersTransitioningGui.add(player.getUniqueId());
                    new MaceSettingsGUI(plugin, maceIndex).open(player);
                }
                break;
        }
    }
}
