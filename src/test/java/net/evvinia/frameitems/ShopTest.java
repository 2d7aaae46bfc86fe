/*
 * Checks that startup loads the items, and tests the /frameitems menu. It covers the first page's
 * contents and lore, paging through a holder, and the two-click purchase paid from the shared
 * balances map, including a full inventory, too little money and an item with no price. Items are
 * found in the menu by their FrameItem tag rather than by slot.
 */
package net.evvinia.frameitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import example.Example;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.evvinia.frameitems.api.menus.ItemsMenu;
import net.evvinia.frameitems.api.model.FInventoryHolder;
import net.evvinia.frameitems.api.model.StorageItems;
import net.evvinia.frameitems.api.util.ItemUtil;
import net.evvinia.frameitems.api.util.Pagination;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ShopTest extends PluginTest {

    @Test
    void startLoadsEveryItemAndSkipsTheMalformedOne() {
        // Exactly the five shipped items are loaded. The malformed "broken" entry is missing.
        assertEquals(Set.of("god_helmet", "jump_feather", "magnet_star", "blast_pickaxe", "drill_pickaxe"), StorageItems.storageItems().keySet());
        assertEquals("drill_pickaxe", StorageItems.unwarpItem("drill_pickaxe").orElseThrow().id());
        assertNotNull(ItemUtil.scoreboard().getTeam("RED"));
    }

    @Test
    void commandOpensTheFirstPageWithEveryItem() {
        Player player = join();
        // Run by the console, the command still reports success even though no menu opens.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "frameitems"));
        server.dispatchCommand(player, "frameitems");
        Inventory menu = player.getOpenInventory();
        // The title ends in the page number and total, "1/1" here. Slot 0 holds the grey border
        // pane, and every item sits at slot 10 or later.
        assertEquals("§8Предметы 1/1", menu.getTitle());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(0).getType());
        StorageItems.storageItems().keySet().forEach(id -> assertTrue(Example.slotOf(menu, "FrameItem", id) >= 10, id));
        // A priced item shows the owner's name, a blank line and the price of 200. An item with no
        // price shows one line instead.
        assertEquals(List.of("§7Владелец: " + player.getName(), "§7", "§fЦена: §6200"),
                menu.getItem(Example.slotOf(menu, "FrameItem", "jump_feather")).getItemMeta().getLore());
        assertEquals(List.of("§7Не продаётся"), menu.getItem(Example.slotOf(menu, "FrameItem", "magnet_star")).getItemMeta().getLore());
        // With everything on a single page, no next-page button is placed.
        assertEquals(-1, Example.slotOf(menu, "action", "nextPage"));
    }

    @Test
    void pagerButtonsMoveOnAndBackAndStopAtTheEnds() {
        Player player = join();
        // A page size of 2 over the five items gives (5 + 2 − 1) / 2 = 3 pages.
        FInventoryHolder holder = new FInventoryHolder("itemsPreview", new Pagination<>(2, new ArrayList<>(StorageItems.storageItems().values())));
        player.openInventory(ItemsMenu.create(player, 0, holder));
        // The first page has no previous-page button.
        assertEquals(-1, Example.slotOf(player.getOpenInventory(), "action", "prevPage"));
        for (int page = 2; page <= 3; page++) {
            click(player, player.getOpenInventory(), Example.slotOf(player.getOpenInventory(), "action", "nextPage"), InventoryAction.PICKUP_ALL);
            assertEquals("§8Предметы " + page + "/3", player.getOpenInventory().getTitle());
        }
        // The last page, 3/3, has no next-page button.
        assertEquals(-1, Example.slotOf(player.getOpenInventory(), "action", "nextPage"));
        click(player, player.getOpenInventory(), Example.slotOf(player.getOpenInventory(), "action", "prevPage"), InventoryAction.PICKUP_ALL);
        assertEquals("§8Предметы 2/3", player.getOpenInventory().getTitle());
        // The title shows page 2, but the holder keeps pages from zero, so it holds 1.
        assertEquals(1, holder.page());
    }

    @Test
    void secondClickOnTheSameItemBuysIt() {
        Player player = buy("jump_feather", 1000);
        // 1000 minus the price of 200 leaves 800. The bought item goes into slot 0, with one
        // message and one pling, and the menu closes.
        assertEquals(800, balances.get(player.getName()));
        assertEquals("jump_feather", new NBTItem(player.getInventory().getItem(0)).getString("FrameItem"));
        assertEquals(List.of("§aВы купили предмет за §6200"), player.getMessages());
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_PLING), player.getSounds());
        assertNull(player.getOpenInventory());

        Player full = join();
        // Slots 0 to 35 fill the main storage. The purchase still charges the player and drops the
        // item into the world.
        for (int slot = 0; slot < 36; slot++) full.getInventory().setItem(slot, new ItemStack(Material.STONE));
        buy(full, "jump_feather", 1000);
        assertEquals(800, balances.get(full.getName()));
        assertTrue(full.getWorld().getEntities().stream().anyMatch(entity -> entity instanceof Item item
                && "jump_feather".equals(new NBTItem(item.getItemStack()).getString("FrameItem"))));
    }

    @Test
    void tooLittleMoneyOrNoPriceBuysNothing() {
        Player poor = buy("jump_feather", 150);
        // 150 is below the price of 200, so the balance stays and the message names the missing
        // 50.
        assertEquals(150, balances.get(poor.getName()));
        assertEquals(List.of("§cВам не хватает §650"), poor.getMessages());
        Player other = buy("magnet_star", 1000);
        // The unpriced item leaves the balance at 1000 and gives its own refusal message.
        assertEquals(1000, balances.get(other.getName()));
        assertEquals(List.of("§cПредмет нельзя купить!"), other.getMessages());
        assertNull(poor.getInventory().getItem(0));
        assertNull(other.getInventory().getItem(0));
    }

    /**
     * Opens the menu with that balance and clicks the item twice: the confirm pane, then the
     * purchase. Every click is cancelled.
     */
    private static Player buy(String id, int balance) {
        return buy(join(), id, balance);
    }

    private static Player buy(Player player, String id, int balance) {
        // The balance is set before the menu opens, because the example's placeholder reads it
        // from this map.
        balances.put(player.getName(), balance);
        server.dispatchCommand(player, "frameitems");
        Inventory menu = player.getOpenInventory();
        int slot = Example.slotOf(menu, "FrameItem", id);
        assertTrue(click(player, menu, slot, InventoryAction.PICKUP_ALL).isCancelled());
        // The first click only turns that slot into a green confirm pane. The second click on the
        // same slot buys the item.
        assertEquals(Material.GREEN_STAINED_GLASS_PANE, menu.getItem(slot).getType());
        assertTrue(click(player, menu, slot, InventoryAction.PICKUP_ALL).isCancelled());
        return player;
    }
}
