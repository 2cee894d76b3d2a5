// Stand-in (stubs/) for the Paper server: players, commands, recipes and the game's handling of clicks and
// crafting, with the events the real server fires. Not Minecraft: no world, no client.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Starts with the game's own mace recipe: a heavy core above a breeze rod. */
    public Server() {
        // Paper starts with every vanilla recipe; this server registers only the mace, so any
        // other grid finds no match.
        Bukkit.setServer(this);
        ShapedRecipe mace = new ShapedRecipe(NamespacedKey.minecraft("mace"), new ItemStack(Material.MACE));
        mace.shape("C", "R");
        mace.setIngredient('C', Material.HEAVY_CORE);
        mace.setIngredient('R', Material.BREEZE_ROD);
        addRecipe(mace);
    }

    public Location getSpawnLocation() {
        return new Location(world, 0, 64, 0);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public void join(Player player) {
        players.put(player.getName(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        players.remove(player.getName());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void tick() {
        scheduler.tick();
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** A command line without its slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of a command line without its slash. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the player types that is not a command; shown to everyone unless a listener cancels it. */
    public void chat(Player player, String message) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(message));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) broadcast(Component.text("<" + player.getName() + "> " + message));
    }

    public int broadcast(Component message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, InventoryType.CHEST, size, title);
    }

    /** Fails for a key that is already registered, as the real server does. */
    public boolean addRecipe(Recipe recipe) {
        // Only a ShapedRecipe is accepted: any other Recipe fails this cast with
        // ClassCastException, whereas Paper's addRecipe takes every recipe type.
        NamespacedKey key = ((ShapedRecipe) recipe).getKey();
        if (recipes.containsKey(key)) throw new IllegalStateException("Duplicate recipe ignored with ID " + key);
        recipes.put(key, recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    /** The first shaped recipe whose shape is the grid's, empty rows and columns trimmed from both. */
    public Recipe matchRecipe(ItemStack[] matrix) {
        Material[][] grid = new Material[3][3];
        for (int slot = 0; slot < 9; slot++) grid[slot / 3][slot % 3] = matrix[slot] == null ? null : matrix[slot].getType();
        Material[][] wanted = trim(grid);
        for (Recipe recipe : recipes.values()) {
            String[] shape = ((ShapedRecipe) recipe).getShape();
            Map<Character, Material> ingredients = ((ShapedRecipe) recipe).getIngredientMap();
            Material[][] cells = new Material[shape.length][];
            for (int row = 0; row < shape.length; row++) {
                cells[row] = new Material[shape[row].length()];
                for (int column = 0; column < cells[row].length; column++) cells[row][column] = ingredients.get(shape[row].charAt(column));
            }
            // Shapes are compared only as laid out, with no left-right mirror, although vanilla
            // shaped recipes also match mirrored. An all-empty grid trims to no rows and so
            // matches nothing.
            if (wanted.length > 0 && Arrays.deepEquals(trim(cells), wanted)) return recipe;
        }
        return null;
    }

    private static Material[][] trim(Material[][] grid) {
        int top = Integer.MAX_VALUE, bottom = -1, left = Integer.MAX_VALUE, right = -1;
        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                if (grid[row][column] == null) continue;
                top = Math.min(top, row);
                bottom = row;
                left = Math.min(left, column);
                right = Math.max(right, column);
            }
        }
        List<Material[]> rows = new ArrayList<>();
        for (int row = top; row <= bottom; row++) rows.add(Arrays.copyOfRange(grid[row], left, right + 1));
        return rows.toArray(new Material[0][]);
    }

    /** Shows the result of the crafting table's grid: the matching recipe's, as the listeners leave it. */
    public void prepareCraft(InventoryView view) {
        CraftingInventory table = (CraftingInventory) view.getTopInventory();
        Recipe recipe = matchRecipe(table.getMatrix());
        table.setResult(recipe == null ? null : recipe.getResult());
        pluginManager.callEvent(new PrepareItemCraftEvent(view, recipe));
    }

    /**
     * A click on a raw slot of the player's open view. Uncancelled, the cursor and the slot swap, a shift-click
     * moves the stack to the other inventory, and taking a crafting result uses up one of each grid item.
     */
    public void click(Player player, int rawSlot, boolean shift) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println(player.getName() + " has no inventory open");
            return;
        }
        Inventory top = view.getTopInventory();
        boolean takeResult = top instanceof CraftingInventory && rawSlot == 0;
        if (takeResult && top.getItem(0) == null) return;
        InventoryClickEvent event = takeResult
                ? new CraftItemEvent(view, rawSlot, shift)
                : new InventoryClickEvent(view, rawSlot, shift);
        pluginManager.callEvent(event);
        Inventory clicked = event.getClickedInventory();
        if (event.isCancelled() || clicked == null) return;
        int slot = event.getSlot();
        ItemStack item = clicked.getItem(slot);
        if (shift) {
            // A shift-click on the crafting result moves it once and uses up one of each
            // ingredient, whereas the game crafts as many as the grid allows.
            if (item == null || !(clicked == top ? view.getBottomInventory() : top).addItem(item)) return;
            clicked.setItem(slot, null);
        } else if (takeResult) {
            // Here, taking a result while anything is on the cursor does nothing; the game would
            // add it to a cursor stack of the same item that has room.
            if (view.getCursor() != null) return;
            view.setCursor(item);
            clicked.setItem(slot, null);
        } else {
            clicked.setItem(slot, view.getCursor());
            view.setCursor(item);
        }
        if (top instanceof CraftingInventory table && clicked == top) {
            if (takeResult) {
                for (ItemStack ingredient : table.getMatrix()) {
                    if (ingredient != null) ingredient.setAmount(ingredient.getAmount() - 1);
                }
                for (int gridSlot = 1; gridSlot < table.getSize(); gridSlot++) {
                    if (table.getItem(gridSlot) != null && table.getItem(gridSlot).getAmount() <= 0) table.setItem(gridSlot, null);
                }
            }
            prepareCraft(view);
        }
    }

    /** Opens a crafting table with the nine materials in its grid, takes the result if one shows, and closes it. */
    public void craft(Player player, Material[] grid) {
        CraftingInventory table = new CraftingInventory(null);
        for (int slot = 0; slot < 9; slot++) table.setItem(slot + 1, new ItemStack(grid[slot]));
        InventoryView view = player.openInventory(table);
        prepareCraft(view);
        ItemStack result = table.getResult();
        click(player, 0, false);
        ItemStack taken = view.getCursor();
        player.closeInventory();
        System.out.println(player.getName() + (result == null ? " sees no result" : taken == null ? " could not take " + result : " took " + taken));
    }

    /** Prints the open view's slots by raw slot number. */
    public void show(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println(player.getName() + " has no inventory open");
            return;
        }
        System.out.println(player.getName() + " sees " + PlainTextComponentSerializer.plainText().serialize(view.getTopInventory().title()));
        for (int raw = 0; raw < view.getTopInventory().getSize() + 36; raw++) {
            ItemStack item = view.getInventory(raw).getItem(view.convertSlot(raw));
            if (item != null) System.out.println("  " + raw + ": " + item);
        }
        if (view.getCursor() != null) System.out.println("  cursor: " + view.getCursor());
    }
}
