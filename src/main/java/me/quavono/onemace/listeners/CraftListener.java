/*
 * Guards the crafting of numbered maces. While a player arranges ingredients, the result slot
 * shows a mace only when the manager has a free index and the matrix matches that index's recipe.
 * When the result is taken, the craft is cancelled for non-players, within one second of the last
 * accepted mace craft, when no index is free, or on shift-click. Otherwise a fresh item for that
 * index replaces the result and the mace is registered to the crafter. A sound, a title animation
 * and an optional chat broadcast then announce it.
 */
package me.quavono.onemace.listeners;

import me.quavono.onemace.OneMace;
import me.quavono.onemace.utils.TitleAnimator;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftListener implements Listener {

    private final OneMace plugin;
    /**
     * Milliseconds of the last accepted mace craft. There is one field per listener, so the
     * one-second cooldown is shared by all players; it starts at 0, so the first craft passes.
     */
    private long lastCraftTime = 0;

    public CraftListener(OneMace plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        boolean pluginEnabled = plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true);
        if (!pluginEnabled) return; // Disabled

        Recipe recipe = event.getRecipe();
        // Only recipes whose result is a mace are handled; other crafts are left as they are.
        if (recipe == null || recipe.getResult().getType() != Material.MACE) return;

        int nextIndex = plugin.getMaceManager().getNextAvailableMaceIndex();
        // -1 means no index is free, so the result is cleared to AIR.
        if (nextIndex == -1) {
            event.getInventory().setResult(new ItemStack(Material.AIR));
            return;
        }

        // EXACT MATCH CHECK
        if (plugin.getMaceManager().matrixMatchesRecipe(event.getInventory(), nextIndex)) {
            // Shows the item built for the next index, not the recipe's own result.
            event.getInventory().setResult(plugin.getMaceManager().createMaceItem(nextIndex));
        } else {
            event.getInventory().setResult(new ItemStack(Material.AIR));
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        boolean pluginEnabled = plugin.getConfigManager().getMainConfig().getBoolean("plugin-enabled", true);
        if (!pluginEnabled) return; // Disabled

        // Non-player crafters never take a mace; their other results pass untouched.
        if (!(event.getWhoClicked() instanceof Player crafter)) {
             if (event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.MACE) {
                 event.setCancelled(true);
             }
             return;
        }
        
        ItemStack resultItem = event.getCurrentItem();
        if (resultItem == null || resultItem.getType() != Material.MACE) return;
        
        // Cooldown Check
        if (System.currentTimeMillis() - lastCraftTime < 1000) {
            event.setCancelled(true);
            return;
        }
        
        // Checked again at click time, since the state may change after the result was prepared.
        int nextIndex = plugin.getMaceManager().getNextAvailableMaceIndex();
        if (nextIndex == -1) {
             event.setCancelled(true);
             return;
        }

        // Shift-click crafting of maces is not allowed
        if (event.isShiftClick()) {
             event.setCancelled(true);
             return;
        }

        // Force set the item (Transfer Metadata)
        ItemStack newMace = plugin.getMaceManager().createMaceItem(nextIndex);
        // The result is replaced by a newly built item for the same index.
        event.setCurrentItem(newMace);
        
        // Update Cooldown
        lastCraftTime = System.currentTimeMillis();

        plugin.getMaceManager().registerMace(crafter, nextIndex);

        // Feedback
        String craftSound = plugin.getConfigManager().getMainConfig().getString("sounds.craft-sound", "ui.toast.challenge_complete");
        playGlobalSound(craftSound);
        
        int limit = plugin.getConfigManager().getMainConfig().getInt("crafting-limit", 1);
        // article is The with a limit of 1 and A otherwise. With reveal-crafter-name false, each
        // announcement shows Unknown instead of the player's name.
        boolean revealName = plugin.getConfigManager().getMainConfig().getBoolean("reveal-crafter-name", false);
        String article = (limit == 1) ? "The" : "A";
        String crafterDisplayName = revealName ? crafter.getName() : "Unknown";

        // Start Title Animation, one step every step-delay ticks
        long stepDelay = plugin.getConfigManager().getMainConfig().getLong("title-animation.step-delay", 10L);
        // Starts at once and repeats every stepDelay ticks; with the default of 10, that is twice
        // a second at 20 ticks per second.
        new TitleAnimator(plugin, crafterDisplayName, article)
                .runTaskTimer(plugin, 0L, stepDelay);
        
        // Send Chat Broadcast with Color Support (& codes)
        if (plugin.getConfigManager().getMainConfig().getBoolean("chat-broadcast.enabled", true)) {
            String messageStr = plugin.getConfigManager().getMainConfig().getString("chat-broadcast.message");
            if (messageStr != null && !messageStr.isEmpty()) {
                
                // Construct progress string: Only show (1/x) if limit > 1
                String progress = (limit > 1) ? "(" + nextIndex + "/" + limit + ")" : "";

                // Replace variables
                String formattedMessage = messageStr
                        .replace("{player}", crafterDisplayName)
                        .replace("{article}", article)
                        .replace("{progress}", progress);
                
                // Deserialize color codes (&) to Component
                Component messageComponent = LegacyComponentSerializer.legacyAmpersand().deserialize(formattedMessage);
                
                // Broadcast to Server
                Bukkit.broadcast(messageComponent);
            }
        }
        
        // Runs one tick later, so the client is resent its inventory after the craft finishes.
        Bukkit.getScheduler().runTask(plugin, crafter::updateInventory);
    }
    
    private void playGlobalSound(String soundName) {
        // Use safe sound playing
        try {
            // A failure for any player ends the loop for the rest and logs a single warning naming
            // the sound.
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.playSound(player.getLocation(), soundName, 1.0f, 1.0f);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to play sound: " + soundName);
        }
    }
}
