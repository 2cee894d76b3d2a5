// Stand-in (stubs/) for the Paper API's ChestBoat: a boat with a chest, holding its inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class ChestBoat extends Entity implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, InventoryType.CHEST);

    public ChestBoat(Location location) {
        super(EntityType.OAK_CHEST_BOAT, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
