// Stand-in host (stubs/), not part of the plug-in: starts the stand-in Paper server, loads and enables the plug-in
// that plugin.yml names with the data folder plugins/<name>/, ticks it 20 times a second and runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Host {
    public final Server server = new Server();
    public final JavaPlugin plugin;

    public Host(File root) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Host.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(root, "plugins/" + name), name);
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            server.registerCommand(new PluginCommand((String) command, plugin));
        }
        plugin.onEnable();
    }

    /** The named player, who joins as an operator on first use. */
    public Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            player = new Player(name, server.getSpawnLocation());
            player.setOp(true);
            server.join(player);
        }
        return player;
    }

    /**
     * A console line: a command; "as player text" (a /command or a chat line); "give player material [amount]";
     * "click player rawSlot [shift]"; "craft player" and nine materials, AIR for empty; "show player".
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "as" -> {
                String text = line.trim().split("\\s+", 3)[2];
                if (text.startsWith("/")) server.dispatchCommand(player(words[1]), text.substring(1));
                else server.chat(player(words[1]), text);
            }
            case "give" -> player(words[1]).getInventory().addItem(new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "click" -> server.click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            case "craft" -> {
                Material[] grid = new Material[9];
                for (int slot = 0; slot < 9; slot++) grid[slot] = material(words[slot + 2]);
                server.craft(player(words[1]), grid);
            }
            case "show" -> server.show(player(words[1]));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("Unknown material: " + name);
        return material;
    }

    /** Runs in the current directory until "stop", which disables the plug-in. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Host host = new Host(new File("."));
        Thread ticker = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(50);
                    synchronized (host) {
                        host.server.tick();
                    }
                }
            } catch (InterruptedException stopped) {
                // the host is stopping
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            synchronized (host) {
                try {
                    host.run(line);
                } catch (RuntimeException e) {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
        ticker.interrupt();
        synchronized (host) {
            host.plugin.onDisable();
        }
    }
}
