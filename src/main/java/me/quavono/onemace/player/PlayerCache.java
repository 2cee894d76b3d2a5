package me.quavono.onemace.player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Temporary per-player state.
 * Holds transient states like limit input or reset confirmation.
 */
public class PlayerCache {

    // Tracks players currently entering a custom limit
    public final Map<UUID, String> playersChangingLimit = new HashMap<>();
    // The timeout of each player's latest limit prompt
    public final Map<UUID, BukkitTask> limitPromptTimeouts = new HashMap<>();
    // Players awaiting reset validation
    public final Set<UUID> playersConfirmingReset = new HashSet<>();
    public final Set<UUID> playersTransitioningGui = new HashSet<>();

    /**
     * Purges the player's limit-input and reset-confirmation state.
     */
    public void clearAllData(Player player) {
        UUID playerID = player.getUniqueId();
        
        // Removing an absent entry has no effect, so this may be called for any player.
        // playersTransitioningGui keeps its entries.
        playersChangingLimit.remove(playerID);
        playersConfirmingReset.remove(playerID);
    }
}
