/*
 * Handles player session events and chat input for the crafting-limit editor. On join, the lore of
 * every tagged mace in the inventory is rebuilt from the current config through
 * MaceManager.updateMaceLore. The chat handler consumes the next message from any player whose
 * UUID is in playerCache.playersChangingLimit, which maps each UUID to the main-config path being
 * edited, and treats that message as the new limit. The handler removes the entry before parsing
 * and puts it back on invalid input, so the player can try again until they type a valid number or
 * "cancel".
 */
package me.quavono.onemace.listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.UUID;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.gui.guis.SettingsGUI;
import me.quavono.onemace.player.PlayerCache;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class PlayerListener implements Listener {

    private final OneMace plugin;
    private final PlayerCache playerCache;

    public PlayerListener(OneMace plugin) {
        this.plugin = plugin;
        // The cache reference is taken once here, so plugin.getPlayerCache() must already return
        // the shared instance when this listener is constructed.
        this.playerCache = plugin.getPlayerCache();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        playerCache.clearAllData(event.getPlayer());
    }

    // This event is triggered when a player joins.
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        // We loop through the player's entire inventory
        for (ItemStack item : p.getInventory().getContents()) {
            // If the item is a Mace and has meta...
            if (item != null && item.getType() == Material.MACE && item.hasItemMeta()) {
                // Get its specific ID from its Persistent Data Container (PDC)
                String maceId = item.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);

                if (maceId != null) {
                    try {
                        // Any exception during parsing or the lore update is swallowed, so one
                        // malformed mace does not stop the loop over the rest of the inventory.
                        int index = Integer.parseInt(maceId.replace("Mace-", ""));
                        // Update its lore to show correct enchantable (unenchantable) status.
                        plugin.getMaceManager().updateMaceLore(item, index);
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * LOWEST priority makes this handler run early in the listener chain, so the cancellation is
     * set before most other chat handlers see the message.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        UUID playerID = player.getUniqueId();
        if (playerCache.playersChangingLimit.containsKey(playerID)) {
            event.setCancelled(true);
            // The entry is removed up front. Only the invalid-number and invalid-input paths put
            // it back.
            final String configPath = playerCache.playersChangingLimit.remove(playerID);

            // The message is converted to plain text and trimmed, so " 5 " parses as 5 and "
            // Cancel " matches the check below.
            String message = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();
            if (message.equalsIgnoreCase("cancel")) {
                plugin.getMessageManager().sendMessage(player, "limit_change_cancelled");
                return;
            }
            try {
                int parsedLimit = Integer.parseInt(message);
                // AsyncChatEvent is not delivered on the main server thread, so the config write,
                // reload and GUI opening are scheduled onto it.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    int newLimit = parsedLimit;
                    int oldLimit = plugin.getConfigManager().getMainConfig().getInt(configPath, 1);

                    // Zero or negative values are rejected, and the player is returned to editing
                    // mode with the same config path.
                    if (newLimit < 1) {
                        plugin.getMessageManager().sendMessage(player, "limit_change_invalid_number");
                        playerCache.playersChangingLimit.put(playerID, configPath);
                        return;
                    }
                    // A request of 12 is reported to the player and stored as 7.
                    if (newLimit > 7) {
                        player.sendMessage(Component.text("Limit capped at 7. Setting limit to 7.", NamedTextColor.YELLOW));
                        newLimit = 7;
                    }
                    // If reducing limit, clamp the Mace data
                    if (newLimit < oldLimit) {
                        // Example: old limit 5, new limit 3 gives clampMaces(3), which deletes the
                        // entries for maces 4 to 7 before the new limit is saved.
                        plugin.getMaceManager().clampMaces(newLimit);
                    }
                    FileConfiguration config = plugin.getConfigManager().getMainConfig(); config.set(configPath, newLimit); plugin.getConfigManager().saveMainConfig();
                    // The reload runs after the save, so later reads see the new limit.
                    plugin.reload(player);
                    plugin.getMessageManager().sendMessage(player, "limit_change_success", "%limit%", String.valueOf(newLimit));
                    playerCache.playersTransitioningGui.add(playerID);
                    new SettingsGUI(plugin).open(player);
                });
            } catch (NumberFormatException e) {
                // Non-numeric text such as "five", or a value too large for an int, ends up here
                // and keeps the player in editing mode.
                plugin.getMessageManager().sendMessage(player, "limit_change_invalid_input");
                playerCache.playersChangingLimit.put(playerID, configPath);
            }
        }
    }
}
