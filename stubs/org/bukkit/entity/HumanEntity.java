// Stand-in (stubs/) for the Paper API's HumanEntity: inventories, the open view, operator status and permissions.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class HumanEntity extends Entity implements CommandSender, InventoryHolder {
    /** All that this entity has received (messages, titles, sounds), as plain text. */
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, InventoryType.ENDER_CHEST);
    private final Set<String> permissions = new HashSet<>();
    private InventoryView openView;
    private boolean op;

    public HumanEntity(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Every permission of the plug-in defaults to operators; others have those attached to them. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void addAttachment(JavaPlugin plugin, String permission, boolean value) {
        if (value) permissions.add(permission);
        else permissions.remove(permission);
    }

    @Override
    public void sendMessage(Component message) {
        receive(PlainTextComponentSerializer.plainText().serialize(message));
    }

    protected void receive(String text) {
        received.add(text);
        System.out.println(name + ": " + text);
    }

    /** The open view, or null when only the player's own inventory is shown. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Closes the open view first, as the game does. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(this, top);
        top.getViewers().add(this);
        return openView;
    }

    /** Fires InventoryCloseEvent, then puts the cursor and a crafting grid back into the player's inventory. */
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
        openView = null;
        view.getTopInventory().getViewers().remove(this);
        if (view.getCursor() != null) inventory.addItem(view.getCursor());
        if (view.getTopInventory() instanceof CraftingInventory table) {
            for (ItemStack item : table.getMatrix()) {
                if (item != null) inventory.addItem(item);
            }
            for (int slot = 0; slot < table.getSize(); slot++) table.setItem(slot, null);
        }
    }
}
