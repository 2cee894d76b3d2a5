// Stand-in (stubs/) for the Paper API's CraftItemEvent: a click that takes a crafting result.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, int rawSlot, boolean shiftClick) {
        super(view, rawSlot, shiftClick);
    }
}
