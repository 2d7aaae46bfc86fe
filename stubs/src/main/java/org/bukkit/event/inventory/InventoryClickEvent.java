package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's inventory click: who clicks which slot of which inventory, with what
 * action. The top inventory is the open menu, or the player's own when none is open.
 */
@Getter
@Setter
@RequiredArgsConstructor
public class InventoryClickEvent extends Event implements Cancellable {

    private final Player whoClicked;
    private final Inventory clickedInventory;
    private final int slot;
    private final InventoryAction action;
    private boolean cancelled;

    public Inventory getInventory() {
        return whoClicked.getOpenInventory() != null ? whoClicked.getOpenInventory() : whoClicked.getInventory();
    }

    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }

    public ItemStack getCursor() {
        return whoClicked.getItemOnCursor() != null ? whoClicked.getItemOnCursor() : new ItemStack(Material.AIR);
    }
}
