package me.quavono.onemace.listeners;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.gui.BaseGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes clicks to the open menu and ends a menu transition once the old menu has closed.
 */
public class GUIListener implements Listener {

    private final OneMace plugin;

    public GUIListener(OneMace plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTopInventory().getHolder() instanceof BaseGUI gui) {
            // Cancelled first, so nothing moves unless the menu allows it (RecipeEditGUI does).
            event.setCancelled(true);
            gui.handleClick(event);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        plugin.getPlayerCache().playersTransitioningGui.remove(event.getPlayer().getUniqueId());
    }
}
