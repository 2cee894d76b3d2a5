// Stand-in (stubs/) for the Paper API's Container: the state of a block that holds an inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container implements InventoryHolder {
    private final Block block;
    private final Inventory inventory;

    public Container(Block block, InventoryType type) {
        this.block = block;
        this.inventory = new Inventory(this, type);
    }

    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
