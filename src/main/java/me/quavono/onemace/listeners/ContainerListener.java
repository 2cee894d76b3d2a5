package me.quavono.onemace.listeners;

import java.util.Set;

import me.quavono.onemace.OneMace;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.ChestBoat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps maces out of container types switched on under container-restrictions.<KEY>. Every handler
 * does nothing when plugin-enabled is false.
 */
public class ContainerListener implements Listener {
    private final OneMace plugin;

    public ContainerListener(OneMace plugin) {
        this.plugin = plugin;
    }

    private boolean isMace(ItemStack item) {
        return item != null && item.getType() == Material.MACE;
    }

    /**
     * Inventories with no key are never restricted, and a missing config key counts as
     * unrestricted.
     */
    private boolean isRestricted(Inventory inv) {
        String key = getTypeKey(inv);
        if (key == null) return false;
        return plugin.getConfigManager().getMainConfig().getBoolean("container-restrictions." + key, false);
    }
    
    /**
     * Entity holders are checked first because their inventory types (CHEST, HOPPER) would
     * otherwise share keys with the block containers. For example, a chest minecart would map to
     * CHEST. Block containers, double chests and ender chests use their inventory type name as the
     * key.
     */
    private String getTypeKey(Inventory inv) {
        InventoryHolder holder = inv.getHolder();
        
        if (holder instanceof ChestBoat) return "CHEST_BOAT";
        if (holder instanceof StorageMinecart) return "CHEST_MINECART";
        if (holder instanceof HopperMinecart) return "HOPPER_MINECART";
        
        if (holder instanceof Container || holder instanceof DoubleChest || inv.getType() == InventoryType.ENDER_CHEST) {
            return inv.getType().name();
        }
        return null;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;
        
        // A click outside the window has no clicked inventory.
        if (event.getClickedInventory() == null) return;

        Inventory clickedInv = event.getClickedInventory();
        Inventory topInv = event.getView().getTopInventory();

        // Scenario 1: Clicking inside the TOP inventory (Container GUI)
        if (clickedInv == topInv && clickedInv.getType() != InventoryType.PLAYER) {
            if (isRestricted(clickedInv)) {
                // Block placing a Mace from the cursor, shift-clicking a Mace inside the container, or
                // swapping one in from the hotbar (number key) or the off hand
                if (isMace(event.getCursor()) || (event.isShiftClick() && isMace(event.getCurrentItem()))
                        || (event.getClick() == ClickType.NUMBER_KEY && isMace(event.getWhoClicked().getInventory().getItem(event.getHotbarButton())))
                        || (event.getClick() == ClickType.SWAP_OFFHAND && isMace(event.getWhoClicked().getInventory().getItemInOffHand()))) {
                    event.setCancelled(true);
                    event.getWhoClicked().sendMessage(Component.text("This container is restricted for Maces.", NamedTextColor.RED));
                }
            }
        } 
        // Scenario 2: Clicking in the PLAYER inventory, but Shift-Clicking to move it UP into the restricted top inventory
        else if (event.isShiftClick() && isMace(event.getCurrentItem())) {
            if (isRestricted(topInv)) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage(Component.text("This container is restricted for Maces.", NamedTextColor.RED));
            }
        }
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;

        // The old cursor is the stack being dragged.
        if (!isMace(event.getOldCursor())) return;
        
        // Check if the target (top) inventory is restricted
        if (isRestricted(event.getInventory())) {
            // Raw slots below the top size belong to the container. With a 27-slot chest, raw
            // slots 0 to 26 are the chest and 27 and up are the player inventory.
            int topSize = event.getView().getTopInventory().getSize();
            for (int slot : event.getRawSlots()) {
                // If any dragged slot is within the top inventory, cancel
                if (slot < topSize) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }
    
    @EventHandler
    public void onInventoryMove(InventoryMoveItemEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;
        
        // Covers automated transfers such as hoppers pushing into a restricted destination.
        if (isMace(event.getItem()) && isRestricted(event.getDestination())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;

        // Restricts placing Mace in Item Frames
        // Check Main Hand and Off Hand
        ItemStack item = event.getPlayer().getInventory().getItemInMainHand();
        // The off hand is used only when the main hand holds no mace, so a mace in either hand
        // counts.
        if (!isMace(item)) {
            item = event.getPlayer().getInventory().getItemInOffHand();
        }
        
        if (!isMace(item)) return;

        if (event.getRightClicked() instanceof ItemFrame frame) {
            // Glow frames have their own key, separate from plain item frames.
            String key = frame.getType() == EntityType.GLOW_ITEM_FRAME ? "GLOW_ITEM_FRAME" : "ITEM_FRAME";
            if (plugin.getConfigManager().getMainConfig().getBoolean("container-restrictions." + key, false)) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(Component.text("Item Frames are restricted for Maces.", NamedTextColor.RED));
            }
        }
    }
    
    @EventHandler
    public void onInteractBlock(PlayerInteractEvent event) {
        if (!plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true)) return;

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        
        ItemStack item = event.getItem();
        if (!isMace(item)) return;
        
        // Restricts placing Mace in Decorated Pot (Right Click with Mace)
        if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.DECORATED_POT) {
            if (plugin.getConfigManager().getMainConfig().getBoolean("container-restrictions.DECORATED_POT", false)) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(Component.text("Decorated Pots are restricted for Maces.", NamedTextColor.RED));
            }
        }
    }
}
