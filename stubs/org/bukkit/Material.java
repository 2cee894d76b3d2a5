// Stand-in (stubs/) for the Paper API's Material: the materials OneMace names, and matchMaterial.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, MACE, HEAVY_CORE, BREEZE_ROD, PAPER, BOOK, WRITABLE_BOOK, ARROW, BARRIER, ANVIL, COMPARATOR,
    ENCHANTING_TABLE, CRAFTING_TABLE, MAGMA_CREAM, NAME_TAG, LIME_DYE, RED_DYE,
    WHITE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, CHEST, TRAPPED_CHEST, ENDER_CHEST, BARREL,
    SHULKER_BOX, CRAFTER, FURNACE, SMOKER, BLAST_FURNACE, DROPPER, DISPENSER, HOPPER, DECORATED_POT,
    OAK_CHEST_BOAT, CHEST_MINECART, HOPPER_MINECART, ITEM_FRAME, GLOW_ITEM_FRAME;

    /** Case, a "minecraft:" prefix and spaces (as underscores) don't matter; an unknown name gives null. */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").trim().replaceAll("\\s+", "_");
        try {
            return valueOf(filtered);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
