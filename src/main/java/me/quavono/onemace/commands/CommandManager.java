/*
 * Routes /onemace arguments to subcommands registered by name, checking the subcommand's
 * permission before it runs. Tab completion offers only the subcommands the sender holds
 * permission for, plus "help". The help text is built separately from hard-coded permission
 * strings.
 */
package me.quavono.onemace.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.commands.subs.LocateCommand;
import me.quavono.onemace.commands.subs.ReloadCommand;
import me.quavono.onemace.commands.subs.ResetCommand;
import me.quavono.onemace.commands.subs.SettingsCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandManager implements CommandExecutor, TabCompleter {

    private final OneMace plugin;
    /**
     * Keyed by getName(). Registering a duplicate name replaces the earlier entry. Lookups use a
     * lower-cased first argument, so names must be lower case to be reachable.
     */
    private final Map<String, SubCommand> subCommands = new HashMap<>();

    public CommandManager(OneMace plugin) {
        this.plugin = plugin;
        registerSubCommand(new SettingsCommand(plugin));
        registerSubCommand(new LocateCommand(plugin));
        registerSubCommand(new ResetCommand(plugin));
        registerSubCommand(new ReloadCommand(plugin));
    }

    private void registerSubCommand(SubCommand cmd) {
        subCommands.put(cmd.getName(), cmd);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // With no arguments, with "help", or with an unknown name, the sender gets the help text.
        // Every path returns true, so Bukkit never prints the command's usage line.
        if (args.length == 0) {
            sendHelpMessage(sender);
            return true;
        }

        // Locale.ROOT keeps lower-casing the same on every server locale.
        String subName = args[0].toLowerCase(Locale.ROOT);

        // Checked before the map, so a subcommand registered as "help" could never run.
        if (subName.equals("help")) {
            sendHelpMessage(sender);
            return true;
        }

        SubCommand sub = subCommands.get(subName);

        if (sub == null) {
            sendHelpMessage(sender);
            return true;
        }

        if (!sender.hasPermission(sub.getPermission())) {
            plugin.getMessageManager().sendMessage(sender, "no_permission");
            return true;
        }

        // The full args array is passed on, with the subcommand name still at args[0]. Subcommands
        // read their own arguments from index 1.
        sub.execute(sender, args);

        return true;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // For the first argument, "re" would give "reset" and "reload" if the sender holds both
        // permissions. "help" is always offered.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            List<String> options = new ArrayList<>();

            for (SubCommand sub : subCommands.values()) {
                if (sender.hasPermission(sub.getPermission())) {
                    options.add(sub.getName());
                }
            }
            options.add("help");

            StringUtil.copyPartialMatches(args[0], options, completions);
            return completions;
        } else if (args.length > 1) {
            // Later arguments are delegated only when the sender holds that subcommand's
            // permission, the same gate used by onCommand.
            SubCommand sub = subCommands.get(args[0].toLowerCase(Locale.ROOT));
            if (sub != null && sender.hasPermission(sub.getPermission())) {
                return sub.onTabComplete(sender, args);
            }
        }

        // An empty list rather than null, so Bukkit does not fall back to suggesting player names.
        return List.of();
    }

    /**
     * Each help line is gated on a permission string written out here. These strings must be kept
     * equal to the getPermission values of the subcommands.
     */
    private void sendHelpMessage(CommandSender sender) {
        plugin.getMessageManager().sendMessage(sender, "help_header");
        if (sender.hasPermission("onemace.command.settings")) plugin.getMessageManager().sendMessage(sender, "help_settings");
        if (sender.hasPermission("onemace.command.locate")) plugin.getMessageManager().sendMessage(sender, "help_locate");
        if (sender.hasPermission("onemace.command.reset")) plugin.getMessageManager().sendMessage(sender, "help_reset");
        if (sender.hasPermission("onemace.command.reload")) plugin.getMessageManager().sendMessage(sender, "help_reload");
        plugin.getMessageManager().sendMessage(sender, "help_help");
    }
}
