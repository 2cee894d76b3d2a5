// Stand-in (stubs/) for the Paper API's ItemFrame, plain or glowing.
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
    public ItemFrame(boolean glowing, Location location) {
        super(glowing ? EntityType.GLOW_ITEM_FRAME : EntityType.ITEM_FRAME, location);
    }
}
