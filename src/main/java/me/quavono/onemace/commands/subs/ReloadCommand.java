/*
 * Plugs reload into /onemace behind the permission onemace.command.reload; running it hands the
 * sender to the plugin's reload, and tab completion suggests nothing.
 */
package me.quavono.onemace.commands.subs;

import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.commands.SubCommand;

import org.bukkit.command.CommandSender;

/**
 * Reloads every file, then refreshes the active recipe and the maces players carry.
 */
public class ReloadCommand implements SubCommand {

    private final OneMace plugin;

    public ReloadCommand(OneMace plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "reload";
    }

    @Override
    public String getPermission() {
        return "onemace.command.reload";
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Arguments are ignored; the reply, which ConfigTest reads back from the console, goes to
        // this sender.
        plugin.reload(sender);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return List.of();
    }
}
