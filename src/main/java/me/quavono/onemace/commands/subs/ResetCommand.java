/*
 * Two-step reset of all maces. "reset" alone records the player's UUID as pending and warns them.
 * "reset confirm" performs the reset only if that UUID is pending, then clears it. Only players
 * can reset.
 */
package me.quavono.onemace.commands.subs;

import java.util.ArrayList;
import java.util.List;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.commands.SubCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class ResetCommand implements SubCommand {

    private final OneMace plugin;

    public ResetCommand(OneMace plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "reset";
    }

    @Override
    public String getPermission() {
        return "onemace.command.reset";
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // args[0] is "reset", so length 1 means no further argument was given.
        if (args.length == 1) {
            if (sender instanceof Player player) {
                plugin.getPlayerCache().playersConfirmingReset.add(player.getUniqueId());
                plugin.getMessageManager().sendMessage(sender, "reset_confirm_warning");
                plugin.getMessageManager().sendMessage(sender, "reset_confirm_prompt");
            } else {
                plugin.getMessageManager().sendMessage(sender, "players_only");
            }
            return;
        }

        // "confirm" is matched case-insensitively. Any extra argument after it falls through to
        // the help line.
        if (args.length == 2 && args[1].equalsIgnoreCase("confirm")) {
            if (sender instanceof Player player) {
                if (plugin.getPlayerCache().playersConfirmingReset.contains(player.getUniqueId())) {
                    plugin.getMaceManager().resetAllMaces();
                    plugin.getMessageManager().sendMessage(sender, "reset_all_success");
                    // The UUID is removed only after a successful reset, so each further reset
                    // needs a new "reset" request.
                    plugin.getPlayerCache().playersConfirmingReset.remove(player.getUniqueId());
                } else {
                    plugin.getMessageManager().sendMessage(sender, "reset_not_requested");
                }
            } else {
                plugin.getMessageManager().sendMessage(sender, "players_only");
            }
            return;
        }

        plugin.getMessageManager().sendMessage(sender, "help_reset");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        // "confirm" is the only suggestion for the second argument, filtered by what has been
        // typed so far.
        if (args.length == 2) {
            List<String> completions = new ArrayList<>();
            List<String> suggestions = new ArrayList<>();
            suggestions.add("confirm");
            StringUtil.copyPartialMatches(args[1], suggestions, completions);
            return completions;
        }
        return List.of();
    }
}
