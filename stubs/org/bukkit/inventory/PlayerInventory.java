// Stand-in (stubs/) for the Paper API's PlayerInventory: 36 storage slots (0-8 the hotbar), armour, off hand at 40.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity holder) {
        super(holder, InventoryType.PLAYER);
    }

    /** The held slot is the first of the hotbar. */
    public ItemStack getItemInMainHand() {
        return orAir(getItem(0));
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(40));
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
