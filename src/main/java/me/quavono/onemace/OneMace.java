/*
 * Entry point of the plugin. onEnable creates four persistent-data keys and the shared managers,
 * binds the /onemace command to CommandManager, registers seven event listeners and then refreshes
 * the active recipe. The other classes reach this shared state through the getters, which return
 * null until onEnable has run. reload reruns the config, data-file and recipe steps and then
 * refreshes the lore of maces carried by online players.
 */
package me.quavono.onemace;

import me.quavono.onemace.commands.CommandManager;
import me.quavono.onemace.listeners.ContainerListener;
import me.quavono.onemace.listeners.CraftListener;
import me.quavono.onemace.listeners.CrafterListener;
import me.quavono.onemace.listeners.EnchantmentListener;
import me.quavono.onemace.listeners.GUIListener;
import me.quavono.onemace.listeners.PlayerListener;
import me.quavono.onemace.listeners.TrackingListener;
import me.quavono.onemace.mace.MaceManager;
import me.quavono.onemace.player.PlayerCache;
import me.quavono.onemace.utils.ConfigManager;
import me.quavono.onemace.utils.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class OneMace extends JavaPlugin {
    /**
     * Keys for item and GUI persistent data. They are created before any manager, command or
     * listener, so those constructors can already read them through the getters.
     */
    private NamespacedKey maceKey, maceIdKey, guiActionKey, guiDataKey;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private PlayerCache playerCache;
    private MaceManager maceManager;

    @Override
    public void onEnable() {
        maceKey = new NamespacedKey(this, "onemace_mace");
        maceIdKey = new NamespacedKey(this, "onemace_id");
        guiActionKey = new NamespacedKey(this, "gui_action");
        guiDataKey = new NamespacedKey(this, "gui_data");

        // The managers are built in this order before the command and listeners below, so every
        // getter is non-null by the time those constructors receive the plugin.
        this.playerCache = new PlayerCache();
        this.configManager = new ConfigManager(this);
        this.messageManager = new MessageManager(this);
        this.maceManager = new MaceManager(this);

        CommandManager commandManager = new CommandManager(this);
        // getCommand returns null when "onemace" is not declared in the plugin description. In
        // that case the executor is left unset and the command does nothing.
        PluginCommand cmd = getCommand("onemace");
        if (cmd != null) {
            cmd.setExecutor(commandManager);
            cmd.setTabCompleter(commandManager);
        }

        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new CraftListener(this), this);
        getServer().getPluginManager().registerEvents(new CrafterListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new TrackingListener(this), this);
        getServer().getPluginManager().registerEvents(new ContainerListener(this), this);
        getServer().getPluginManager().registerEvents(new EnchantmentListener(this), this);

        // Runs after every listener is registered, so the recipe becomes active only once the
        // handlers are in place.
        maceManager.refreshActiveRecipe();

        getLogger().info("OneMace has been enabled!");
    }

    /**
     * The steps run in a fixed order: configs first, then the data file and recipe, then item
     * lore. The success message is sent only if none of the earlier steps throws.
     */
    public void reload(CommandSender sender) {
        configManager.loadConfigs();
        maceManager.ensureMacesFilePopulated();
        maceManager.refreshActiveRecipe();
        updateAllPlayersMaces();
        messageManager.sendMessage(sender, "reload_success");
    }

    /**
     * Walks every slot returned by each online player's inventory getContents. Empty slots are
     * skipped, as are stacks that are not MACE or have no meta. Ender chests are not visited here.
     */
    public void updateAllPlayersMaces() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            for (ItemStack item : p.getInventory().getContents()) {
                if (item != null && item.getType() == Material.MACE && item.hasItemMeta()) {
                    String maceId = item.getItemMeta().getPersistentDataContainer().get(maceIdKey, PersistentDataType.STRING);
                    if (maceId != null) {
                        try {
                            // The id text with "Mace-" removed must parse as an int: "Mace-3"
                            // becomes 3. Any failure here or in updateMaceLore is swallowed and
                            // skips only that item.
                            int index = Integer.parseInt(maceId.replace("Mace-", ""));
                            maceManager.updateMaceLore(item, index);
                        } catch (Exception e) { /* ignore */ }
                    }
                }
            }
        }
    }

    public NamespacedKey getMaceKey() { return maceKey; }
    public NamespacedKey getMaceIdKey() { return maceIdKey; }
    public NamespacedKey getGuiActionKey() { return guiActionKey; }
    public NamespacedKey getGuiDataKey() { return guiDataKey; }
    public ConfigManager getConfigManager() { return configManager; }
    public MessageManager getMessageManager() { return messageManager; }
    public PlayerCache getPlayerCache() { return playerCache; }
    public MaceManager getMaceManager() { return maceManager; }
}
