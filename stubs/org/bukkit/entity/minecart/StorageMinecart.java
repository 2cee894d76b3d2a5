// Stand-in (stubs/) for the Paper API's StorageMinecart: a minecart with a chest, holding its inventory.
package org.bukkit.entity.minecart;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class StorageMinecart extends Entity implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, InventoryType.CHEST);

    public StorageMinecart(Location location) {
        super(EntityType.CHEST_MINECART, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
