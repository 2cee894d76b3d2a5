// Stand-in (stubs/) for the Paper API's CommandSender: an Adventure audience with permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

public interface CommandSender extends Audience {
    String getName();

    boolean hasPermission(String name);

    @Override
    void sendMessage(Component message);
}
