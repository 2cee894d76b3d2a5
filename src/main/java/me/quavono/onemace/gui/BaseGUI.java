package me.quavono.onemace.gui;

import java.util.ArrayList;
import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.player.PlayerCache;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

/**
 * A chest menu that holds its own inventory, so GUIListener can find the menu from the top
 * inventory of a click and hand the click to it.
 */
public abstract class BaseGUI implements InventoryHolder {

    protected final OneMace plugin;
    protected final PlayerCache playerCache;
    protected Inventory inventory;

    public BaseGUI(OneMace plugin) {
        this.plugin = plugin;
        this.playerCache = plugin.getPlayerCache();
    }

    public abstract void open(Player player);

    /** Called with the click already cancelled. */
    public abstract void handleClick(InventoryClickEvent event);

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    // The client shows custom names and lore in italics unless told otherwise.
    protected Component noItalic(Component component) {
        return component.decoration(TextDecoration.ITALIC, false);
    }

    protected void fillWithPanes(Inventory inv) {
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.displayName(Component.text(" "));
        pane.setItemMeta(meta);
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, pane);
        }
    }

    /** The action is stored under the gui_action key, where the menus' handleClick reads it. */
    protected ItemStack createActionItem(Material material, Component name, List<Component> lore, String action) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(noItalic(name));
        List<Component> lines = new ArrayList<>();
        for (Component line : lore) {
            lines.add(noItalic(line));
        }
        meta.lore(lines);
        meta.getPersistentDataContainer().set(plugin.getGuiActionKey(), PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }

    /** Also stores data, such as a config path, under the gui_data key. */
    protected ItemStack createDataItem(Material material, Component name, List<Component> lore, String action, String data) {
        ItemStack item = createActionItem(material, name, lore, action);
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.getGuiDataKey(), PersistentDataType.STRING, data);
        item.setItemMeta(meta);
        return item;
    }
}
