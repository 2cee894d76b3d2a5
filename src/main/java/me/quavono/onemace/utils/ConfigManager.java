/*
 * Keeps the four YAML files of the data folder as FileConfiguration objects that other classes
 * read and edit in memory; nothing reaches disk until one of the save methods runs. loadConfigs
 * first makes sure each file exists and then replaces all four objects, so a later load drops
 * edits that were not saved.
 */
package me.quavono.onemace.utils;

import java.io.File;
import java.io.IOException;

import me.quavono.onemace.OneMace;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the plugin's four files in its data folder: config.yml and messages.yml, written from the
 * jar when missing, and maces.yml and data.yml, which start empty.
 */
public class ConfigManager {

    private final OneMace plugin;
    private File mainFile, messagesFile, macesFile, dataFile;
    private FileConfiguration mainConfig, messagesConfig, macesConfig, dataConfig;

    public ConfigManager(OneMace plugin) {
        this.plugin = plugin;
        // Loaded here because MessageManager and MaceManager read the files right after.
        loadConfigs();
    }

    public void loadConfigs() {
        mainFile = ensureFile("config.yml", true);
        messagesFile = ensureFile("messages.yml", true);
        macesFile = ensureFile("maces.yml", false);
        dataFile = ensureFile("data.yml", false);
        mainConfig = YamlConfiguration.loadConfiguration(mainFile);
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
        macesConfig = YamlConfiguration.loadConfiguration(macesFile);
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * The exists check means saveResource runs only for a missing file, and its false flag leaves
     * existing files alone; files not taken from the jar are created as an empty YAML document
     * instead.
     */
    private File ensureFile(String name, boolean fromJar) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            if (fromJar) {
                plugin.saveResource(name, false);
            } else {
                save(new YamlConfiguration(), file);
            }
        }
        return file;
    }

    private void save(FileConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            // Failures are only logged, as Could not save maces.yml: followed by the exception
            // message, so callers carry on with the in-memory state.
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
        }
    }

    public FileConfiguration getMainConfig() { return mainConfig; }
    public FileConfiguration getMessagesConfig() { return messagesConfig; }
    public FileConfiguration getMacesConfig() { return macesConfig; }
    public FileConfiguration getDataConfig() { return dataConfig; }

    /**
     * messages.yml has no save method, so here it is only ever read.
     */
    public void saveMainConfig() { save(mainConfig, mainFile); }
    public void saveMacesConfig() { save(macesConfig, macesFile); }
    public void saveDataConfig() { save(dataConfig, dataFile); }
}
