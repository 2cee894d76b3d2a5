// Stand-in (stubs/) for the Paper API's PrepareItemEnchantEvent: cancelled, the enchanting table offers nothing.
package org.bukkit.event.enchantment;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PrepareItemEnchantEvent extends Event {
    private final ItemStack item;
    private boolean cancelled;

    public PrepareItemEnchantEvent(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
