// Stand-in (stubs/) for the Paper API's AnvilInventory: two inputs and a result.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {
    public AnvilInventory(InventoryHolder holder) {
        super(holder, InventoryType.ANVIL);
    }

    public ItemStack getFirstItem() {
        return getItem(0);
    }

    public ItemStack getSecondItem() {
        return getItem(1);
    }
}
