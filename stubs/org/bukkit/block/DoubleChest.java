// Stand-in (stubs/) for the Paper API's DoubleChest: two chests side by side, holding one 54-slot inventory.
package org.bukkit.block;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, InventoryType.CHEST, 54, Component.text("Large Chest"));

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
