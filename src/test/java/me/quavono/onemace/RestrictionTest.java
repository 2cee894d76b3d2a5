/*
 * Checks that each container-restrictions key set to true keeps a mace out of that holder. The
 * routes covered are a plain click, shift-click, number key, off-hand swap, a drag, a hopper move
 * and right-clicks on item frames and decorated pots. It also checks that restrictions lapse while
 * plugin-enabled is false. A mace marked not enchantable keeps its anvil rename result, loses the
 * result once a second item is added, and has its enchanting offer cancelled. Keys are set
 * straight on the main config with no reload, so the assertions expect the change to apply at
 * once.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RestrictionTest extends PluginTest {
    /**
     * One fixed position, shared by every block, frame and minecart these tests build.
     */
    private final Location at = new Location(new World("world"), 1, 64, 1);

    /**
     * For example, restrict("CHEST") sets container-restrictions.CHEST to true; nothing is saved
     * to disk or reloaded.
     */
    private void restrict(String... keys) {
        for (String key : keys) plugin.getConfigManager().getMainConfig().set("container-restrictions." + key, true);
    }

    /**
     * Wraps a block of the given material in a Container and returns that container's inventory,
     * so the inventory's holder carries the block it belongs to.
     */
    private Inventory chest(Material block, InventoryType type) {
        return new Container(new Block(block, at), type).getInventory();
    }

    /** Alice shift-clicks the mace in her hotbar (raw slot 54 under a 27-slot inventory) into the container; true if it went in. */
    private boolean shiftClickMaceInto(Inventory container) {
        Player alice = host.player("alice");
        // A mace is given only when hotbar slot 0 is empty, so after a refused move the same mace
        // is tried again.
        if (alice.getInventory().getItem(0) == null) run("give alice MACE");
        alice.openInventory(container);
        // The raw slot is the container size plus 27, the first hotbar slot under the container:
        // 54 for a 27-slot chest, 81 for the 54-slot double chest.
        run("click alice " + (container.getSize() + 27) + " shift");
        return container.getItem(0) != null;
    }

    @Test
    void restrictedContainerRefusesClickShiftClickDragAndHopper() {
        restrict("CHEST");
        Player alice = host.player("alice");
        Inventory chest = chest(Material.CHEST, InventoryType.CHEST);
        assertFalse(shiftClickMaceInto(chest));
        // Raw slot 54 picks the refused mace up onto the cursor; clicking chest slot 0 then tries
        // to put it down, and the restriction must leave it on the cursor.
        run("click alice 54", "click alice 0");
        assertNull(chest.getItem(0));
        assertEquals(Material.MACE, alice.getOpenInventory().getCursor().getType());
        assertTrue(said(alice).endsWith("This container is restricted for Maces."));

        // Raw slot 3 is in the chest and raw slot 30 is in the player's part below it, so the drag
        // touches the restricted top inventory.
        InventoryDragEvent drag = new InventoryDragEvent(alice.getOpenInventory(), new ItemStack(Material.MACE), Set.of(30, 3));
        fire(drag);
        assertTrue(drag.isCancelled());
        InventoryMoveItemEvent hopper = new InventoryMoveItemEvent(new ItemStack(Material.MACE), chest);
        fire(hopper);
        assertTrue(hopper.isCancelled());

        alice.closeInventory();
        alice.openInventory(chest);
        // Slot 40 is the off-hand, so the SWAP_OFFHAND click on chest slot 1 would bring that mace
        // in; the NUMBER_KEY click names hotbar button 0.
        alice.getInventory().setItem(40, new ItemStack(Material.MACE));
        InventoryClickEvent numberKey = new InventoryClickEvent(alice.getOpenInventory(), 1, ClickType.NUMBER_KEY, 0);
        InventoryClickEvent offhandSwap = new InventoryClickEvent(alice.getOpenInventory(), 1, ClickType.SWAP_OFFHAND, -1);
        fire(numberKey);
        fire(offhandSwap);
        assertTrue(numberKey.isCancelled());
        assertTrue(offhandSwap.isCancelled());
        // The double chest is refused with only the CHEST key set; the barrel, whose key is unset,
        // still accepts the mace.
        assertFalse(shiftClickMaceInto(new DoubleChest().getInventory()));
        assertTrue(shiftClickMaceInto(chest(Material.BARREL, InventoryType.BARREL)));
    }

    @Test
    void entityHoldersHaveTheirOwnKey() {
        restrict("CHEST_MINECART");
        // Only CHEST_MINECART is set, so the minecart's chest refuses the mace while a placed
        // chest still takes it.
        assertFalse(shiftClickMaceInto(new StorageMinecart(at).getInventory()));
        assertTrue(shiftClickMaceInto(chest(Material.CHEST, InventoryType.CHEST)));
    }

    @Test
    void framesAndDecoratedPotsRefuseAMaceInEitherHand() {
        restrict("GLOW_ITEM_FRAME", "DECORATED_POT");
        Player alice = host.player("alice");
        // The main hand stays empty and the mace is only in the off-hand, so these checks depend
        // on the off-hand being looked at.
        alice.getInventory().setItem(40, new ItemStack(Material.MACE));
        PlayerInteractEntityEvent glowFrame = new PlayerInteractEntityEvent(alice, new ItemFrame(true, at));
        PlayerInteractEntityEvent frame = new PlayerInteractEntityEvent(alice, new ItemFrame(false, at));
        PlayerInteractEvent pot = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.MACE), new Block(Material.DECORATED_POT, at));
        fire(glowFrame);
        fire(frame);
        fire(pot);
        assertTrue(glowFrame.isCancelled());
        // The plain frame is allowed because only GLOW_ITEM_FRAME was restricted.
        assertFalse(frame.isCancelled());
        assertTrue(pot.isCancelled());
    }

    @Test
    void noRestrictionWhileSwitchedOff() {
        restrict("CHEST");
        // This is set after restrict and without a reload; switching the plugin off lifts even a
        // listed restriction.
        plugin.getConfigManager().getMainConfig().set("plugin-enabled", false);
        assertTrue(shiftClickMaceInto(chest(Material.CHEST, InventoryType.CHEST)));
    }

    @Test
    void unenchantableMaceGetsNoAnvilResultWithASecondItemNorEnchantingOffers() {
        // Only mace 1 is made not enchantable; mace 2 is left untouched and is expected to stay
        // enchantable.
        plugin.getConfigManager().getMacesConfig().set("maces.1.enchantable", false);
        Player alice = host.player("alice");
        ItemStack mace = plugin.getMaceManager().createMaceItem(1);
        AnvilInventory anvil = new AnvilInventory(null);
        anvil.setItem(0, mace);
        InventoryView view = alice.openInventory(anvil);
        // With only the mace in the first slot this is a rename, whose result must stay the mace;
        // after a book goes into slot 1, the same event becomes a combine, and its result is
        // cleared to null.
        PrepareAnvilEvent rename = new PrepareAnvilEvent(view, mace);
        fire(rename);
        assertEquals(mace, rename.getResult());
        anvil.setItem(1, new ItemStack(Material.BOOK));
        PrepareAnvilEvent combine = new PrepareAnvilEvent(view, mace);
        fire(combine);
        assertNull(combine.getResult());

        PrepareItemEnchantEvent enchant = new PrepareItemEnchantEvent(mace);
        PrepareItemEnchantEvent enchantable = new PrepareItemEnchantEvent(plugin.getMaceManager().createMaceItem(2));
        fire(enchant);
        fire(enchantable);
        assertTrue(enchant.isCancelled());
        assertFalse(enchantable.isCancelled());
    }
}
