package org.bukkit.event.inventory;

/**
 * Stand-in for Bukkit's inventory click actions.
 */
public enum InventoryAction {
    PICKUP_ALL, PLACE_ALL, SWAP_WITH_CURSOR
}
