/*
 * Drives crafting through the test server to check that only the configured grid yields a tagged
 * mace and that each craft is recorded, announced and counted against the limit. It also checks
 * that shift-clicks, non-player crafters and crafter blocks cannot make one.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CraftingTest extends PluginTest {

    private long maces(Player player) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).filter(item -> item.getType() == Material.MACE).count();
    }

    /** A crafting table with the vanilla grid and its result prepared, as the player sees it. */
    private InventoryView tableWithVanillaGrid(HumanEntity crafter) {
        // Grid slots run 1 to 9 row by row with the result in slot 0, so slots 2 and 5 put the
        // core above the rod in the middle column.
        CraftingInventory table = new CraftingInventory(null);
        table.setItem(2, new ItemStack(Material.HEAVY_CORE));
        table.setItem(5, new ItemStack(Material.BREEZE_ROD));
        InventoryView view = crafter.openInventory(table);
        server.prepareCraft(view);
        return view;
    }

    @Test
    void craftingTheMaceRecordsAnnouncesAndMovesOn() {
        Player alice = host.player("alice");
        Player bob = host.player("bob");
        // Rod above core is the wrong order, so no mace is made and the two items go back to slots
        // 0 and 1; the next craft's Mace-1 therefore lands in slot 2.
        run("craft alice BREEZE_ROD AIR AIR HEAVY_CORE AIR AIR AIR AIR AIR");
        assertEquals(0, maces(alice));

        run("craft alice HEAVY_CORE AIR AIR BREEZE_ROD AIR AIR AIR AIR AIR");
        assertEquals("Mace-1", maceId(alice.getInventory().getItem(2)));
        assertEquals("alice", read("data.yml").getString("maces.Mace-1.crafter-name"));
        assertTrue(read("maces.yml").getBoolean("maces.1.crafted"));
        // Bob gets the sound and broadcast at once; the name reads Unknown because
        // reveal-crafter-name is off by default.
        assertTrue(said(bob).contains("[sound] ui.toast.challenge_complete\nThe Mace has been crafted by Unknown!"));
        // The title and level-up sound reach everyone online only after 100 ticks.
        tick(100);
        for (Player online : new Player[] {alice, bob}) {
            assertTrue(said(online).contains("[title] The Mace Has Been Crafted | By Unknown"));
            assertTrue(said(online).contains("[sound] minecraft:entity.player.levelup"));
        }

        // With the default limit of 1 used up, bob's craft gives no mace.
        run("craft bob " + VANILLA_GRID);
        assertEquals(0, maces(bob));
    }

    @Test
    void revealedCrafterAndProgressWithALimitAboveOne() throws InterruptedException {
        Player alice = host.player("alice");
        plugin.getConfigManager().getMainConfig().set("reveal-crafter-name", true);
        setLimit(2);
        // The second craft straight after the first yields nothing, so only one mace exists, and
        // the broadcast shows the crafter and the progress 1/2.
        run("craft alice " + VANILLA_GRID, "craft alice " + VANILLA_GRID);
        assertEquals(1, maces(alice));
        assertTrue(said(alice).contains("A Mace has been crafted by alice! (1/2)"));
        // After a real second the third craft gives Mace-2 in slot 3: the first mace sits in slot
        // 0 and the refused craft's two items in 1 and 2.
        Thread.sleep(1000);
        run("craft alice " + VANILLA_GRID);
        assertEquals("Mace-2", maceId(alice.getInventory().getItem(3)));
    }

    @Test
    void aCustomRecipeWithTwoRowsShowsItsMaceOnlyAtTheTop() {
        Player alice = host.player("alice");
        plugin.getConfigManager().getMacesConfig().set("maces.1.recipe", List.of(List.of("PAPER", "PAPER", "PAPER"), List.of("AIR", "ARROW", "AIR")));
        plugin.getConfigManager().saveMacesConfig();
        // The two-row shape placed in the lower rows is refused, while slots 1 to 3 and 5 put it
        // in the top rows and the prepared result is Mace-1.
        run("onemace reload", "craft alice AIR AIR AIR PAPER PAPER PAPER AIR ARROW AIR");
        assertEquals(0, maces(alice));
        CraftingInventory table = new CraftingInventory(null);
        for (int slot = 1; slot <= 3; slot++) table.setItem(slot, new ItemStack(Material.PAPER));
        table.setItem(5, new ItemStack(Material.ARROW));
        server.prepareCraft(alice.openInventory(table));
        assertEquals("Mace-1", maceId(table.getResult()));
    }

    @Test
    void shiftClickAndNonPlayersAreRefused() {
        Player alice = host.player("alice");
        InventoryView view = tableWithVanillaGrid(alice);
        assertEquals("Mace-1", maceId(view.getTopInventory().getItem(0)));
        run("click alice 0 shift");
        // The shift-click is refused: the result stays in the table and nothing reaches the
        // inventory.
        assertNotNull(view.getTopInventory().getItem(0));
        assertEquals(0, maces(alice));

        HumanEntity npc = new HumanEntity("npc", server.getSpawnLocation());
        view = tableWithVanillaGrid(npc);
        // A HumanEntity that is not a Player taking the result has the event cancelled, and mace 1
        // stays uncrafted.
        CraftItemEvent take = new CraftItemEvent(view, 0, false);
        fire(take);
        assertTrue(take.isCancelled());
        assertFalse(read("maces.yml").getBoolean("maces.1.crafted"));
    }

    @Test
    void aCrafterNeverCraftsAMace() {
        CrafterCraftEvent mace = new CrafterCraftEvent(new ItemStack(Material.MACE));
        CrafterCraftEvent other = new CrafterCraftEvent(new ItemStack(Material.ANVIL));
        // Crafter block events are cancelled for a mace result only.
        fire(mace);
        fire(other);
        assertTrue(mace.isCancelled());
        assertFalse(other.isCancelled());
    }
}
