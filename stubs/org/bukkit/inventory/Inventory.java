// Stand-in (stubs/) for the Paper API's Inventory: slots, holder, type, title and viewers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final Component title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, InventoryType type, int size, Component title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public Inventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.getDefaultSize(), Component.text(type.name()));
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    public Component title() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    /** The item in the slot itself (changes to it change the slot), or null when empty. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Stores a copy; air empties the slot. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }

    /** Puts the item in the first empty slot; false when there is none. */
    public boolean addItem(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                setItem(slot, item);
                return true;
            }
        }
        return false;
    }
}
