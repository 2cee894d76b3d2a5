// Stand-in (stubs/) for the Paper API's EventPriority: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL
}
