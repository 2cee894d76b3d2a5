/*
 * Drives the settings menus by slot clicks and chat answers, then checks titles, items and what
 * reached the files. In the main menu, slot 11 starts the chat prompt for the crafting limit, 13
 * opens the mace list and 15 opens Advanced Settings, which leads on to container restrictions.
 */
package me.quavono.onemace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class MenuTest extends PluginTest {

    @Test
    void settingsOpensForPlayersOnly() {
        Player alice = host.player("alice");
        run("onemace settings", "as alice /onemace settings");
        assertEquals("OneMace » Only players can do that.", server.getConsoleSender().received.get(0));
        assertEquals("OneMace Settings", title(alice));
        Inventory menu = alice.getOpenInventory().getTopInventory();
        assertEquals(List.of(Material.ANVIL, Material.MACE, Material.COMPARATOR),
                List.of(menu.getItem(11).getType(), menu.getItem(13).getType(), menu.getItem(15).getType()));
        run("click alice 0");
        // A click on a filler pane is cancelled, so nothing ends up on the cursor.
        assertNull(alice.getOpenInventory().getCursor());
        run("click alice 13");
        assertEquals("Select a Mace", title(alice));
        // Once the mace list is open, no player is left marked as moving between menus.
        assertTrue(plugin.getPlayerCache().playersTransitioningGui.isEmpty());
    }

    @Test
    void craftingLimitIsAskedInChatCappedAndLowered() {
        Player alice = host.player("alice");
        run("as alice /onemace settings", "click alice 11");
        // The menu closes so the answer can be typed in chat.
        assertNull(alice.getOpenInventory());
        assertTrue(said(alice).endsWith("Type the new crafting limit in chat (1 to 7).\nOneMace » Type cancel to stop."));
        run("as alice 9");
        // The new limit is applied a tick after the answer, and that also reopens the main menu.
        tick(1);
        assertTrue(said(alice).contains("Limit capped at 7. Setting limit to 7."));
        assertTrue(said(alice).endsWith("The crafting limit is now 7."));
        assertEquals("OneMace Settings", title(alice));
        assertTrue(read("maces.yml").contains("maces.7"));

        // Data for Mace-5 is added in memory so that lowering the limit to 2 has a record beyond
        // the limit to drop; only sections 1 and 2 remain in maces.yml.
        plugin.getConfigManager().getDataConfig().set("maces.Mace-5.crafter-name", "bob");
        run("click alice 11", "as alice 2");
        tick(1);
        assertEquals(2, read("config.yml").getInt("crafting-limit", 0));
        assertEquals(List.of("1", "2"), List.copyOf(read("maces.yml").getConfigurationSection("maces").getKeys(false)));
        assertFalse(read("data.yml").contains("maces.Mace-5"));
    }

    @Test
    void limitPromptTimesOutAndAnswersAsMessagesSay() {
        Player alice = host.player("alice");
        run("as alice /onemace settings", "click alice 11");
        // The prompt is still pending after 199 ticks and gone at 200, which is ten seconds at 20
        // ticks a second.
        tick(199);
        assertFalse(plugin.getPlayerCache().playersChangingLimit.isEmpty());
        tick(1);
        assertTrue(plugin.getPlayerCache().playersChangingLimit.isEmpty());
        assertTrue(said(alice).endsWith("The crafting limit was not changed."));

        run("as alice /onemace settings", "click alice 11", "as alice seven");
        // A word is rejected at once and a number below 1 a tick later; either way the prompt
        // stays until cancel, which leaves the limit at 1.
        assertTrue(said(alice).endsWith("That is not a number. Try again, or type cancel."));
        run("as alice 0");
        tick(1);
        assertTrue(said(alice).endsWith("The limit must be at least 1. Try again."));
        run("as alice cancel");
        assertTrue(said(alice).endsWith("The crafting limit was not changed."));
        assertTrue(plugin.getPlayerCache().playersChangingLimit.isEmpty());
        assertEquals(1, read("config.yml").getInt("crafting-limit", 0));
    }

    @Test
    void maceListAndMaceSettingsToggleMacesFile() {
        Player alice = host.player("alice");
        setLimit(3);
        run("as alice /onemace settings", "click alice 13");
        Inventory list = alice.getOpenInventory().getTopInventory();
        // With a limit of 3 the entries sit in slots 12 to 14, each holding its mace number as gui
        // data, and slot 11 stays empty.
        assertEquals(List.of("1", "2", "3"), List.of(12, 13, 14).stream().map(slot -> list.getItem(slot).getItemMeta()
                .getPersistentDataContainer().get(plugin.getGuiDataKey(), PersistentDataType.STRING)).toList());
        assertNull(list.getItem(11));

        run("click alice 13");
        assertEquals("Mace #2 Settings", title(alice));
        // In Mace #2 Settings, slot 11 turns enchantable off and slot 15 turns fire-immune on,
        // while mace 1 keeps its values.
        run("click alice 11", "click alice 15");
        YamlConfiguration maces = read("maces.yml");
        assertFalse(maces.getBoolean("maces.2.enchantable", true));
        assertTrue(maces.getBoolean("maces.2.fire-immune"));
        assertTrue(maces.getBoolean("maces.1.enchantable"));
        // Slot 18 goes back to the list; in the list, slot 27 goes back to the main menu and slot
        // 31 closes the menu.
        run("click alice 18");
        assertEquals("Select a Mace", title(alice));
        run("click alice 27");
        assertEquals("OneMace Settings", title(alice));
        run("click alice 13", "click alice 31");
        assertNull(alice.getOpenInventory());
    }

    @Test
    void recipeEditorSavesTheGridAsTheNextRecipe() {
        Player alice = host.player("alice");
        // Each click on slot 13 goes one menu deeper: the list, Mace #1 Settings, then the recipe
        // editor.
        run("give alice PAPER", "as alice /onemace settings", "click alice 13", "click alice 13", "click alice 13");
        assertEquals("Edit Recipe: Mace #1", title(alice));
        // The editor starts from the current recipe, with the heavy core at slot 11, the top
        // middle of the grid.
        assertEquals(Material.HEAVY_CORE, alice.getOpenInventory().getTopInventory().getItem(11).getType());
        // Paper from the hotbar (raw slot 81) into the grid's top right (slot 12), then a click on a pane.
        run("click alice 81", "click alice 12", "click alice 0", "click alice 53");
        assertEquals("Mace #1 Settings", title(alice));
        // Leaving through slot 53 returns to Mace #1 Settings, with the grid stored row by row in
        // maces.yml and AIR for empty cells.
        assertEquals(List.of(List.of("AIR", "HEAVY_CORE", "PAPER"), List.of("AIR", "BREEZE_ROD", "AIR"), List.of("AIR", "AIR", "AIR")),
                read("maces.yml").getList("maces.1.recipe"));

        // Both the old vanilla grid and the new shape moved one column left are refused and hand
        // back their items, in the order listed below.
        run("craft alice " + VANILLA_GRID, "craft alice HEAVY_CORE PAPER AIR BREEZE_ROD AIR AIR AIR AIR AIR");
        assertEquals(List.of(Material.HEAVY_CORE, Material.BREEZE_ROD, Material.HEAVY_CORE, Material.PAPER, Material.BREEZE_ROD),
                Arrays.stream(alice.getInventory().getContents()).filter(Objects::nonNull).map(ItemStack::getType).toList());
        run("craft alice AIR HEAVY_CORE PAPER AIR BREEZE_ROD AIR AIR AIR AIR");
        // Only the exact grid works, and the mace follows the five returned items into slot 5.
        assertEquals("Mace-1", maceId(alice.getInventory().getItem(5)));
    }

    @Test
    void advancedSettingsToggleConfig() {
        Player alice = host.player("alice");
        run("craft alice " + VANILLA_GRID, "as alice /onemace settings", "click alice 15");
        assertEquals("Advanced Settings", title(alice));
        // Slots 10 and 12 switch on reveal-crafter-name and show-lore-status.
        run("click alice 10", "click alice 12");
        assertTrue(read("config.yml").getBoolean("reveal-crafter-name"));
        assertTrue(read("config.yml").getBoolean("show-lore-status"));
        run("onemace reload");
        // After the reload the crafted mace shows two lore lines.
        assertEquals(2, alice.getInventory().getItem(0).getItemMeta().lore().size());

        // Slot 16 switches the plugin off; the mace loses its lore at once and the button turns to
        // red dye.
        run("click alice 16");
        assertFalse(read("config.yml").getBoolean("plugin-enabled", true));
        assertNull(alice.getInventory().getItem(0).getItemMeta().lore());
        assertEquals(Material.RED_DYE, alice.getOpenInventory().getTopInventory().getItem(16).getType());
        run("click alice 14");
        assertEquals("Container Restrictions", title(alice));
    }

    @Test
    void containerRestrictionsToggleOneOrAll() {
        Player alice = host.player("alice");
        // Slot 19 turns on CHEST alone and leaves BARREL off.
        run("as alice /onemace settings", "click alice 15", "click alice 14", "click alice 19");
        assertTrue(read("config.yml").getBoolean("container-restrictions.CHEST"));
        assertFalse(read("config.yml").getBoolean("container-restrictions.BARREL", true));
        run("click alice 49");
        // Slot 49 turns all 18 container entries on.
        assertEquals(18, read("config.yml").getConfigurationSection("container-restrictions").getKeys(false).stream()
                .filter(key -> read("config.yml").getBoolean("container-restrictions." + key)).count());
        run("click alice 4");
        // Slot 4 then leaves CHEST false, and slot 45 goes back to Advanced Settings.
        assertFalse(read("config.yml").getBoolean("container-restrictions.CHEST", true));
        run("click alice 45");
        assertEquals("Advanced Settings", title(alice));
    }
}
