// Stand-in (stubs/) for the Paper API's Event: what the PluginManager hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
