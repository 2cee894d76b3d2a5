/*
 * Base for the plugin's tests. Before each test it builds a Host in a new temporary folder and
 * keeps that host's server and its plugin, cast to OneMace. The helpers run host lines, advance
 * server ticks, fire events, read the plugin's YAML files under plugins/OneMace, and show what a
 * player was sent or sees. setLimit writes crafting-limit into the main config, saves it and runs
 * "onemace reload", so a new limit reaches the plugin only through the reload path.
 */
package me.quavono.onemace;

import java.io.File;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Starts the stand-in server with the plugin in a fresh folder, as the README's start does. */
abstract class PluginTest {
    static final String VANILLA_GRID = "AIR HEAVY_CORE AIR AIR BREEZE_ROD AIR AIR AIR AIR";

    /**
     * JUnit gives each test its own empty directory, so files saved in one test are not seen by
     * the next.
     */
    @TempDir
    File root;
    Host host;
    Server server;
    OneMace plugin;

    @BeforeEach
    void start() throws Exception {
        host = new Host(root);
        server = host.server;
        plugin = (OneMace) host.plugin;
    }

    void run(String... lines) {
        for (String line : lines) host.run(line);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    File dataFile(String name) {
        return new File(root, "plugins/OneMace/" + name);
    }

    YamlConfiguration read(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    String said(HumanEntity entity) {
        return String.join("\n", entity.received);
    }

    String title(HumanEntity entity) {
        return PlainTextComponentSerializer.plainText().serialize(entity.getOpenInventory().getTopInventory().title());
    }

    String maceId(ItemStack item) {
        // Null for a missing item or one without meta; otherwise the string stored under the
        // plugin's mace-id key, which is null when that key is absent, as for an ordinary mace.
        return item == null || !item.hasItemMeta() ? null
                : item.getItemMeta().getPersistentDataContainer().get(plugin.getMaceIdKey(), PersistentDataType.STRING);
    }

    /** Sets a crafting-limit and reloads, as an edit of config.yml and /onemace reload would. */
    void setLimit(int limit) {
        plugin.getConfigManager().getMainConfig().set("crafting-limit", limit);
        plugin.getConfigManager().saveMainConfig();
        run("onemace reload");
    }
}
