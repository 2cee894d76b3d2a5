// Stand-in (stubs/) for the Paper API's EntityType.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, ITEM_FRAME, GLOW_ITEM_FRAME, OAK_CHEST_BOAT, CHEST_MINECART, HOPPER_MINECART
}
