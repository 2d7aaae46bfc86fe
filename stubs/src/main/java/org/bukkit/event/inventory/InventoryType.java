package org.bukkit.event.inventory;

/**
 * Stand-in for Bukkit's inventory types.
 */
public enum InventoryType {
    CHEST, PLAYER
}
