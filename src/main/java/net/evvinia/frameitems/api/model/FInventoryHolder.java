/*
 * Marks a Bukkit inventory as a plugin menu and carries its state: a name that selects the click
 * handling, the paged items, the zero-based current page and at most one pending purchase
 * confirmation.
 */
package net.evvinia.frameitems.api.model;

import lombok.Data;
import lombok.experimental.Accessors;

import net.evvinia.frameitems.api.model.impl.FInventoryAction;
import net.evvinia.frameitems.api.util.Pagination;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

@Data
public class FInventoryHolder implements InventoryHolder {

    @Accessors(fluent = true) private String nameInventory;
    /**
     * Holds the player and slot that await a confirming click, or null when no purchase is
     * pending.
     */
    @Accessors(fluent = true) private FInventoryAction<Player, Integer> confirmAction;
    @Accessors(fluent = true) private Pagination<FItem> pagination;
    /**
     * Starts at 0, since the constructor does not set it.
     */
    @Accessors(fluent = true) private int page;

    public FInventoryHolder(String nameInventory, Pagination<FItem> pagination) {
        nameInventory(nameInventory);
        pagination(pagination);
    }

    @Override
    @NotNull
    public Inventory getInventory() {
        return null;
    }
}
