/*
 * Contract for one /onemace subcommand: its routing name, its permission, execution and tab
 * completion.
 */
package me.quavono.onemace.commands;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    String getName();
    String getPermission();
    void execute(CommandSender sender, String[] args);
    List<String> onTabComplete(CommandSender sender, String[] args);
}
