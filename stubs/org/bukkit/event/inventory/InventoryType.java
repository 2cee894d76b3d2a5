// Stand-in (stubs/) for the Paper API's InventoryType, with each type's size.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), PLAYER(41), WORKBENCH(10), ANVIL(3), ENDER_CHEST(27), BARREL(27), HOPPER(5);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
