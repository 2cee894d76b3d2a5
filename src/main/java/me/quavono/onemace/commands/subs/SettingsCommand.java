/*
 * Opens the settings GUI for the player who ran the command. A new SettingsGUI is built on every
 * call. Senders that are not players get the players_only message, and there are no argument
 * completions.
 */
package me.quavono.onemace.commands.subs;

import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.commands.SubCommand;
import me.quavono.onemace.gui.guis.SettingsGUI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SettingsCommand implements SubCommand {

    private final OneMace plugin;

    public SettingsCommand(OneMace plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "settings";
    }

    @Override
    public String getPermission() {
        return "onemace.command.settings";
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player player) {
            new SettingsGUI(plugin).open(player);
        } else {
            plugin.getMessageManager().sendMessage(sender, "players_only");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        return List.of();
    }
}
