// Stand-in (stubs/) for the Paper API's Recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
