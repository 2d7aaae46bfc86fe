/*
 * Builds a paged shop menu of stored items and handles clicks inside it. create fills a
 * schematic-based inventory, shows page buttons only where another page exists, and adds the
 * current page's items. The click listener then runs a two-step purchase and the page turns. Each
 * open menu keeps its state in its FInventoryHolder: the page index, the pagination and a single
 * pending confirm action. To redraw a slot or open another page, create is called again with that
 * same holder.
 */
package net.evvinia.frameitems.api.menus;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.evvinia.frameitems.FrameItems;
import net.evvinia.frameitems.api.model.FInventoryHolder;
import net.evvinia.frameitems.api.model.FItem;
import net.evvinia.frameitems.api.model.StorageItems;
import net.evvinia.frameitems.api.model.impl.FInventoryAction;
import net.evvinia.frameitems.api.util.EconomyManager;
import net.evvinia.frameitems.api.util.ItemBuilder;
import net.evvinia.frameitems.api.util.ItemUtil;
import net.evvinia.frameitems.api.util.Pagination;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemsMenu implements Listener {

    /**
     * Reusing the given holder keeps the page and any pending action across a redraw. Only a null
     * holder starts a fresh one built from every stored item. The zero-based page comes from the
     * argument, not from the holder.
     */
    public static Inventory create(Player player, int page, FInventoryHolder fHolder) {
        FInventoryHolder holder;
        if (fHolder != null) {
            holder = fHolder;
        } else {
            List<FItem> items = new ArrayList<>(StorageItems.storageItems().values());
            // Each page holds 7 * 4 = 28 items.
            Pagination<FItem> pagination = new Pagination<>(7 * 4, items);
            holder = new FInventoryHolder("itemsPreview", pagination);
        }
        // The title shows the page one-based, so page 0 puts 1 into %page%, beside the holder's
        // total page count in %total%.
        String name = ItemBuilder.color(
                FrameItems.instance().getConfig().getString("frameitems.inventories.main-inventory.name")).replace("%page%", (page + 1) + "").replace("%total%", holder.pagination().totalPages() + "");
        Inventory inventory = ItemUtil.applySchematic(
                "frameitems.inventories.main-inventory.",
                player, name, holder
        );
        // Scans the schematic's slots for items tagged displayItem, and warpPager decides whether
        // each page button stays.
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if ((stack != null) && stack.getType() != Material.AIR) {
                NBTItem nbtItem = new NBTItem(stack);
                if (nbtItem.hasTag("displayItem")) {
                    String key = nbtItem.getString("displayItem");
                    warpPager(holder, inventory, page, i, key, player);
                }
            }
        }

        holder.pagination().getPage(page).forEach((item -> {
            ItemStack stack;
            // Items whose config section has a price key get the priced lore. The others get the
            // plain lore.
            if (item.configSection().contains("price")) {
                stack = item.prepareLorePrice(item.prepareItem(), player);
            } else {
                stack = item.prepareLore(item.prepareItem(), player);
            }
            // addItem fills free space, so the page's items flow into the slots the schematic left
            // empty.
            inventory.addItem(stack);
        }));
        return inventory;
    }

    @EventHandler
    public void onItemsPreviewInventory(InventoryClickEvent event) {
        // Only inventories held by an FInventoryHolder are handled, and a null current item ends
        // handling before the NBT wrapper is built.
        if (!(event.getInventory().getHolder() instanceof FInventoryHolder)) return;
        if (event.getCurrentItem() == null) return;
        FInventoryHolder menuHolder = ((FInventoryHolder) event.getInventory().getHolder());
        Inventory inventory = event.getInventory();
        Player player = (Player) event.getWhoClicked();
        ItemStack stack = event.getCurrentItem();
        NBTItem nbtItem = new NBTItem(stack);
        if (menuHolder.nameInventory().equals("itemsPreview")) {
            // The click is cancelled before anything else, so clicking the confirm pane or the
            // page buttons moves no item.
            event.setCancelled(true);
            // Clicks in the player's own inventory below the menu buy nothing.
            if (!inventory.equals(event.getClickedInventory())) return;
            // A second click by the same player on the same slot confirms the pending purchase
            if (menuHolder.confirmAction() != null) {
                Player pendingPlayer = menuHolder.confirmAction().oneParameter();
                int pendingSlot = menuHolder.confirmAction().secondParameter();
                // Both player and slot must match. A click by another viewer or on another slot
                // falls through to the tag checks below. Clearing the action after it runs means a
                // further click starts over.
                if (pendingPlayer.equals(player) && event.getSlot() == pendingSlot) {
                    menuHolder.confirmAction().callAction(player, event.getSlot());
                    menuHolder.confirmAction(null);
                    return;
                }
            }
            // Clicking a stored item does not buy it yet. It records a pending action tied to this
            // player and slot and swaps the slot for a confirm pane. A later click on another item
            // replaces the pending action and puts the earlier slot's item back.
            if (nbtItem.hasTag("FrameItem")) {
                String key = nbtItem.getString("FrameItem");
                // The confirm pane replaced the earlier item, so that item is rebuilt from a fresh
                // copy of the current page made with this holder, taken from the same slot.
                if (menuHolder.confirmAction() != null) inventory.setItem(menuHolder.confirmAction().secondParameter(),
                        create(player, menuHolder.page(), menuHolder).getItem(menuHolder.confirmAction().secondParameter()));
                menuHolder.confirmAction(new FInventoryAction<Player, Integer>() {

                    @Override
                    public Player oneParameter() {
                        return player;
                    }

                    @Override
                    public Integer secondParameter() {
                        // Reads the slot from the captured click event, so it stays the slot of
                        // the click that created this action.
                        return event.getSlot();
                    }

                    @Override
                    public void callAction(Player player, Integer slot) {
                        StorageItems.unwarpItem(key).ifPresent((itemFetch) -> {
                            if (itemFetch.configSection().contains("price")) {
                                // For example, a balance of 150 against a price of 100 takes 100
                                // and delivers the item. A balance of 30 goes to the else branch.
                                int price = itemFetch.configSection().getInt("price");
                                // The money is taken only when the balance is at least the price.
                                // The item is then added to the player's inventory, or dropped at
                                // their feet when it has no room.
                                if (EconomyManager.getBalance(player) >= price) {
                                    EconomyManager.takeMoney(player, price);
                                    player.getInventory().addItem(itemFetch.prepareLore(itemFetch.prepareItem(), player))
                                            .values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                                    List<String> buyMessage = ItemBuilder.color(FrameItems.instance().getConfig().getStringList("frameitems.messages.buyItem"),
                                            s -> PlaceholderAPI.setPlaceholders(player, s));
                                    buyMessage.replaceAll((s) -> s.replace("%price%", price + ""));
                                    buyMessage.forEach((s) -> player.sendMessage(s));
                                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5F, 0.5F);
                                } else {
                                    // The shortfall is balance minus price: a balance of 30
                                    // against a price of 100 gives -70, and removing the minus
                                    // sign puts 70 into %money%.
                                    String shortfall = (EconomyManager.getBalance(player) - price) + "";
                                    List<String> moneyNotEnoughMessage = ItemBuilder.color(FrameItems.instance().getConfig().getStringList("frameitems.messages.moneyNotEnough"),
                                            s -> PlaceholderAPI.setPlaceholders(player, s));
                                    moneyNotEnoughMessage.replaceAll((s) -> s.replace("%money%", shortfall.replace("-", "")));
                                    moneyNotEnoughMessage.forEach((s) -> player.sendMessage(s));
                                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1F);
                                }
                            } else {
                                player.sendMessage(ItemBuilder.color("&cПредмет нельзя купить!"));
                                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1F);
                            }
                        });
                        // The inventory closes after every confirmed attempt, whether the purchase
                        // succeeded, lacked money, or the key no longer resolved to a stored item.
                        player.closeInventory();
                    }
                });
                // A second click on this pane is matched by the pending-action check above, which
                // compares player and slot.
                inventory.setItem(event.getSlot(), new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE)
                        .setName(ItemBuilder.color("&6Купить?"))
                        .setLore(
                                ItemBuilder.color(
                                        Arrays.asList(
                                                "&7",
                                                "&fКликните еще раз чтобы подтвердить!",
                                                "&7"
                                        ), (s) -> s)
                        )
                        .toItemStack());
            }

            if (nbtItem.hasTag("action")) {
                String action = nbtItem.getString("action");
                switch (action) {
                    case "nextPage":
                        // Nothing is redrawn on the last page: with two pages and page 1, the
                        // check 2 <= 2 holds. Otherwise the reused holder's page advances before
                        // the new inventory opens.
                        if (menuHolder.pagination().totalPages() <= menuHolder.page() + 1) return;
                        menuHolder.page(menuHolder.page() + 1);
                        player.openInventory(create(player, menuHolder.page(), menuHolder));
                        break;
                    case "prevPage":
                        // Page 0 has no previous page, so the click is ignored.
                        if (menuHolder.page() <= 0) return;
                        menuHolder.page(menuHolder.page() - 1);
                        player.openInventory(create(player, menuHolder.page(), menuHolder));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Puts the configured item for a nextPage or prevPage key into the slot only when that
     * direction has a page. Other keys, and keys missing under frameitems.items, leave the slot as
     * the schematic made it.
     */
    public static void warpPager(FInventoryHolder holder, Inventory inventory,
                                 int page, int slot, String key, Player player) {
        if (FrameItems.instance().getConfig().contains("frameitems.items." + key)) {
            ItemStack itemS = ItemUtil.createForSection(
                    FrameItems.instance().getConfig().getConfigurationSection("frameitems.items." + key), player
            );
            switch (key) {
                case "nextPage":
                    // With three pages, page 2 gives 3 < 3, which is false, so the last page shows
                    // no next button.
                    if (page + 1 < holder.pagination().totalPages()) {
                        inventory.setItem(slot, itemS);
                    }
                    break;
                case "prevPage":
                    if (page >= 1) {
                        inventory.setItem(slot, itemS);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
