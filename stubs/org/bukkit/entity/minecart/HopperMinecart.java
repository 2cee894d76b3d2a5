// Stand-in (stubs/) for the Paper API's HopperMinecart: a minecart with a hopper, holding its inventory.
package org.bukkit.entity.minecart;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class HopperMinecart extends Entity implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, InventoryType.HOPPER);

    public HopperMinecart(Location location) {
        super(EntityType.HOPPER_MINECART, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
